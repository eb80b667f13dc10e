/*
 * Runnable that makes the activity's close button visible again when run, undoing
 * CloseButtonHider.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

public class CloseButtonShower implements Runnable {
	final RechargeActivity activity;

	public CloseButtonShower(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mCloseBtn.setVisibility(View.VISIBLE);
	}
}
