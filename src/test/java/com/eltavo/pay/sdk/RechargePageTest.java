package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.eltavo.pay.sdk.window.ZYFloatView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: the pay page RechargeActivity, opened by pay2, driven as its web page and the user drive it. */
public class RechargePageTest extends SdkTestBase {
	private Intent intent;
	private String order;

	/** The game pays with pay2; the SDK starts the pay page on the server's order. */
	private RechargeActivity openPayPage() {
		initSignedIn("13800000000");
		game.events.clear();
		ZYGameManager.pay2(params("g-1", "金币礼包", 30), game, game);
		intent = waitForStartedActivity();
		order = server.getLastOrderId();
		return page();
	}

	/** The pay page again, from the intent the SDK started. */
	private RechargeActivity page() {
		return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
	}

	private String lastUrl(RechargeActivity page) {
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	private int queries() {
		return Collections.frequency(server.getActions(), 57);
	}

	private String status() {
		return ZYFloatView.getPayStatusView().getText().toString();
	}

	@Test
	public void payResultsReachTheGameAndClosePage() {
		RechargeActivity page = openPayPage();
		assertEquals(intent.getStringExtra("url"), lastUrl(page));
		page.eltavo_pay_result(-1, order, "");
		idle();
		assertTrue(page.isFinishing());
		page = page();
		page.eltavo_pay_result(1, order, "");
		idle();
		assertTrue(page.isFinishing());
		page = page();
		page.eltavo_pay_result(2, order, "余额不足");
		idle();
		assertTrue(page.isFinishing());
		assertEquals(Arrays.asList("fail:用户取消支付", "success:" + order, "fail:支付失败：余额不足"), game.events);
	}

	@Test
	public void pendingResultPollsUntilServerHasOrderPaid() {
		RechargeActivity page = openPayPage();
		page.eltavo_pay_result(0, order, "");
		idle();
		assertTrue(page.isFinishing());
		assertEquals("正在查询支付结果", status());
		idleFor(29000);
		assertEquals(0, queries());
		idleFor(1000);
		waitFor(() -> page.mJWCurrentTime == 1);
		assertEquals(1, queries());
		assertTrue(game.events.isEmpty());

		server.markPaid(order);
		idleFor(30000);
		waitForEvent("success:" + order);
		assertEquals(2, queries());
		assertEquals("支付成功", status());
	}

	@Test
	public void pendingResultNeverPaidFailsAfterRetries() {
		RechargeActivity page = openPayPage();
		page.eltavo_pay_result(0, order, "");
		idle();
		for (int i = 1; i <= page.JW_MAX_QUERY_TIME; i++) {
			int tries = i;
			idleFor(30000);
			waitFor(() -> page.mJWCurrentTime == tries);
		}
		assertTrue(game.events.isEmpty());
		idleFor(30000);
		waitForEvent("fail:支付失败");
		assertEquals(5, queries());
		assertEquals("支付失败", status());
	}

	@Test
	public void pageCallsAndButtons() {
		RechargeActivity page = openPayPage();
		page.eltavo_set_title("充值");
		page.eltavo_pay_hide_backbtn();
		page.eltavo_show_close_button();
		idle();
		assertEquals("充值", page.mTitleTv.getText().toString());
		assertEquals(View.INVISIBLE, page.mBackBtn.getVisibility());
		assertEquals(View.VISIBLE, page.mCloseBtn.getVisibility());
		page.eltavo_set_title("");
		page.eltavo_pay_show_backbtn();
		page.eltavo_hide_close_button();
		idle();
		assertEquals("示例支付", page.mTitleTv.getText().toString());
		assertEquals(View.VISIBLE, page.mBackBtn.getVisibility());
		assertEquals(View.INVISIBLE, page.mCloseBtn.getVisibility());

		page.eltavo_copy_gift_code("GIFT-123");
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-123", clip.getText().toString());

		page.mBackBtn.performClick();
		assertEquals("javascript:iDroiBack()", lastUrl(page));
		page.mCloseBtn.performClick();
		assertTrue(page.isFinishing());
		page = page();
		page.eltavo_back();
		assertTrue(page.isFinishing());
	}

	@Test
	public void backKeyAsksUntilPageLoadedThenGoesToPage() {
		RechargeActivity page = openPayPage();
		page.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃支付?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(page.isFinishing());
		assertEquals(Arrays.asList("fail:"), game.events);

		page = page();
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		client.onPageStarted(page.webView, lastUrl(page), null);
		client.onPageFinished(page.webView, lastUrl(page));
		page.onBackPressed();
		assertEquals("javascript:iDroiBack()", lastUrl(page));
		assertFalse(page.isFinishing());

		client.onReceivedError(page.webView, -2, "net::ERR", lastUrl(page));
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}
}
