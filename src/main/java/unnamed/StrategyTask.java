/*
 * Fetches a token for the given game's strategy page and opens it; failures end with a toast and
 * GPRS disabled.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class StrategyTask extends PayFlags {
	private Context context;
	private StrategyPageResponse result;
	private String gameId;

	public StrategyTask(Context context, String gameId) {
		super(context, context.getString(ResourceUtil.getStringId(context, "request_strategy")));
		this.context = context;
		this.gameId = gameId;
	}

	@Override
	protected Void runInBackground(Void... args) {
		super.runInBackground(args);
		if (networkAvailable) {
			// Left null when the network is unavailable, which sends onPostExecute to the generic
			// failure toast.
			result = ZyApiClient.queryStrategyPage(this.context, gameId);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Success opens the page through the superclass helper; an invalid or expired login token
		// gets a fixed restart-game toast instead of the server message.
		if ((this.result != null) && this.result.getStatus() == ResultCode.SUCCESS) {
			this.openStrategyPage(this.result.getToken(), this.context);
		} else if (this.result != null
			   && this.result.getStatus() == ResultCode.SYSTEM_LOGIN_TOKEN_AUTH_TOKEN_INVALID_OR_EXPIRED) {
			Toast.makeText(this.context, "请求攻略出错，请重启游戏", Toast.LENGTH_SHORT).show();
			NetworkUtils.disableGprs(this.context);
		} else {
			Toast.makeText(this.context, failMessage(this.result, context), Toast.LENGTH_SHORT).show();
			NetworkUtils.disableGprs(this.context);
		}

	}
}
