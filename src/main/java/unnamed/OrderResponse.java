package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse extends BaseResponse {
	private String orderId;
	private int orderStatus;

	public String getOrderId() {
		return orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public OrderResponse(HttpPacket packet) {
		super(packet);
	}

	@Override
	void parseBody(String body) {
		try {
			if (header.resultCode == ResultCode.SUCCESS) {
				orderStatus = 3;
				JSONObject jo = new JSONObject(body);
				orderId = JsonOptUtils.optString(jo, "orderId", "");
				orderStatus = JsonOptUtils.optInt(jo, "orderStatus", -1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
