/*
 * Runnable that removes the activity's progress bar from the layout (GONE), reaching it through
 * the owning chrome client.
 */
package unnamed;

import android.view.View;

class ProgressHideRunnable implements Runnable {
	final ProgressWebChromeClient owner;

	ProgressHideRunnable(ProgressWebChromeClient progressWebChromeClient) {
		owner = progressWebChromeClient;
	}

	@Override
	public void run() {
		owner.activity.bar.setVisibility(View.GONE);
	}
}
