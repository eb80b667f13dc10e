package unnamed;

import android.os.AsyncTask;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;

/**
 * 注销：先通知服务器，再注销星河账号(账号的ACCOUNT_DELETED广播会清除本地数据)
 */
public class LogoutTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		ZyApiClient.reportLogout();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		DroiAccount.getInstance(ZYGameManager.getApplicationContext()).tokenInvalidate();
	}
}
