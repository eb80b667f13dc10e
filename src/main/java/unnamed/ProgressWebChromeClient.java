/*
 * Shows WebView page-load progress in the activity's progress bar, making it visible while loading
 * and hiding it 250 ms after progress reaches 100.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eltavo.pay.sdk.RechargeActivity;

public class ProgressWebChromeClient extends WebChromeClient {
	final RechargeActivity activity;

	public ProgressWebChromeClient(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is filled first and hidden only after a delay, so the full bar is briefly
		// seen.
		if (newProgress == 100) {
			activity.bar.setProgress(newProgress);
			new Handler().postDelayed(new ProgressHideRunnable(this), 250);
		} else {
			activity.bar.setVisibility(View.VISIBLE);
			activity.bar.setProgress(newProgress);
		}

		super.onProgressChanged(view, newProgress);
	}
}
