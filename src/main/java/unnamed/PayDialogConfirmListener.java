/*
 * Confirm handler for the payment result dialog: it dismisses the dialog, reports success with
 * ZYOrderId or failure to the registered recharge listener according to isRecharegSuccess, then
 * finishes the activity and calls disableGprs.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

public class PayDialogConfirmListener implements DialogInterface.OnClickListener {
	final RechargeActivity activity;

	public PayDialogConfirmListener(RechargeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ZYRechargeListener zyRechargeListener = ZYGameManager
				.getZYRechargeListener();
		// With no registered listener the result is not reported, but the activity still closes.
		if (zyRechargeListener != null) {
			if (!activity.isRecharegSuccess) {
				zyRechargeListener.fail(activity.payParams, "");
			} else {
				zyRechargeListener.success(activity.payParams,
						activity.ZYOrderId);
			}
		}
		activity.finish();
		NetworkUtils.disableGprs(activity);
	}
}
