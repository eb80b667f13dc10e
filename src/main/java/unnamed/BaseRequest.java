/*
 * Builds the payload for a server request: the constructor captures the config and device
 * singletons, a random request id and the protocol version, and encode() turns the request into
 * bytes. encode() builds the JSON in buildJson(), serializes it in toJsonString(), encrypts it by
 * getEncryptionMode() and Base64-encodes it without line breaks. Subclasses override buildJson()
 * and toJsonString() to replace or add fields before serialization.
 */
package unnamed;

import android.os.Build;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    public static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * 请求版本号
     */
    protected static final int CURRENT_VERSION = 0x01;
    protected DeviceInfo clientInfo;
    protected ZyConfig session;
    // 消息头
    public byte[] header = new byte[21];
    // 加密方式
    public byte encryptionMode = 0;
    public short actionCode;
    public short requestId;
    public short protocolVersion;

    public BaseRequest() {
        this.session = ZyConfig.getInstance();
        this.clientInfo = DeviceInfo.getInstance();
        // getEncryptionMode() can be overridden, so a subclass override runs here, before the
        // subclass constructor body; the base version returns 0x02.
        this.encryptionMode = this.getEncryptionMode();
        // The range is 0 to 32766; see DeviceUtils.randomShort().
        requestId = DeviceUtils.randomShort();
        protocolVersion = ZyConfig.PROTOCOL_VERSION;
    }

    protected JSONObject buildJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("appid", ZyConfig.getAppId());
            json.put("IMEI", clientInfo.getDeviceId());
            json.put("os", 1);
            json.put("model", android.os.Build.MODEL);
            json.put("version", android.os.Build.VERSION.RELEASE);
            json.put("network", clientInfo.getNetworkType());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public byte[] encode() {
        // encrypt() calls getEncryptionMode() again instead of reading the encryptionMode field,
        // so assigning the field alone does not change the cipher.
        String jsonString = toJsonString(buildJson());
        return Base64.encode(encrypt(jsonString), Base64.NO_WRAP);
    }


    protected String toJsonString(JSONObject json) {
        return json.toString();
    }

    private byte[] encrypt(String data) {

        byte[] b = data.getBytes();
        // Only mode 0x02 transforms the bytes, through DesCipher; any other mode leaves the
        // default-charset bytes from getBytes() as they are.
        switch (this.getEncryptionMode()) {
            case 0x02:
                try {
                    b = DesCipher.encrypt(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return b;
    }

    protected byte getEncryptionMode() {
        return 0x02;
    }
}
