package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeResponse extends BaseResponse {
	private String rechargeId;
	private int orderStatus;
	
	public RechargeResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			if(header.resultCode == ResultCode.SUCCESS) {
				JSONObject jo = new JSONObject(body);
				rechargeId = JsonOptUtils.optString(jo, "urecharge_id", "");
				orderStatus = JsonOptUtils.optInt(jo, "order_status", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getRechargeId() {
		return rechargeId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}
	
	
}
