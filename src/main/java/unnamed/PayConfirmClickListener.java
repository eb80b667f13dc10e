package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
	final PayConfirmTask confirmTask;
	private final boolean isBalanceEnough;
	private final Dialog dialog;

	PayConfirmClickListener(PayConfirmTask payConfirmTask, boolean isEnough, Dialog dialog) {
		this.confirmTask = payConfirmTask;
		this.isBalanceEnough = isEnough;
		this.dialog = dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (isBalanceEnough) {
			confirmTask.balanceTask = new BalancePayTask(confirmTask.context, confirmTask.payParams, (int) confirmTask.result.getOfficePresent());
			confirmTask.balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			if (dialog.isShowing())
				dialog.dismiss();
		} else {
			confirmTask.orderTask = new RechargeOrderTask(confirmTask.context, confirmTask.payParams, (int) confirmTask.result.getOfficePresent());
			confirmTask.orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}
}
