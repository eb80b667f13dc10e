/*
 * Checks the account balance before a payment and, on success, shows a confirmation dialog that
 * leads to paying or recharging. The background step queries the balance only when the superclass
 * found the network available. onPostExecute then reports a network failure, shows the dialog, or
 * reports the server's failure to the recharge listener and disables GPRS.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

public class PayConfirmTask extends PayFlags {
	Context context;
	RechargeOrderTask orderTask;
	BalancePayTask balanceTask;
	/**
	 * Balance response, null until the query returns; buildDialog reads it, so the dialog is built
	 * only after a successful status.
	 */
	BalanceResponse result = null;
	private String platformUin;
	PayParams payParams;

	public PayConfirmTask(Context context, String platformUin, PayParams params) {
		super(context, context.getString(ResourceUtil.getStringId(context, "query_account_balance")));
		this.context = context;
		this.payParams = params;
		this.platformUin = platformUin;
	}

	@Override
	protected Void runInBackground(Void... args) {
		super.runInBackground(args);
		if (networkAvailable)
			result = ZyApiClient.queryBalance(platformUin);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();

		// Without network the failure is reported, but GPRS is left as it is, unlike the
		// failed-query branch.
		if (!networkAvailable) {
			if (listener != null) {
				listener.fail(payParams, context.getString(ResourceUtil.getStringId(context, "net_work_fail")));
			}
		} else {
			// A null result with no response falls through to the failure branch, where
			// failMessage receives null.
			if ((this.result != null) && this.result.getStatus() == ResultCode.SUCCESS) {
				Dialog dialog = buildDialog();
				dialog.show();
			} else {
				if (listener != null) {
					listener.fail(payParams, failMessage(this.result, context));
				}
				NetworkUtils.disableGprs(context);
			}
		}
	}

	//创建Dialog窗口
	private Dialog buildDialog() {
		// Back and outside touches don't close it; the cancel button's listener dismisses it.
		Dialog dialog = new Dialog(this.context, ResourceUtil.getStyleId(this.context, "zhuoyi_dialog"));
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "zy_pay_dialog_layout"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		TextView cancel = (TextView) view.findViewById(ResourceUtil.getViewId(this.context, "zy_pay_dialog_cancel"));
		TextView good = (TextView) view.findViewById(ResourceUtil.getViewId(this.context, "zy_pay_content_goodname"));
		TextView amt = (TextView) view.findViewById(ResourceUtil.getViewId(this.context, "zy_pay_content_amount"));
		TextView balance = (TextView) view.findViewById(ResourceUtil.getViewId(this.context, "zy_pay_content_balance"));
		TextView confirm = (TextView) view.findViewById(ResourceUtil.getViewId(this.context, "zy_pay_dialog_imagebtn_id"));

		int paramAmount = payParams.getAmount();
		good.setText(payParams.getPropsName());
		amt.setText(paramAmount + "");
		int payBalance = (int) result.getOfficePresent();
		balance.setText(payBalance + "");
		// Confirm shows a recharge label when the balance falls short: for example, amount 100 and
		// balance 60 give isEnough false. The same flag goes to the confirm listener.
		boolean isEnough = payBalance >= paramAmount;

		if (!isEnough) {
			confirm.setText(ResourceUtil.getStringId(this.context, "zy_recharge_pay"));
		} else {
			confirm.setText(ResourceUtil.getStringId(this.context, "zy_confirm_pay"));
		}

		cancel.setOnClickListener(new PayCancelClickListener(this, dialog));
		confirm.setOnClickListener(new PayConfirmClickListener(this, isEnough, dialog));
		return dialog;
	}

}
