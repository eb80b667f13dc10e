/*
 * When run, passes status 0 to the static ZYFloatView.updatePayStatus; the call does not use the
 * stored activity.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class QueryingStatusUpdater implements Runnable {
	final RechargeActivity activity;

	public QueryingStatusUpdater(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ZYFloatView.updatePayStatus(0);
	}
}
