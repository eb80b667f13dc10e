/*
 * Builds an upload of the locally stored op records. The root carries the session's RSA modulus,
 * the login-auth flag and the stored uid and token. Its data object holds channel, SDK and app
 * versions, device ids, open id, package and app name, app id, OS and model, and the current time.
 * It also holds up to ten op records read from OpRecordDbHelper, which are sent as a JSON string,
 * not as a nested array.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import com.droi.accout.sdk.DroiAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordUploadRequest extends BaseRequest {

    /**
     * Static and shared by all instances: it holds the _id of the last record added to the most
     * recent upload, and is left unchanged when the table is empty.
     */
    public static int lastRecordId;
    private static final short requestCode = 58 ;
    private Context context;

    public RecordUploadRequest(Context context) {
        this.context = context;
        actionCode = requestCode;
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject root = new JSONObject();
        return root;
    }

    // index of the last op record sent in one request
    private static final int LAST_RECORD_INDEX = 10 - 1;



    @Override
    protected String toJsonString(JSONObject root) {
        try {
            root.put("publickey", session.getRsaModulus());
            root.put("isLoginAuth", 0);
            root.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            root.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());
            JSONObject data = new JSONObject();
            data.put("ch", ZyConfig.getInstance().getChannel());
            data.put("v", ZyConfig.SDK_VERSION);
            data.put("apk_v", AppUtils.getVersionName(context));
            data.put("imei", DeviceInfo.getInstance().getDeviceId());
            data.put("imsi", DeviceInfo.getInstance().getImsi());
            data.put("open_id", DroiAccount.getInstance(context).getOpenId());
            data.put("apk", context.getPackageName());
            data.put("apk_n", AppUtils.getAppName(context));
            data.put("apk_id", ZyConfig.getAppId());
            data.put("v_os", Build.VERSION.RELEASE);
            data.put("model", Build.MODEL);
            data.put("dt_c", System.currentTimeMillis());
            OpRecordDbHelper opDao = OpRecordDbHelper.getInstance(context);
            Cursor cursor = opDao.queryAll();
            JSONArray ops = new JSONArray();
            // An empty table skips the loop, so "op" is sent as "[]".
            if (cursor.moveToFirst()) {

                // The loop adds at most ten rows, stopping after index 9 and before moveToNext.
                // With 25 rows, rows 0 to 9 are sent and lastRecordId is the 10th row's _id. With
                // 4 rows, the loop ends when i reaches the count.
                for (int i = 0; i < cursor.getCount(); i++) {
                    JSONObject op = new JSONObject();
                    op.put("op_id", cursor.getString(cursor.getColumnIndex("op")));
                    String from = cursor.getString(cursor.getColumnIndex("fromw"));
                    // "from" is added only when the fromw column is non-empty.
                    if (!TextUtils.isEmpty(from)) {
                        op.put("from", from);
                    }
                    lastRecordId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
                    ops.put(op);
                    if (i >= LAST_RECORD_INDEX) {
                        break;
                    }
                    cursor.moveToNext();

                }
            }

            cursor.close();
            opDao.close();
            // ops is stored as its string form, so the server receives the array as a quoted JSON
            // string.
            data.put("op", ops.toString());
            root.put("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }


    @Override
    protected byte getEncryptionMode() {
        return 0;
    }
}
