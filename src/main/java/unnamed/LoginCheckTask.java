package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.IZYLoginCheckListener;

/**
 * 向服务器校验uid与accessToken
 */
public class LoginCheckTask extends AsyncTask<Void, Void, ResultResponse> {
	private final int uid;
	private final String accessToken;

	public LoginCheckTask(Context context, int uid, String accessToken) {
		this.uid = uid;
		this.accessToken = accessToken;
	}

	@Override
	protected ResultResponse doInBackground(Void... params) {
		return ZyApiClient.checkLogin(uid, accessToken);
	}

	@Override
	protected void onPostExecute(ResultResponse response) {
		IZYLoginCheckListener listener = ZYGameManager.getLoginCheckListener();
		if (listener == null || response == null) {
			return;
		}
		if (response.getCode() != null) {
			listener.checkResult(response.getCode(), response.getMessage());
		} else {
			listener.checkResult(String.valueOf(response.getStatus().code), response.getStatus().message);
		}
	}
}
