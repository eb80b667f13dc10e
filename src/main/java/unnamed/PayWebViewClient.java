package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 页面在WebView内打开，并记录页面及其JS是否可用
 */
public class PayWebViewClient extends WebViewClient {
	final RechargeActivity activity;

	public PayWebViewClient(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.mJsSuccess = true;
		PayFlags.pageLoaded = false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.mJsSuccess = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		PayFlags.pageLoaded = true;
	}
}
