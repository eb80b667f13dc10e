package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5 and 6: WeChat pay and Alipay started from the pay page. */
public class PagePayTest extends SdkTestBase {
	private static final String WX = "com.tencent.mm";
	private static final String PREPAY = "wx-prepay-1";

	private ActivityController<RechargeActivity> page;
	private String orderId;

	/** Signed in, an order made on the server through pay2, the pay page open on it. */
	private RechargeActivity openPage() {
		initSignedIn("13800000000");
		ZYGameManager.pay2(params("g-1", "金币", 30), game, game);
		Intent intent = waitForStartedActivity();
		orderId = server.getLastOrderId();
		page = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
		return page.get();
	}

	private String wxOrder() {
		return "{\"code\":\"SUCCESS\",\"prepay_id\":\"" + PREPAY + "\",\"orderId\":\"" + orderId + "\"}";
	}

	private String aliOrder(String number) {
		return "{\"result\":1,\"orderNumber\":\"" + number + "\",\"propsName\":\"金币\",\"amount\":\"0.30\"}";
	}

	/** WeChat's result screen in the game reports. */
	private void wxResult(int errCode) {
		app.sendBroadcast(new Intent("com.eltavo.pay.sdk.WX_PAY_RESULT").putExtra("errCode", errCode));
	}

	/** Waits for the page's next iWechatPaymentResult and returns its JSON. */
	private JSONObject pageAnswer(RechargeActivity activity) throws Exception {
		String prefix = "javascript:iWechatPaymentResult(";
		waitFor(() -> String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).startsWith(prefix));
		String url = shadowOf(activity.webView).getLastLoadedUrl();
		activity.webView.loadUrl("about:blank");
		return new JSONObject(url.substring(prefix.length(), url.length() - 1));
	}

	private int queries() {
		return Collections.frequency(server.getActions(), 57);
	}

	@Test
	public void wxMissingInstalledThenPaidAndPolled() throws Exception {
		RechargeActivity activity = openPage();
		activity.eltavo_pay_by_wx(wxOrder());
		Intent market = waitForStartedActivity();
		assertEquals("market://details?id=" + WX, market.getDataString());
		assertNull(shadowOf(app).getNextStartedActivity());

		installPackage(WX);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + WX)));
		idle();
		page.pause().resume();
		Intent wx = waitForStartedActivity();
		assertEquals(WX, wx.getPackage());
		assertTrue(wx.getDataString().contains(PREPAY));

		server.markPaid(orderId);
		wxResult(0);
		JSONObject answer = pageAnswer(activity);
		assertEquals(1, answer.getInt("status"));
		assertEquals(orderId, answer.getString("orderId"));
		assertEquals(PREPAY, answer.getString("outOrderId"));
		assertEquals(1, queries());
	}

	@Test
	public void wxErrorFailsAndUnpaidPollingStops() throws Exception {
		installPackage(WX);
		RechargeActivity activity = openPage();
		activity.eltavo_pay_by_wx(wxOrder());
		assertEquals(WX, waitForStartedActivity().getPackage());
		wxResult(-2);
		assertEquals(2, pageAnswer(activity).getInt("status"));
		assertEquals(0, queries());

		// paid per WeChat but never on the server: 1 + MAX_QUERY_TIME queries, then the code tells the page 1
		activity.eltavo_pay_by_wx(wxOrder());
		wxResult(0);
		JSONObject answer = pageAnswer(activity);
		assertEquals(1 + activity.MAX_QUERY_TIME, queries());
		assertEquals(1, answer.getInt("status"));
		assertEquals(0, server.getOrderStatus(orderId));
	}

	/** The merchant's key in the game's meta-data, added to the existing bundle. */
	private KeyPair alipayKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		metaData.putString("zy_alipay_partner", "2088001");
		metaData.putString("zy_alipay_seller", "seller@game.example");
		metaData.putString("zy_alipay_rsa_private", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
		return pair;
	}

	@Test
	public void alipayPaidWithSignedOrder() throws Exception {
		KeyPair key = alipayKey();
		RechargeActivity activity = openPage();
		activity.eltavo_pay_by_alipay("{\"result\":0}"); // an order the page could not make: the next one still pays
		PayTask.setNextResultStatus("9000");
		activity.eltavo_pay_by_alipay(aliOrder(orderId));
		JSONObject answer = pageAnswer(activity);
		assertEquals(1, answer.getInt("status"));
		assertEquals(orderId, answer.getString("orderId"));

		String info = PayTask.getLastOrderInfo();
		int at = info.indexOf("&sign=\"");
		String content = info.substring(0, at);
		assertTrue(content.contains("partner=\"2088001\"") && content.contains("seller_id=\"seller@game.example\""));
		assertTrue(content.contains("out_trade_no=\"" + orderId + "\"") && content.contains("total_fee=\"0.30\""));
		String sign = info.substring(at + 7, info.indexOf("\"&sign_type=\"RSA\""));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(key.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8"))));
	}

	@Test
	public void alipayPendingPolledOthersFailSecondCallIgnored() throws Exception {
		alipayKey();
		RechargeActivity activity = openPage();
		server.markPaid(orderId);
		PayTask.setNextResultStatus("8000");
		activity.eltavo_pay_by_alipay(aliOrder(orderId));
		assertEquals(1, pageAnswer(activity).getInt("status"));
		assertEquals(1, queries());

		// the default answer (6001, cancelled) fails; a call while that one runs is ignored
		activity.eltavo_pay_by_alipay(aliOrder("first"));
		activity.eltavo_pay_by_alipay(aliOrder("second"));
		JSONObject answer = pageAnswer(activity);
		assertEquals(2, answer.getInt("status"));
		assertEquals("first", answer.getString("orderId"));
		Thread.sleep(300);
		idle();
		assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
		assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"first\""));
		assertEquals(1, queries());
	}
}
