/*
 * Runnable that hides the activity's back button when run; INVISIBLE keeps its layout space, so
 * neighbouring views do not shift.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

public class BackButtonHider implements Runnable {
	final RechargeActivity activity;

	public BackButtonHider(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mBackBtn.setVisibility(View.INVISIBLE);
	}
}
