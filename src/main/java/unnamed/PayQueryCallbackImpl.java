/*
 * Receives the outcome of a payment query for one order and passes it to the game's recharge
 * listener, setting the floating view's pay status to 1 on success or 2 on failure. Retries count
 * in the activity's mJWCurrentTime, which success and failure reset to 0.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class PayQueryCallbackImpl implements PayQueryCallback {
	final RechargeActivity activity;
	private String orderId;
	private ZYRechargeListener rechargeListener;

	public PayQueryCallbackImpl(RechargeActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
		// The listener is read once here, so one registered after construction is not seen by this
		// callback.
		rechargeListener = ZYGameManager.getZYRechargeListener();
	}

	@Override
	public void onQueryRetry(String orderId, int status) {
		// Each retry is posted 30000 ms later; with a limit of 3 and the counter at 0, three
		// retries are posted and the fourth call reports failure.
		if (activity.mJWCurrentTime < activity.JW_MAX_QUERY_TIME) {
			activity.mJWCurrentTime++;
			activity.mHandler.postDelayed(new PayQueryRetryRunnable(this,
					orderId), 30000);
		} else {// 达到最大查询次数仍未查到，则认为支付失败，并反馈信息。
			if (rechargeListener != null) {// 只有注册了回调接口才向游戏返回数据
				ZYFloatView.updatePayStatus(2);
				rechargeListener.fail(activity.payParams, "支付失败");
			}
		}
	}

	@Override
	public void onQuerySuccess() {
		activity.mJWCurrentTime = 0;
		if (rechargeListener != null) {// 只有注册了回调接口才向游戏返回数据
			ZYFloatView.updatePayStatus(1);
			rechargeListener.success(activity.payParams, orderId);
		}
	}

	@Override
	public void onQueryFail() {
		activity.mJWCurrentTime = 0;
		if (rechargeListener != null) {// 只有注册了回调接口才向游戏返回数据
			ZYFloatView.updatePayStatus(2);
			rechargeListener.fail(activity.payParams, "支付失败");
		}
	}

}
