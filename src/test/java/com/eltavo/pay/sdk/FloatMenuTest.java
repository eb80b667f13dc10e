package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.window.ZYFloatView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountDialog;

/** Job 7: the float button and its menu, as the player uses them. */
public class FloatMenuTest extends SdkTestBase {

	private ZYFloatView floatView() throws Exception {
		return (ZYFloatView) ((ViewGroup) getStatic(ZYFloatView.class, "floatContainer")).getChildAt(0);
	}

	/** One touch event at screen point (x, y), given to the float button in its own coordinates. */
	private static void touch(View button, int action, float x, float y) {
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		e.offsetLocation(-at[0], -at[1]);
		button.dispatchTouchEvent(e);
		e.recycle();
		idleFor(20);
	}

	/** The player taps the float button; the menu's slide-in and fade-in run out. */
	private View tapOpensMenu() throws Exception {
		idle();
		View button = ZYFloatView.getFloatButton(floatView());
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		touch(button, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
		touch(button, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
		idleFor(1100);
		return (View) menuItem("zy_float_pay_layout").getParent();
	}

	private View menuItem(String name) throws Exception {
		return floatView().findViewById(id(name));
	}

	private String pageUrl(String path) {
		return server.getUrl().replace("index.php", path);
	}

	private String clickOpensPage(String item) throws Exception {
		menuItem(item).performClick();
		Intent intent = waitForStartedActivity();
		assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	private int count(int action) {
		return Collections.frequency(server.getActions(), action);
	}

	@Test
	public void tapExpandsMenuThenItHidesItself() throws Exception {
		initSignedIn("13800000000");
		View menu = tapOpensMenu();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(1f, menu.getAlpha(), 0f);
		for (String item : new String[] { "zy_float_pay_layout", "zy_float_gift_layout", "zy_float_strategy_layout",
				"zy_float_loginout_layout" }) {
			assertTrue(item, menuItem(item).isClickable());
		}
		idleFor(5000 + 1100);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void rechargeCentreAsksServerOnceThenReusesUrl() throws Exception {
		initSignedIn("13800000000");
		tapOpensMenu();
		String recharge = pageUrl("recharge?uin=" + server.getUin(PLAYER));
		menuItem("zy_float_pay_layout").performClick();
		Intent first = waitForStartedActivity();
		assertEquals(recharge, first.getStringExtra("url"));
		assertEquals(1, count(53));
		RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class, first).setup().get();
		assertEquals(recharge, shadowOf(page.webView).getLastLoadedUrl());

		assertEquals(recharge, clickOpensPage("zy_float_pay_layout"));
		assertEquals(1, count(53));
	}

	@Test
	public void rechargeCentreWithoutBoundPhoneAsksToBind() throws Exception {
		initSignedIn(null);
		tapOpensMenu();
		menuItem("zy_float_pay_layout").performClick();
		idle();
		assertTrue(latestDialog() instanceof AccountDialog);
		assertTrue(latestDialog().isShowing());
		assertEquals(0, count(53));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void giftAndStrategyPagesAskServerOnceThenReuseUrl() throws Exception {
		initSignedIn("13800000000");
		tapOpensMenu();
		int uin = server.getUin(PLAYER);
		String gift = pageUrl("gift?app=" + APP_ID + "&uin=" + uin);
		String strategy = pageUrl("strategy?app=" + APP_ID + "&uin=" + uin);
		assertEquals(gift, clickOpensPage("zy_float_gift_layout"));
		assertEquals(strategy, clickOpensPage("zy_float_strategy_layout"));
		assertEquals(gift, clickOpensPage("zy_float_gift_layout"));
		assertEquals(strategy, clickOpensPage("zy_float_strategy_layout"));
		assertEquals(1, count(54));
		assertEquals(1, count(55));
	}

	@Test
	public void pagesWithoutNetworkSayNetworkFailed() throws Exception {
		initSignedIn("13800000000");
		tapOpensMenu();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int toasts = ShadowToast.shownToastCount();
		for (String item : new String[] { "zy_float_pay_layout", "zy_float_gift_layout", "zy_float_strategy_layout" }) {
			menuItem(item).performClick();
		}
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 3);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(0, count(53) + count(54) + count(55));
	}

	@Test
	public void signOutCancelKeepsAllThenConfirmSignsOut() throws Exception {
		initSignedIn("13800000000");
		ZYFloatView floatView = floatView();
		String token = game.user.getAccessToken();
		tapOpensMenu();
		menuItem("zy_float_loginout_layout").performClick();
		dialogView("zy_btn_loginout_cancel").performClick();
		idleFor(1000);
		assertFalse(latestDialog().isShowing());
		assertTrue(DroiAccount.getInstance(app).checkAccount());
		assertTrue(floatView.isAttachedToWindow());
		assertEquals(0, count(16));
		assertEquals(token, server.getAccessToken(PLAYER));

		menuItem("zy_float_loginout_layout").performClick();
		dialogView("zy_btn_loginout_sure").performClick();
		waitFor(() -> count(16) == 1 && game.events.contains("accountLogout"));
		assertFalse(latestDialog().isShowing());
		assertFalse(DroiAccount.getInstance(app).checkAccount());
		assertNull(server.getAccessToken(PLAYER));
		assertFalse(floatView.isAttachedToWindow());
		assertNull(getStatic(ZYFloatView.class, "floatContainer"));
	}

	@Test
	public void payStatusLineShowsResultUntilClosed() throws Exception {
		initSignedIn("13800000000");
		TextView status = (TextView) game.findViewById(id("zy_jw_pay_status"));
		View close = game.findViewById(id("zy_jw_pay_cancel"));
		ZYFloatView.updatePayStatus(1);
		assertEquals("支付成功", status.getText().toString());
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		ZYFloatView.updatePayStatus(2);
		assertEquals("支付失败", status.getText().toString());
		close.performClick();
		assertEquals(View.GONE, status.getVisibility());
		assertEquals(View.GONE, close.getVisibility());
	}

	@Test
	public void payResultWhileSignedOutShowsOnceFloatIsBack() throws Exception {
		initSignedIn("13800000000");
		ZYGameManager.pay2(params("g-1", "金币", 30), game, game);
		Robolectric.buildActivity(RechargeActivity.class, waitForStartedActivity()).setup().get()
				.eltavo_pay_result(0, server.getLastOrderId(), "");
		idle();
		DroiAccount.getInstance(app).tokenInvalidate();
		waitForEvent("accountLogout");
		idleFor(30000);
		waitForEvent("fail:支付失败"); // signed out, the order's query is refused

		DroiAccount.getInstance(app).signIn(PLAYER, "玩家七", "droi-token", "13800000000");
		waitFor(() -> game.findViewById(id("zy_jw_pay_status")) != null);
		assertEquals("支付失败", ((TextView) game.findViewById(id("zy_jw_pay_status"))).getText().toString());
		assertEquals(View.VISIBLE, game.findViewById(id("zy_jw_pay_cancel")).getVisibility());
	}

	@Test
	public void dragMovesButtonAndReleaseDocksToNearerSide() throws Exception {
		initSignedIn("13800000000");
		idle();
		ZYFloatView floatView = floatView();
		View button = ZYFloatView.getFloatButton(floatView);
		int width = floatView.getMeasuredWidth();
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		int y = at[1] + 10;

		drag(floatView, button, at[0] + 10, width * 7 / 10, y);
		assertEquals(button.getMeasuredWidth() - width, floatView.getScrollX());
		button.getLocationOnScreen(at);

		drag(floatView, button, at[0] + 10, width * 3 / 10, y);
		assertEquals(0, floatView.getScrollX());
	}

	/** Drags from x0 to x1 through a few moves, checks the button followed, releases and lets it dock. */
	private void drag(ZYFloatView floatView, View button, int x0, int x1, int y) {
		touch(button, MotionEvent.ACTION_DOWN, x0, y);
		for (int i = 1; i <= 4; i++) {
			touch(button, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y);
		}
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		assertEquals(x1 - 10, at[0]);
		touch(button, MotionEvent.ACTION_UP, x1, y);
		for (int t = 0; t < 10; t++) {
			idleFor(100);
			floatView.computeScroll();
		}
	}
}
