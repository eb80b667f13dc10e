/*
 * Stand-in for the Alipay client (com.alipay.sdk.app.PayTask), a billing service that can't be had here.
 * pay() answers in Alipay's form resultStatus={N};memo={...};result={...}. It answers unpaid (6001, the user
 * cancelled) unless a test's own call to setNextResultStatus chose the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String sNextStatus;
	private static String sLastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Test's part: the status of the next payment, e.g. 9000 paid, 8000 being confirmed, 4000 failed. */
	public static synchronized void setNextResultStatus(String status) {
		sNextStatus = status;
	}

	/** The order string of the last payment asked for. */
	public static synchronized String getLastOrderInfo() {
		return sLastOrderInfo;
	}

	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			sLastOrderInfo = orderInfo;
			status = sNextStatus == null ? "6001" : sNextStatus;
			sNextStatus = null;
		}
		String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "支付未完成";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}
}
