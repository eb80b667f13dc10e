package com.eltavo.pay.sdk.entity;

import java.io.Serializable;

/**
 * 支付参数 CP填写订单号、道具名称、金额与扩展参数
 */
public class PayParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String propsName;
	private int amount;
	private String extraParam;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPropsName() {
		return propsName;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getExtraParam() {
		return extraParam;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}
}
