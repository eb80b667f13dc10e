package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    private int appId;

    private String appName;


    private String versionName;


    private String smallIcon;


    private String bigIcon;


    private String appCopyright;

    private int currencyType;

    private String currencyName;

    private String currencyUnit;

    private float currencyProportion;

    /**
     * Stored as an int, but InitTask only checks whether it equals 1 when setting up the float
     * view; hasGameGuide is used the same way.
     */
    private int hasGameGift;

    private int hasGameGuide;

    private int uin;

    private String accessToken;

    private int openUserLog;

    public AppInfo(int appId, String appName, String versionName, String smallIcon, String bigIcon, String appCopyright,
            int currencyType, String currencyName, String currencyUnit, float currencyProportion, int hasGameGift,
            int hasGameGuide, int uin, String accessToken, int openUserLog) {
        super();
        this.appId = appId;
        this.appName = appName;
        this.versionName = versionName;
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
        this.appCopyright = appCopyright;
        this.currencyType = currencyType;
        this.currencyName = currencyName;
        this.currencyUnit = currencyUnit;
        this.currencyProportion = currencyProportion;
        this.hasGameGift = hasGameGift;
        this.hasGameGuide = hasGameGuide;
        this.uin = uin;
        this.accessToken = accessToken;
        this.openUserLog = openUserLog;
    }


    /**
     * When json is null or empty nothing is parsed, so every String field stays null and every
     * number stays 0, unlike the empty-string defaults passed for absent keys. A JSONException is
     * printed rather than rethrown, and fields not yet assigned keep their Java defaults.
     */
    public AppInfo(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = null;

            try {
                object = new JSONObject(json);


                this.appId = JsonOptUtils.optInt(object, "app_id", 0);


                this.appName = JsonOptUtils.optString(object, "app_name", "");


                this.versionName = JsonOptUtils.optString(object, "version_name", "");


                this.smallIcon = JsonOptUtils.optString(object, "small_icon", "");


                this.bigIcon = JsonOptUtils.optString(object, "big_icon", "");


                this.appCopyright = JsonOptUtils.optString(object, "app_copyright", "");


                this.currencyType = JsonOptUtils.optInt(object, "currency_type", 0);


                this.currencyName = JsonOptUtils.optString(object, "currency_name", "");


                this.currencyUnit = JsonOptUtils.optString(object, "currency_unit", "");


                this.currencyProportion = JsonOptUtils.optFloat(object, "currency_proportion", 0.0f);


                this.hasGameGift = JsonOptUtils.optInt(object, "has_game_gift", 0);


                this.hasGameGuide = JsonOptUtils.optInt(object, "has_game_guide", 0);


                this.uin = JsonOptUtils.optInt(object, "uin", 0);


                this.accessToken = JsonOptUtils.optString(object, "access_token", "");


                // The key read here is isOpenUserLog, while toJson writes this value as
                // isUploadLog.
                this.openUserLog = JsonOptUtils.optInt(object, "isOpenUserLog", 0);

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    public int getAppId() {
        return appId;
    }


    public String getAppName() {
        return appName;
    }


    public int getUin() {
        return uin;
    }

    public int getHasGameGift() {
        return hasGameGift;
    }


    public int getHasGameGuide() {
        return hasGameGuide;
    }

    /**
     * Lets the user id be replaced after construction; later toJson calls write the new value.
     */
    public void setUin(int uin) {
        this.uin = uin;
    }


    public String getAccessToken() {
        return accessToken;
    }


    public int getOpenUserLog() {
        return openUserLog;
    }

    /**
     * Writes the fields into a new JSONObject under camelCase keys that differ from the snake_case
     * keys the JSON constructor reads, so the output does not round-trip through AppInfo(String).
     * Returns an empty string if a put throws.
     */
    public String toJson(boolean skipAppId) {
        JSONObject object = new JSONObject();

        String result = "";

        try {
            if (!skipAppId) {
                // When skipAppId is true the appId key is left out entirely rather than written as
                // 0.
                object.put("appId", appId);

            }

            object.put("appName", appName);

            object.put("versionName", versionName);

            object.put("smallIcon", smallIcon);

            object.put("bigIcon", bigIcon);

            // The key is spelled appCopyRight with a capital R, and readers must match that
            // spelling.
            object.put("appCopyRight", appCopyright);

            object.put("currencyType", currencyType);

            object.put("currencyName", currencyName);

            object.put("currencyUnit", currencyUnit);

            object.put("currencyProportion", currencyProportion);

            object.put("hasGameGift", hasGameGift);

            object.put("hasGameGuide", hasGameGuide);

            object.put("uin", uin);

            object.put("accessToken", accessToken);

            object.put("isUploadLog", openUserLog);

            result = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
