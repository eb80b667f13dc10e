/*
 * Carries a payment result (status, order id and error message) captured at construction, and when
 * run passes all three unchanged to the activity's payCallBack.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

public class PayCallbackRunnable implements Runnable {
	final RechargeActivity activity;
	private final int status;
	private final String orderId;
	private final String errorMsg;

	public PayCallbackRunnable(RechargeActivity activity, int status,
			String orderId, String errorMsg) {
		this.activity = activity;
		this.status = status;
		this.orderId = orderId;
		this.errorMsg = errorMsg;
	}

	@Override
	public void run() {
		activity.payCallBack(status, orderId, errorMsg);
	}
}
