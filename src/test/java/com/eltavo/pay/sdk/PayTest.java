package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.droi.accout.sdk.DroiAccount;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountDialog;

/** Jobs 2 and 3: ZYGameManager.pay (confirm dialog) and pay2 as a game calls them. */
public class PayTest extends SdkTestBase {

	private void signedIn(String bindPhone) {
		initSignedIn(bindPhone);
		game.events.clear();
	}

	private String text(String view) {
		return ((TextView) dialogView(view)).getText().toString();
	}

	/** The pay page the server issued for its last order. */
	private String payPageUrl() {
		return server.getUrl().replace("index.php", "pay?order=" + server.getLastOrderId());
	}

	private void assertPayPageOpened(int amount, int currencyAmount) {
		Intent page = waitForStartedActivity();
		assertEquals(RechargeActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(payPageUrl(), page.getStringExtra("url"));
		String order = server.getLastOrderId();
		assertEquals("g-1", server.getOrderField(order, "urecharge_id"));
		assertEquals(String.valueOf(amount), server.getOrderField(order, "amount"));
		assertEquals(String.valueOf(currencyAmount), server.getOrderField(order, "currency_amount"));
		assertEquals(0, server.getOrderStatus(order));
	}

	@Test
	public void balanceEnoughConfirmPaysFromBalance() {
		signedIn("13800000000");
		server.setBalance(PLAYER, 100);
		ZYGameManager.pay(params("g-1", "金币礼包", 30), game, game);

		assertEquals("金币礼包", text("zy_pay_content_goodname"));
		assertEquals("30", text("zy_pay_content_amount"));
		assertEquals("100", text("zy_pay_content_balance"));
		dialogView("zy_pay_dialog_imagebtn_id").performClick();
		waitFor(() -> !game.events.isEmpty());

		assertEquals(Arrays.asList("success:" + server.getLastOrderId()), game.events);
		assertEquals(1, server.getOrderStatus(server.getLastOrderId()));
		assertEquals(70, server.getBalance(PLAYER));
	}

	@Test
	public void balanceShortConfirmOpensPayPageForTheRest() {
		signedIn("13800000000");
		server.setBalance(PLAYER, 10);
		ZYGameManager.pay(params("g-1", "金币礼包", 30), game, game);
		assertEquals("10", text("zy_pay_content_balance"));
		dialogView("zy_pay_dialog_imagebtn_id").performClick();

		assertPayPageOpened(20, 10);
		assertEquals(10, server.getBalance(PLAYER));
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void badParamsAndCancelFail() {
		signedIn("13800000000");
		ZYGameManager.pay(params("g-1", "", 30), game, game);
		ZYGameManager.pay(params("g-1", "金币礼包", 0), game, game);
		assertEquals(Arrays.asList("fail:支付参数不正确", "fail:支付参数不正确"), game.events);

		ZYGameManager.pay(params("g-1", "金币礼包", 30), game, game);
		dialogView("zy_pay_dialog_cancel").performClick();
		assertEquals("fail:用户取消支付", game.events.get(2));
		assertFalse(latestDialog().isShowing());
		assertNull(server.getLastOrderId());
	}

	@Test
	public void noBoundPhoneAsksToBindInsteadOfPaying() {
		signedIn(null);
		ZYGameManager.pay(params("g-1", "金币礼包", 30), game, game);

		dialogView("zy_account_dialog_tip");
		assertTrue(latestDialog() instanceof AccountDialog);
		assertTrue(latestDialog().isShowing());
		idle();
		assertFalse(server.getActions().contains(27));
		assertNull(server.getLastOrderId());
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void payBeforeSignInFailsAtOnceThenPaysOnceSignedIn() {
		installPackage(DroiAccount.ACCOUNT_PACKAGE);
		ZYGameManager.init(game, game);
		waitForStartedActivity();
		ZYGameManager.pay(params("g-1", "金币礼包", 30), game, game);
		assertEquals(Arrays.asList("fail:初始化未完成"), game.events);

		DroiAccount.getInstance(app).signIn(PLAYER, "玩家七", "droi-token", "13800000000");
		waitFor(() -> server.getActions().contains(59)); // init went on, then the login check
		server.setBalance(PLAYER, 100);
		ZYGameManager.pay(params("g-1", "金币礼包", 30), game, game);
		dialogView("zy_pay_dialog_imagebtn_id").performClick();
		waitFor(() -> game.events.size() == 2);
		assertEquals("success:" + server.getLastOrderId(), game.events.get(1));
	}

	@Test
	public void pay2RefusesBadParamsElseOpensPayPage() {
		signedIn("13800000000");
		ZYGameManager.pay2(params("", "金币礼包", 30), game, game);
		assertEquals("支付参数不正确", ShadowToast.getTextOfLatestToast());
		idle();
		assertNull(server.getLastOrderId());

		ZYGameManager.pay2(params("g-1", "金币礼包", 30), game, game);
		assertPayPageOpened(30, 0);
		assertTrue(game.events.isEmpty());
	}
}
