/*
 * Gift-page request with action code 54 whose payload carries only session and app fields.
 * buildJson() is replaced by an empty object, so the base device fields are absent. toJsonString()
 * then adds login, channel and version data before the base serialization.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPageRequest extends BaseRequest {

    private final static short USER_INFO_ACTION = 54;
    private Context context;
    private String channelId;
    private String platformUin;
    public GiftPageRequest(Context context, String channelId, String platformUin){
        this.context = context;
        this.channelId = channelId;
        this.platformUin = platformUin;
        this.actionCode =USER_INFO_ACTION;
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject json = new JSONObject();
        return json;
    }

    @Override
    protected String toJsonString(JSONObject json) {

        // Catching Exception as well means that a failure part-way, such as a null from
        // getAppInfo(), still serializes whatever fields were put so far.
        try {
            json.put("isLoginAuth", 0);
            json.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            json.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());
            json.put("appid", ZyConfig.getAppId());
            json.put("channel_id", channelId);         //渠道id
            json.put("platfrom_uin", platformUin);    //平台用户标识
            json.put("app_version", AppUtils.getVersionName(context));
            json.put("sdk_version", ZyConfig.SDK_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toJsonString(json);

    }

}
