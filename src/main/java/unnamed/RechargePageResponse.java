package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePageResponse extends BaseResponse {
	private String token;
	
	public RechargePageResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			if(header.resultCode == ResultCode.SUCCESS) {
				JSONObject jo = new JSONObject(body);
				token = JsonOptUtils.optString(jo, "token", "");
				ZyConfig.getInstance().setRechargeUrl(token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getToken() {
		return token;
	}
}
