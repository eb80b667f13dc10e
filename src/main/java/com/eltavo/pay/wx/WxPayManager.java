package com.eltavo.pay.wx;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.widget.Toast;

import com.eltavo.pay.sdk.RechargeActivity;

import unnamed.WxPayDialogCallback;

/**
 * 微信支付：通过Intent调起微信，支付结果由游戏的微信回调页面以广播WX_PAY_RESULT返回
 */
public class WxPayManager {
	private static final String WX_PACKAGE = "com.tencent.mm";
	/** 微信回调页面广播中的错误码，0表示成功 */
	public static final String EXTRA_ERR_CODE = "errCode";

	private final RechargeActivity activity;
	private ProgressDialog mDialog;
	private WxPayDialogCallback mCallback;
	/** 等待微信安装完成 */
	private boolean mWaitInstall = false;
	/** 微信已安装，页面恢复时开始支付 */
	private boolean mShouldStartPay = false;

	public WxPayManager(RechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 未安装微信则提示安装，安装后再支付；否则显示等待框并调起微信。网页调用时不在主线程，切到主线程执行
	 */
	public void preparePay(final String prepayId, WxPayDialogCallback callback) {
		mCallback = callback;
		mShouldStartPay = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startPay(prepayId);
			}
		});
	}

	private void startPay(String prepayId) {
		if (!isWxInstalled()) {
			mWaitInstall = true;
			Toast.makeText(activity, "请先安装微信", Toast.LENGTH_LONG).show();
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WX_PACKAGE)));
			return;
		}
		mWaitInstall = false;
		if (mDialog == null) {
			mDialog = new ProgressDialog(activity);
			mDialog.setMessage("正在打开微信支付，请稍后");
			mDialog.setCancelable(false);
		}
		mDialog.show();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://app/pay?prepayid=" + prepayId));
		intent.setPackage(WX_PACKAGE);
		activity.startActivity(intent);
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 放弃本次支付，之后的支付结果不再处理
	 */
	public void stopPay() {
		mCallback = null;
		mWaitInstall = false;
		mShouldStartPay = false;
	}

	public boolean shouldStartPay() {
		return mShouldStartPay;
	}

	private boolean isWxInstalled() {
		try {
			activity.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 微信安装、替换或卸载
	 */
	public class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getData() == null || !WX_PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
				return;
			}
			mShouldStartPay = mWaitInstall && !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
		}
	}

	/**
	 * 微信支付结果
	 */
	public class WxPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mCallback == null) {
				return;
			}
			int errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			if (errCode == 0) {
				mCallback.onWxPayPending();
			} else {
				mCallback.onWxPayError(errCode);
			}
		}
	}
}
