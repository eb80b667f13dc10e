package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse {
	private int uin;
	private float presentTotal;
	private float consumeTotal;
	private float rechargeTotal;
	private float officePresent;
	private float officeConsume;
	private float officeRecharge;
	private int userStatus;
	private int emailStatus;
	private String email;
	private int utype;
	private String secret;
	
	public UserInfoResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			if(header.resultCode == ResultCode.SUCCESS) {
				JSONObject jo = new JSONObject(body);
				uin = JsonOptUtils.optInt(jo, "uin", 0);
				utype = JsonOptUtils.optInt(jo, "utype", 0);
				secret = JsonOptUtils.optString(jo, "secret", "");
				presentTotal = JsonOptUtils.optFloat(jo, "present_total", 0);
				consumeTotal = JsonOptUtils.optFloat(jo, "consume_total", 0);
				rechargeTotal = JsonOptUtils.optFloat(jo, "recharge_total", 0);
				officePresent = JsonOptUtils.optFloat(jo, "office_present", 0);
				officeConsume = JsonOptUtils.optFloat(jo, "office_consume", 0);
				officeRecharge = JsonOptUtils.optFloat(jo, "office_recharge", 0);
				userStatus = JsonOptUtils.optInt(jo, "ustatus", 0);
				email = JsonOptUtils.optString(jo, "email", "");
				emailStatus = JsonOptUtils.optInt(jo, "estatus", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getUin() {
		return uin;
	}

	public float getPresentTotal() {
		return presentTotal;
	}

	public float getConsumeTotal() {
		return consumeTotal;
	}

	public float getRechargeTotal() {
		return rechargeTotal;
	}

	public float getOfficePresent() {
		return officePresent;
	}

	public float getOfficeConsume() {
		return officeConsume;
	}

	public float getOfficeRecharge() {
		return officeRecharge;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public int getEmailStatus() {
		return emailStatus;
	}

	public String getEmail() {
		return email;
	}
	
	public int getUtype() {
		return utype;
	}
	
	public String getSecret() {
		return secret;
	}
	
	
}
