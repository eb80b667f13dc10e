/*
 * Runnable that starts a payment status query for one order, joining a PayQueryTask to a
 * PayQueryCallbackImpl for the same activity and order.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

public class PayQueryStarter implements Runnable {
	final RechargeActivity activity;
	private final String orderId;

	public PayQueryStarter(RechargeActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		new PayQueryTask(activity, orderId, new PayQueryCallbackImpl(activity,
				orderId)).execute();
	}
}
