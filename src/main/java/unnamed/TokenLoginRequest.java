/*
 * Builds the body of a token login with action code 59. The JSON root starts empty. It receives
 * isLoginAuth 1, the only request here with that value, and the uid and access token given to the
 * constructor rather than those in ZyConfig's app info.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenLoginRequest extends BaseRequest {
    private String accessToken;
    private int uid;
    private static final short requestCode = 59 ;

    public TokenLoginRequest(int uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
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
            root.put("isLoginAuth", 1);
            // uid is an int here, while the other requests put the value from getUin().
            root.put("uid", uid);
            root.put("access_token", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toJsonString(root);
    }
}
