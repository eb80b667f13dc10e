/*
 * Click handler that leaves the recharge screen: it clears the shared PayFlags.flag, calls
 * NetworkUtils.disableGprs with the activity, then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

public class ExitClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	public ExitClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		PayFlags.flag = false;
		NetworkUtils.disableGprs(activity);
		activity.finish();
	}
}
