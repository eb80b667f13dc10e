/*
 * Builds the body of a recharge-page request with action code 53. The JSON root starts empty and
 * receives the login-auth flag 0, the stored uid and access token, the app id from ZyConfig and a
 * fixed extra value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePageRequest extends BaseRequest {
    private static final short requestCode = 53 ;
    public RechargePageRequest() {
        super();
        this.actionCode = requestCode;
    }


    @Override
    protected JSONObject buildJson() {
        JSONObject root = new JSONObject();
        return root;
    }


    @Override
    protected String toJsonString(JSONObject root) {
        try {
            root.put("isLoginAuth", 0);
            root.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            root.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());
            root.put("appid", ZyConfig.getAppId());
            // The extra field is always the literal "extra".
            root.put("extra", "extra");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
