/*
 * Runnable that hides the activity's close button when run, using INVISIBLE so the button still
 * takes its layout space.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

public class CloseButtonHider implements Runnable {
	final RechargeActivity activity;

	public CloseButtonHider(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mCloseBtn.setVisibility(View.INVISIBLE);
	}
}
