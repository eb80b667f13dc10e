/*
 * Handles the cancel button of the payment confirmation dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

class PayCancelClickListener implements View.OnClickListener {
	final PayConfirmTask confirmTask;
	private final Dialog dialog;

	PayCancelClickListener(PayConfirmTask payConfirmTask, Dialog dialog) {
		this.confirmTask = payConfirmTask;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Failure is reported and GPRS disabled only when a recharge listener is registered; the
		// dialog is dismissed in either case.
		ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
		if (listener != null) {
			listener.fail(confirmTask.payParams, "用户取消支付");
			NetworkUtils.disableGprs(this.confirmTask.context);
		}
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
