/*
 * Builds the body of a balance request with action code 27. The JSON root starts empty. The
 * login-auth flag, the uid and access token held in ZyConfig's app info, and the platform uin
 * given to the constructor are added to it. The base class then serialises the result.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRequest extends BaseRequest {
    private String platformUin;
    private static final short requestCode = 27;

    public BalanceRequest(String platformUin) {
        this.platformUin = platformUin;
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
            root.put("platform_uin", platformUin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSON errors are printed and swallowed, so the base class still serialises the root with
        // whatever fields went in before the failure.
        return super.toJsonString(root);
    }
}
