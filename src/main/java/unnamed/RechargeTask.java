/*
 * Requests a recharge page token and opens the recharge page, or shows a toast on failure.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class RechargeTask extends PayFlags {
	private Context context;
	private RechargePageResponse result;

	public RechargeTask(Context context) {
		super(context, context.getString(ResourceUtil.getStringId(context, "request_recharge")));
		this.context = context;
	}

	@Override
	protected Void runInBackground(Void... args) {
		super.runInBackground(args);
		// Without network the result stays null, and the else branch toasts the generic failure
		// message.
		if (networkAvailable)
			result = ZyApiClient.queryRechargePage();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// An expired or invalid login token gets a fixed restart-game toast; both failure paths
		// disable GPRS.
		if (this.result != null && this.result.getStatus() == ResultCode.SUCCESS) {
			//启动充值页面
			openRechargePage(null, this.result.getToken(), this.context);

		} else if (this.result != null
			   && this.result.getStatus() == ResultCode.SYSTEM_LOGIN_TOKEN_AUTH_TOKEN_INVALID_OR_EXPIRED) {
			Toast.makeText(this.context, "请求充值出错，请重启游戏", Toast.LENGTH_SHORT).show();
			NetworkUtils.disableGprs(this.context);
		} else {
			Toast.makeText(this.context, failMessage(this.result, context), Toast.LENGTH_SHORT).show();
			NetworkUtils.disableGprs(this.context);
		}

	}
}
