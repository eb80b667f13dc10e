/*
 * Recharge request with action code 56. It keeps the base device fields from buildJson(), and
 * during serialization it adds the order id, extra parameter, amount and item name together with
 * the session uid and token.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRequest extends BaseRequest {

    private final static short RECHARGE_ACTION = 56;

    private int amount;

    private String orderId;

    private String propsName;

    private String extraParam;

    /**
     * The argument order is orderId, extraParam, propsName, amount, and ZyApiClient.recharge()
     * passes the PayParams values in that order.
     */
    public RechargeRequest(String orderId, String extraParam, String propsName, int amount) {
        this.orderId = orderId;
        this.extraParam = extraParam;
        this.propsName = propsName;
        this.amount = amount;
        this.actionCode = RECHARGE_ACTION;
    }

    @Override
    protected String toJsonString(JSONObject json) {
        try {

            json.put("urecharge_id", this.orderId);
            json.put("extra", this.extraParam); //拓展参数
            json.put("amount", this.amount); //充值金额
            json.put("props_name", this.propsName); //道具名称
            // props_id, props_count and order_id are fixed literals, unlike the caller's order id,
            // which is sent as urecharge_id.
            json.put("props_id", "2001");
            json.put("props_count", 1);
            json.put("order_id", "001");
            json.put("isLoginAuth",0);
            json.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            json.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toJsonString(json);
    }
}
