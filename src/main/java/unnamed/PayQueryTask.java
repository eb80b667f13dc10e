package unnamed;

import android.os.AsyncTask;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 查询网页支付订单的状态
 */
public class PayQueryTask extends AsyncTask<Void, Void, OrderResponse> {
	private final String orderId;
	private final PayQueryCallback callback;

	public PayQueryTask(RechargeActivity activity, String orderId, PayQueryCallback callback) {
		this.orderId = orderId;
		this.callback = callback;
	}

	@Override
	protected OrderResponse doInBackground(Void... params) {
		return ZyApiClient.queryOrderStatus(orderId);
	}

	@Override
	protected void onPostExecute(OrderResponse response) {
		if (response == null || response.getStatus() != ResultCode.SUCCESS) {
			callback.onQueryFail();
		} else if (response.getOrderStatus() == OrderQueryTask.ORDER_PAID) {
			callback.onQuerySuccess();
		} else {
			callback.onQueryRetry(orderId, response.getOrderStatus());
		}
	}
}
