package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponse extends BaseResponse {
	String sessionId;
	String publicKey;
	
	public SessionResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			if(header.resultCode == ResultCode.SUCCESS) {
				JSONObject jo = new JSONObject(body);
				sessionId = JsonOptUtils.optString(jo, "sessionid", "");
				ZyConfig.getInstance().setAppInfo(new AppInfo(body));
			} else if(header.resultCode == ResultCode.INVALIDATE_PUBLIC_KEY) {
				JSONObject jo = new JSONObject(body);
				publicKey = JsonOptUtils.optString(jo, "publickey", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getSessionId() {
		return sessionId;
	}

	public String getPublicKey() {
		return publicKey;
	}
	
	
}
