package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

public class PayCallbackRunnable implements Runnable {
	final RechargeActivity activity;
	private final int code;
	private final String message;
	private final String data;

	public PayCallbackRunnable(RechargeActivity activity, int code,
			String message, String data) {
		this.activity = activity;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	@Override
	public void run() {
		activity.payCallBack(code, message, data);
	}
}
