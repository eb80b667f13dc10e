package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyPageRequest extends BaseRequest {
    private Context context;
    private String platformUin;
    private static final short requestCode = 55;

    public StrategyPageRequest(Context context, String platformUin) {
        this.context = context;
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
            root.put("appid", ZyConfig.getAppId());
            root.put("platfrom_uin", platformUin);
            root.put("app_version", AppUtils.getVersionName(context));
            root.put("sdk_version", ZyConfig.SDK_VERSION);
            root.put("isLoginAuth", 0);
            root.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            root.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
