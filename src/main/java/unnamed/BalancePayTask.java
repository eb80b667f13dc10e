package unnamed;

import android.content.Context;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

/**
 * 余额支付
 */
public class BalancePayTask extends PayFlags {
	private Context context;
	private PayParams payParams;
	private RechargeResponse result;

	public BalancePayTask(Context context, PayParams params, int balance) {
		super(context, context.getString(ResourceUtil.getStringId(context, "paying")));
		this.context = context;
		this.payParams = params;
	}

	@Override
	protected Void runInBackground(Void... args) {
		super.runInBackground(args);
		if (networkAvailable)
			result = ZyApiClient.recharge(payParams);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
		if (listener != null) {
			if (this.result != null && this.result.getStatus() == ResultCode.SUCCESS) {
				listener.success(payParams, this.result.getRechargeId());
			} else if (this.result != null) {
				listener.fail(payParams, this.result.getStatus().message);
			} else {
				listener.fail(payParams, context.getString(ResourceUtil.getStringId(context, "net_work_fail")));
			}
		}
		NetworkUtils.disableGprs(context);
	}
}
