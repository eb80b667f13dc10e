/*
 * Runnable that makes the activity's back button visible again when run, undoing BackButtonHider.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

public class BackButtonShower implements Runnable {
	final RechargeActivity activity;

	public BackButtonShower(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mBackBtn.setVisibility(View.VISIBLE);
	}
}
