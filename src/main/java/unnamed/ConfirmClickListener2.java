package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
	final PayConfirmTask payPage;
	private final boolean isBalanceEnough;
	private final Dialog dialog;

	ConfirmClickListener2(PayConfirmTask payConfirmTask, boolean isEnough, Dialog dialog) {
		this.payPage = payConfirmTask;
		this.isBalanceEnough = isEnough;
		this.dialog = dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (isBalanceEnough) {
			payPage.balanceTask = new BalancePayTask(payPage.context, payPage.payParams, (int) payPage.result.getOfficePresent());
			payPage.balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			if (dialog.isShowing())
				dialog.dismiss();
		} else {
			payPage.payTask = new PayTask2(payPage.context, payPage.payParams, (int) payPage.result.getOfficePresent());
			payPage.payTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}
}
