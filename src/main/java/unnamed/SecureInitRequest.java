/*
 * Builds the secure-init body with action code 51. The root carries, in clear, the session's RSA
 * modulus, its encrypted key and IV, the package name and the login-auth flag 0. A second object
 * is built from the base class's buildJson and filled with the app key, IMSI, country, language,
 * channel and the account's open id and token. It is then DES-encrypted and Base64-encoded into
 * the root's data field.
 */
package unnamed;

import android.util.Base64;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureInitRequest extends BaseRequest {
    private String packageName;
    private static final short requestCode = 51 ;
    public SecureInitRequest(String packageName) {
        super();
        this.actionCode = requestCode;
        this.packageName = packageName;
    }


    @Override
    protected JSONObject buildJson() {
        JSONObject root = new JSONObject();
        return root;
    }

    @Override
    protected byte getEncryptionMode() {
        return 0;
    }

    @Override
    protected String toJsonString(JSONObject root) {
        try {
            root.put("publickey", session.getRsaModulus());
            root.put("sign", session.getEncryptedKey());
            root.put("interference", session.getEncryptedIv());
            root.put("packageName", packageName);
            root.put("isLoginAuth", 0);

            JSONObject data = super.buildJson();
            data.put("app_key", ZyConfig.getAppKey());
            data.put("imsi", clientInfo.getImsi());
            data.put("country", clientInfo.getCountry());
            data.put("language", clientInfo.getLanguage());
            data.put("channel", session.getChannel());
            data.put("platform_uin", DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId());
            data.put("platform_token", DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getToken());

            // The data object is serialised to a string, encrypted with DesCipher and
            // Base64-encoded with NO_WRAP, so the value has no line breaks.
            root.put("data", new String(Base64.encode(DesCipher.encrypt(data.toString().getBytes()), Base64.NO_WRAP)));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
