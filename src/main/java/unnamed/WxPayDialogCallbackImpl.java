package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

public class WxPayDialogCallbackImpl implements WxPayDialogCallback {

	private final int resultCodeZero = 0;
	private final int resultCodeOne = 1;
	private final int resultCodeTwo = 2;
	private final int resultCodeThree = 3;

	final RechargeActivity activity;
	private String orderId;

	public WxPayDialogCallbackImpl(RechargeActivity activity, String orderId) {
		this.activity = activity;

		this.orderId = orderId;
	}

	@Override
	public void onWxPayPending() {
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
		activity.callBackToWeb(orderId, resultCodeTwo);
		activity.mWxPayManager.dismissDialog();

	}
}
