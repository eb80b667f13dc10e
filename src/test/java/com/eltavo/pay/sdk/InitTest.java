package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.window.ZYFloatView;

import java.util.Arrays;

import org.junit.Test;

/** Job 1: ZYGameManager.init as a game calls it. */
public class InitTest extends SdkTestBase {

	@Test
	public void initSignedInGetsServerIssuedUserAfterPublicKeyRetry() {
		initSignedIn("13800000000");

		assertEquals(server.getUin(PLAYER), game.user.getOpenId());
		assertEquals(server.getAccessToken(PLAYER), game.user.getAccessToken());
		assertEquals("玩家七", game.user.getNickName());
		// the SDK's built-in key is not the server's: refused once, then the handshake with the new key
		assertEquals(Arrays.asList(51, 51), server.getActions().subList(0, 2));
		// the float button is on the game's screen
		assertNotNull(ZYFloatView.getPayStatusView());
		assertTrue(ZYFloatView.getPayStatusView().getRootView() == game.getWindow().getDecorView());
		assertEquals(Arrays.asList("iniSuccess"), game.events);
	}

	@Test
	public void appKeyTheServerDoesNotKnowFails() {
		setMetaData("wrong-key");
		signIn("13800000000");
		ZYGameManager.init(game, game);
		waitFor(() -> !game.events.isEmpty());
		assertEquals(Arrays.asList("iniFail:应用还未接入。"), game.events);
		assertNull(game.findViewById(id("zy_float_pay_layout")));
	}

	@Test
	public void serverAddressThatIsNoUrlFails() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("zy_server_url", "open.gamepay.example/phone/index.php");
		signIn("13800000000");
		ZYGameManager.init(game, game);
		waitForEvent("iniFail:发生未知错误，请联系客服!");
	}

	@Test
	public void accountAppMissingWithoutPluginFails() {
		ZYGameManager.init(game, game);
		waitForEvent("iniFail:安装星河账号插件失败!");
	}

	@Test
	public void notSignedInAsksForSignInThenGoesOn() {
		installPackage(DroiAccount.ACCOUNT_PACKAGE);
		ZYGameManager.init(game, game);
		Intent signInScreen = waitForStartedActivity();
		assertEquals(DroiAccount.ACTION_LOGIN, signInScreen.getAction());
		assertEquals(DroiAccount.ACCOUNT_PACKAGE, signInScreen.getPackage());

		DroiAccount.getInstance(app).signIn(PLAYER, "玩家七", "droi-token", "13800000000");
		waitFor(() -> game.user != null);
		assertEquals(server.getUin(PLAYER), game.user.getOpenId());
	}

	@Test
	public void signInCancelledFails() {
		installPackage(DroiAccount.ACCOUNT_PACKAGE);
		ZYGameManager.init(game, game);
		waitForStartedActivity();
		app.sendBroadcast(new Intent("droi.account.intent.syncinfo.LOGIN_CANCELLED"));
		waitForEvent("iniFail:取消登录");
	}
}
