package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceResponse extends BaseResponse {
	private float officeConsume;
	private float officeRecharge;
	private float officePresent;
	private int uin;
	
	public BalanceResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			if(header.resultCode == ResultCode.SUCCESS) {
				JSONObject jo = new JSONObject(body);
				officeConsume = JsonOptUtils.optFloat(jo, "office_consume", 0);
				officeRecharge = JsonOptUtils.optFloat(jo, "office_recharge", 0);
				officePresent = JsonOptUtils.optFloat(jo, "office_present", 0);
				uin = JsonOptUtils.optInt(jo, "uin", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public float getOfficeConsume() {
		return officeConsume;
	}

	public float getOfficeRecharge() {
		return officeRecharge;
	}

	public float getOfficePresent() {
		return officePresent;
	}

	public int getUin() {
		return uin;
	}
	
	
}
