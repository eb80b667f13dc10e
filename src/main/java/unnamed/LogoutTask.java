package unnamed;

import android.os.AsyncTask;

/**
 * 注销时通知服务器
 */
public class LogoutTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		ZyApiClient.report();
		return null;
	}
}
