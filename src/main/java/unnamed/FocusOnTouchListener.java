/*
 * Touch listener that gives a view focus on press or release when it does not already have it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

public class FocusOnTouchListener implements View.OnTouchListener {
	final RechargeActivity activity;

	public FocusOnTouchListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int actin = event.getAction();
		switch (actin) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
				// Both requests are made; requestFocusFromTouch also enters touch mode, where
				// plain requestFocus can be refused.
				v.requestFocusFromTouch();
			}
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's normal click and text
		// handling still run.
		return false;
	}
}
