package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoResponse extends BaseResponse {
	private AppInfo appInfo;
	
	public AppInfoResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			if(header.resultCode == ResultCode.SUCCESS) {
				JSONObject jo = new JSONObject(body);
				int appId = JsonOptUtils.optInt(jo, "app_id", 0);
				String appName = JsonOptUtils.optString(jo, "app_name", "");
				String versionName = JsonOptUtils.optString(jo, "version_name", "");
				String smallIcon = JsonOptUtils.optString(jo, "small_icon", "");
				String bigIcon = JsonOptUtils.optString(jo, "big_icon", "");
				String appCopyright = JsonOptUtils.optString(jo, "app_copyright", "");
				int currencyType = JsonOptUtils.optInt(jo, "currency_type", 0);
				String currencyName = JsonOptUtils.optString(jo, "currency_name", "");
				String currencyUnit = JsonOptUtils.optString(jo, "currency_unit", "");
				float currencyProportion = JsonOptUtils.optFloat(jo, "currency_proportion", 0);
				int hasGameGift = JsonOptUtils.optInt(jo, "has_game_gift", 0);
				int hasGameGuide = JsonOptUtils.optInt(jo, "has_game_guide", 0);
				int uin = JsonOptUtils.optInt(jo, "uin", 0);
				String accessToken = JsonOptUtils.optString(jo, "access_token", "");
				int isOpenUserLog = JsonOptUtils.optInt(jo, "isOpenUserLog", 0);
				appInfo = new AppInfo(appId, appName, versionName, smallIcon,
					bigIcon, appCopyright, currencyType, currencyName, currencyUnit, currencyProportion, hasGameGift, 
					hasGameGuide, uin, accessToken, isOpenUserLog);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public AppInfo getAppInfo() {
		return appInfo;
	}
	
}
