/*
 * Places a payment order for part of the price and, on success, opens the recharge page with the
 * returned token; otherwise it reports the failure to the recharge listener.
 */
package unnamed;

import android.content.Context;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

/**
 * 执行充值
 */
public class RechargeOrderTask extends PayFlags {
	private PayParams payParams;
	private Context context;
	private TokenResponse result;
	private int amount;

	public RechargeOrderTask(Context context, PayParams params, int amount) {
		super(context, context.getString(ResourceUtil.getStringId(context, "paying")));
		this.context = context;
		this.payParams = params;
		this.amount = amount;
	}

	@Override
	protected Void runInBackground(Void... args) {
		// The order splits the price: amount is passed as is and the rest as storePay, so a price
		// of 100 with amount 30 gives storePay 70.
		int storePay = payParams.getAmount() - amount;
		result = ZyApiClient.payOrder(payParams.getOrderId(),
			payParams.getExtraParam(), 0, storePay, payParams.getPropsName(), amount);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if ((this.result != null) && this.result.getStatus() == ResultCode.SUCCESS) {
			openRechargePage(payParams, this.result.getToken(), context);
		} else {

			ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
			if (listener != null) {
				listener.fail(payParams, failMessage(this.result, context));
			}

		}

	}
}
