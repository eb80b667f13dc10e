package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.droi.accout.sdk.DroiAccount;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.ZyConfig;

/** Jobs 8 (bind phone), 9 (login check) and 10 (account events). */
public class AccountTest extends SdkTestBase {

	@Test
	public void bindPhoneDialogOpensTheAccountAppsBindScreen() {
		initSignedIn(null);
		ZYGameManager.bindPhone(game);
		dialogView("zy_account_dialog_ok").performClick();
		Intent bind = waitForStartedActivity();
		assertEquals(DroiAccount.ACTION_BIND_PHONE, bind.getAction());
		assertEquals(DroiAccount.ACCOUNT_PACKAGE, bind.getPackage());
	}

	@Test
	public void bindPhoneCancelledDuringPayTellsTheGame() {
		initSignedIn(null);
		ZYGameManager.pay(params("o-1", "金币", 10), game, game);
		dialogView("zy_account_dialog_cancel").performClick();
		waitForEvent("fail:取消绑定");
		assertNull(server.getLastOrderId());
	}

	@Test
	public void bindPhoneWithoutAccountShowsToast() {
		ZYGameManager.bindPhone(game);
		assertEquals("账号不存在，请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginCheckAsksTheServer() {
		initSignedIn("13800000000");
		int uin = game.user.getOpenId();
		ZYGameManager.loginCheck(game, uin, game.user.getAccessToken(), game);
		waitForEvent("check:0:验证成功");
		ZYGameManager.loginCheck(game, uin, "forged-token", game);
		waitForEvent("check:500002:token无效或非法");
		ZYGameManager.loginCheck(game, uin, "", game);
		assertTrue(game.events.contains("check:-2:accessToken is NULL"));
	}

	/** The game pays while init still waits for the player to sign in. */
	private void payBeforeInit() {
		installPackage(DroiAccount.ACCOUNT_PACKAGE);
		ZYGameManager.init(game, game);
		waitForStartedActivity();
		ZYGameManager.pay(params("o-1", "金币", 10), game, game);
		assertTrue(ZYGameManager.sLoginCheckForPay);
	}

	@Test
	public void payBeforeInitSignsInThenChecksTheLogin() {
		payBeforeInit();
		DroiAccount.getInstance(app).signIn(PLAYER, "玩家七", "droi-token", "13800000000");
		waitFor(() -> server.getActions().contains(59));
		idleFor(1000);
		assertFalse(game.events.contains("iniSuccess"));
	}

	@Test
	public void signInCancelledDuringPayOnlyResetsTheFlag() {
		payBeforeInit();
		app.sendBroadcast(new Intent("droi.account.intent.syncinfo.LOGIN_CANCELLED"));
		waitFor(() -> !ZYGameManager.sLoginCheckForPay);
		idle();
		assertEquals(Arrays.asList("fail:初始化未完成"), game.events);
	}

	@Test
	public void accountDeletedSignsTheGameOut() {
		initSignedIn("13800000000");
		DroiAccount.getInstance(app).tokenInvalidate();
		waitForEvent("accountLogout");
		assertNull(ZyConfig.getInstance().getAppInfo());
		assertTrue(app.getSharedPreferences("zy", 0).getAll().isEmpty());
		assertNull(game.findViewById(id("zy_float_pay_layout")));
	}

	@Test
	public void accountAppRemovedWithoutAccountSignsOut() {
		installPackage(DroiAccount.ACCOUNT_PACKAGE);
		ZYGameManager.init(game, game);
		waitForStartedActivity();
		// delivered as the system does: Robolectric's manifest receivers match no data schemes
		new AccountUpdateReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + DroiAccount.ACCOUNT_PACKAGE)));
		waitForEvent("accountLogout");
		assertEquals(Arrays.asList("accountLogout"), game.events);
	}
}
