package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordResponse extends BaseResponse {
	private static final String TAG = "RecordResponse";
	private Context context;
	
	public RecordResponse(HttpPacket packet, Context context) {
		super(packet);
		this.context = context;
	}

	@Override
	void parseBody(String body) {
		try {
			if(header.resultCode == ResultCode.SUCCESS) {
				JSONObject jo = new JSONObject(body);
				OpRecordDbHelper helper = OpRecordDbHelper.getInstance(context);
				String success = JsonOptUtils.optString(jo, "isSuccess", "1");
				if (success.equals("0")) {
					helper.deleteUpTo(RecordUploadRequest.lastRecordId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
