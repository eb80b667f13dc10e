package unnamed;

import android.app.Dialog;
import android.view.View;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

class CancelClickListener2 implements View.OnClickListener {
	final PayConfirmTask payPage;
	private final Dialog dialog;

	CancelClickListener2(PayConfirmTask payConfirmTask, Dialog dialog) {
		this.payPage = payConfirmTask;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
		if (listener != null) {
			listener.fail(payPage.payParams, "用户取消支付");
			NetworkUtils.disableGprs(this.payPage.context);
		}
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
