/*
 * Handles query results for one Wx order. A final result closes the pay dialog and reports the
 * code to the web page. A retry request starts another OrderQueryTask with this same callback
 * until activity.mCurrentTime reaches MAX_QUERY_TIME.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

public class WxPayCallbackImpl implements WxPayCallback {

	final RechargeActivity activity;
	private String orderId;

	public WxPayCallbackImpl(RechargeActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void onWxPayResult(String orderId, int resultCode) {
		activity.mWxPayManager.dismissDialog();
		// Reports the orderId passed in with the result, not the one stored at construction.
		activity.callBackToWeb(orderId, resultCode);
	}

	@Override
	public void onWxPayRetry() {
		// Since the pending handler resets mCurrentTime to 0, this allows at most MAX_QUERY_TIME
		// extra queries after the first.
		if (activity.mCurrentTime < activity.MAX_QUERY_TIME) {
			activity.mCurrentTime++;

			// 继续去查微信订单
			new OrderQueryTask(activity, orderId, this).execute();
		} else {
			// 查询次数已达上限
			activity.mWxPayManager.dismissDialog();
			// Once the query limit is reached, the stored orderId is reported with code 1.
			activity.callBackToWeb(orderId, 1);
		}
	}

}
