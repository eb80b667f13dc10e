package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class FloatViewReset implements Runnable {
	final RechargeActivity activity;

	public FloatViewReset(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ZYFloatView.updatePayStatus(0);
	}
}
