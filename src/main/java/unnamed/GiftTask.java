package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 请求游戏礼包页面
 */
public class GiftTask extends PayFlags {
	private Context context;
	private GiftPageResponse result;
	private String channelId;
	private String platformUin;

	public GiftTask(Context context, String channelId, String platformUin) {
		super(context, "正在请求游戏礼包，请稍后");
		this.context = context;
		this.channelId = channelId;
		this.platformUin = platformUin;
	}

	@Override
	protected Void runInBackground(Void... args) {
		super.runInBackground(args);
		if (networkAvailable) {
			result = ZyApiClient.queryGiftPage(this.context, channelId, platformUin);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if ((this.result != null) && this.result.getStatus() == ResultCode.SUCCESS) {
			this.openStrategyPage(this.result.getToken(), this.context);
		} else if (this.result != null
			   && this.result.getStatus() == ResultCode.SYSTEM_LOGIN_TOKEN_AUTH_TOKEN_INVALID_OR_EXPIRED) {
			Toast.makeText(this.context, "请求礼包出错，请重启游戏", Toast.LENGTH_SHORT).show();
			NetworkUtils.disableGprs(this.context);
		} else {
			Toast.makeText(this.context, failMessage(this.result, context), Toast.LENGTH_SHORT).show();
			NetworkUtils.disableGprs(this.context);
		}
	}
}
