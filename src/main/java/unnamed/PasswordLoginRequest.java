/*
 * Builds the body of a password login with action code 3. The user name, password and login type
 * from the constructor are put on the base class's root. No uid or access token is added, unlike
 * the other requests here.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginRequest extends BaseRequest {
    private String username;
    private String password;
    private static final short requestCode = 3;
    private int loginType;

    public PasswordLoginRequest(String username, String password, int loginType) {
        this.username = username;
        this.password = password;
        this.loginType = loginType;
        this.actionCode = requestCode;
    }


    @Override
    protected String toJsonString(JSONObject root) {
        try {
            root.put("uname", username);
            root.put("upwd", password);
            // The login type is sent as given; this class does not check it.
            root.put("login_type", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
