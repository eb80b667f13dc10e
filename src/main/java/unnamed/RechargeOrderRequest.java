/*
 * Builds the body of a recharge-order request with action code 30. The constructor's recharge id,
 * extra, mode, amount, props name and currency amount are put on the base class's root, together
 * with several fixed values and the uid and access token from ZyConfig's app info.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrderRequest extends BaseRequest {
    /**
     * orderId keeps this fixed initial value; no constructor or method shown here changes it.
     */
    private String orderId="001";
    private String payAppId="20140926001";
    private String rechargeId;
    private String extra;
    private int mode;
    private int amount;
    private int currencyAmount;
    private String propsName;
    private static final short requestCode = 30;

    public RechargeOrderRequest(String rechargeId, String extra, int mode, int amount, String propsName, int currencyAmount) {
        this.rechargeId = rechargeId;
        this.extra = extra;
        this.mode = mode;
        this.amount = amount;
        this.actionCode = requestCode;
        this.propsName = propsName;
        this.currencyAmount = currencyAmount;
    }



    @Override
    protected String toJsonString(JSONObject root) {
        try {

            root.put("urecharge_id", rechargeId);
            root.put("extra", extra);
            root.put("mode", mode);
            root.put("amount", amount);
            root.put("props_name", propsName);
            // The props id, props count 1 and login_type 0 are fixed and do not depend on the
            // constructor arguments.
            root.put("props_id", "2001");
            root.put("props_count", 1);
            root.put("order_id", orderId);
            root.put("login_type", 0);
            // amount and currency_amount are sent as separate integers, exactly as passed in.
            root.put("currency_amount", currencyAmount);
            root.put("isLoginAuth", 0);
            root.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            root.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
