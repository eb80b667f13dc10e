/*
 * Reacts to the Wx pay dialog for one order. A pending payment resets the activity's query counter
 * and mIsPayBack, then starts an OrderQueryTask whose results go to a WxPayCallbackImpl. An error
 * reports payFailStatus (2) for the order to the web page and closes the dialog.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

public class WxPayDialogCallbackImpl implements WxPayDialogCallback {

	/** 网页的支付状态：支付失败 */
	private final int payFailStatus = 2;

	final RechargeActivity activity;
	private String orderId;

	public WxPayDialogCallbackImpl(RechargeActivity activity, String orderId) {
		this.activity = activity;

		this.orderId = orderId;
	}

	@Override
	public void onWxPayPending() {
		// Resetting to 0 gives each pending payment a full round of retries in
		// WxPayCallbackImpl.onWxPayRetry.
		activity.mCurrentTime = 0;
		activity.mIsPayBack = false;
		new OrderQueryTask(activity, orderId, new WxPayCallbackImpl(activity,
				orderId)).execute();
	}

	@Override
	public void onWxPayError(int errCode) {
		/**
		 * 微信有错误发生，直接通知web页面支付状态。
		 */
		activity.mIsPayBack = false;
		activity.callBackToWeb(orderId, payFailStatus);
		activity.mWxPayManager.dismissDialog();

	}
}
