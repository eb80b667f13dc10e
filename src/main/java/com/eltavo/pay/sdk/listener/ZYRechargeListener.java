/*
 * Callback interface for a payment's outcome, returning its PayParams with a message or error.
 */
package com.eltavo.pay.sdk.listener;

import com.eltavo.pay.sdk.entity.PayParams;

public interface ZYRechargeListener{
	/**
	 * 支付成功回调
	 */
	void success(PayParams params, String message);
	
	/**
	 * 支付失败回调
	 */
	void fail(PayParams params, String faildErr);
}
