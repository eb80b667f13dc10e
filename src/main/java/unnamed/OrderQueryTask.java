package unnamed;

import android.os.AsyncTask;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 查询微信/支付宝订单的支付状态
 */
public class OrderQueryTask extends AsyncTask<Void, Void, OrderResponse> {
	/** 订单状态：已支付 */
	static final int ORDER_PAID = 1;

	private final String orderId;
	private final WxPayCallback callback;

	public OrderQueryTask(RechargeActivity activity, String orderId, WxPayCallback callback) {
		this.orderId = orderId;
		this.callback = callback;
	}

	@Override
	protected OrderResponse doInBackground(Void... params) {
		return ZyApiClient.queryOrderStatus(orderId);
	}

	@Override
	protected void onPostExecute(OrderResponse response) {
		if (response != null && response.getStatus() == ResultCode.SUCCESS
				&& response.getOrderStatus() == ORDER_PAID) {
			callback.onWxPayResult(orderId, 1);
		} else {
			callback.onWxPayRetry();
		}
	}
}
