/*
 * When run, starts a fresh PayQueryTask for the same order id, using the owner's activity and a
 * new PayQueryCallbackImpl rather than reusing the owner.
 */
package unnamed;

class PayQueryRetryRunnable implements Runnable {
	final PayQueryCallbackImpl owner;
	private final String orderId;

	PayQueryRetryRunnable(PayQueryCallbackImpl payQueryCallbackImpl,
			String orderId) {
		owner = payQueryCallbackImpl;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		new PayQueryTask(owner.activity, orderId, new PayQueryCallbackImpl(
				owner.activity, orderId)).execute();
	}
}
