/*
 * Click handler that runs the page's JavaScript function iDroiBack() in the activity's WebView
 * through a javascript: URL.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

public class JsBackClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	public JsBackClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.webView.loadUrl("javascript:iDroiBack()");
	}
}
