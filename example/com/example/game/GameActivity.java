package com.example.game;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.account.UserInfo;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

/**
 * The example game: it initialises the SDK when it starts and prints what the SDK tells it.
 */
public class GameActivity extends FragmentActivity implements ZYInitListener, ZYRechargeListener {
	UserInfo user;
	String payResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		ZYGameManager.init(this, this);
	}

	/** The player buys one item. */
	void buy(String orderId, String propsName, int amount) {
		PayParams params = new PayParams();
		params.setOrderId(orderId);
		params.setPropsName(propsName);
		params.setAmount(amount);
		params.setExtraParam("example");
		ZYGameManager.pay(params, this, this);
	}

	@Override
	public void iniSuccess(UserInfo userInfo) {
		user = userInfo;
		System.out.println("iniSuccess: uin=" + userInfo.getOpenId() + " nickname=" + userInfo.getNickName()
				+ " accessToken=" + userInfo.getAccessToken());
	}

	@Override
	public void iniFail(String msg) {
		System.out.println("iniFail: " + msg);
	}

	@Override
	public void accountLogout() {
		System.out.println("accountLogout");
	}

	@Override
	public void success(PayParams params, String message) {
		payResult = "success";
		System.out.println("pay success: game order " + params.getOrderId() + ", pay order id " + message);
	}

	@Override
	public void fail(PayParams params, String faildErr) {
		payResult = "fail";
		System.out.println("pay fail: " + faildErr);
	}

	@Override
	protected void onDestroy() {
		ZYGameManager.onDestroy(this);
		super.onDestroy();
	}
}
