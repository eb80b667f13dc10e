/*
 * Builds the body of a logout request with action code 16. The base class's root builder is kept.
 * The login-auth flag 0 and the uid and access token from ZyConfig's app info are added before the
 * base class serialises the root.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends BaseRequest {
    private static final short requestCode = 16;

    public LogoutRequest() {
        super();
        actionCode = requestCode;
    }



    @Override
    protected String toJsonString(JSONObject root) {
        try {
            root.put("isLoginAuth", 0);
            root.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            root.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
