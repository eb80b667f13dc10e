package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultResponse extends BaseResponse {
	private String code;
	private String message;
	
	public ResultResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			code = JsonOptUtils.optString(jo, "code", null);
			message = JsonOptUtils.optString(jo, "message", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
	
}
