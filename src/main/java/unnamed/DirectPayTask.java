/*
 * Runs a pay-order request off the main thread while a non-cancelable progress dialog is shown.
 * onPreExecute checks connectivity and shows the dialog. If offline, doInBackground stores a
 * "gprs" flag in preferences, asks NetworkUtils to turn on mobile data and polls connectivity,
 * then calls ZyApiClient.payOrder. onPostExecute dismisses the dialog, then either opens the
 * recharge activity with the returned token or reports failure to the registered recharge
 * listener.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

public class DirectPayTask extends AsyncTask<Void, Void, Void> {
	
	private final Context context;
	private final PayParams params;
	/**
	 * Written on the background thread and read in onPostExecute; a null from payOrder takes the
	 * failure branch.
	 */
	private TokenResponse result;
	ProgressDialog progressDialog = null;

	public DirectPayTask(Context context, PayParams params) {
		this.context = context;
		this.params = params;
	}
	
	/**
	 * Set on the UI thread in onPreExecute, then updated by the polling loop in doInBackground.
	 */
	boolean networkAvailable;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		networkAvailable = NetworkUtils.isNetworkConnected(context);
		Logger.logInfoTag("pay", "pay---"+networkAvailable);
		// Prefers the context from getContextFromCPContext to host the dialog, falling back to the
		// task's own context.
		if (ZYGameManager.getContextFromCPContext() != null) {
			progressDialog = new ProgressDialog(
					ZYGameManager.getContextFromCPContext());
		} else {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("正在支付，请稍后");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		if (!networkAvailable) {

			SharedPreferences sp = context.getSharedPreferences("zy",
					Context.MODE_PRIVATE);
			sp.edit().putBoolean("gprs", true).commit();

			long t1 = System.currentTimeMillis();
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkUtils.switchMobileData(true, connectivityManager);
			long t2 = System.currentTimeMillis();
			try {
				// Polls every 500 ms; once the wait breaks, payOrder is still called even if the
				// network never came up.
				while (!networkAvailable) {
					t2 = System.currentTimeMillis();
					// 10秒内未连上则停止等待
					if (t2 - t1 > 10 * 1000) {
						break;
					}
					Thread.sleep(500);
					networkAvailable = NetworkUtils.isNetworkConnected(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		result = ZyApiClient.payOrder(params.getOrderId(), params.getExtraParam(), 0,
				params.getAmount(), params.getPropsName(), 0);
		return null;
	}

	@Override
	protected void onPostExecute(Void nothing) {
		super.onPostExecute(nothing);
		
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// A null result and any status other than SUCCESS both end in the listener's fail
		// callback.
		if (result != null && result.getStatus() == ResultCode.SUCCESS) {
			ZYGameManager.startRechargeActivity(params, result.getToken(),
					context);
		} else {
			ZYRechargeListener rechargeListener = ZYGameManager
					.getZYRechargeListener();
			if (rechargeListener != null) {
				rechargeListener.fail(params, PayFlags.failMessage(result, context));
			}
		}
	}
}
