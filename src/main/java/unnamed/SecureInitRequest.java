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
        this.header = 51;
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
            root.put("publickey", ClientSecurity.getPublicKey());
            root.put("sign", ClientSecurity.getSign());
            root.put("interference", ClientSecurity.getInterference());
            root.put("packageName", packageName);
            root.put("isLoginAuth", 0);

            JSONObject data = super.buildJson();
            data.put("app_key", ZyConfig.getAppKey());
            data.put("imsi", BackButtonHider.getImsi());
            data.put("country", BackButtonHider.getCountry());
            data.put("language", BackButtonHider.getLanguage());
            data.put("channel", ClientSecurity.getChannel());
            data.put("platform_uin", DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId());
            data.put("platform_token", DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getToken());

            root.put("data", new String(Base64.encode(DesCipher.encrypt(data.toString().getBytes()), Base64.NO_WRAP)));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
