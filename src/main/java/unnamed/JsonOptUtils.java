package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonOptUtils {
	public static final int optInt(JSONObject jo, String key, int defaultVal) throws JSONException {
		return jo.has(key) ? jo.getInt(key) : defaultVal;
	}
	
	public static final float optFloat(JSONObject jo, String key, float defaultVal) throws JSONException {
		float res = defaultVal;
		if(jo.has(key)) {
			res = (float)jo.getDouble(key);
		}
		return res;
	}
	
	public static final String optString(JSONObject jo, String key, String defaultVal) throws JSONException {
		return jo.has(key) ? jo.getString(key) : defaultVal;
	}
	
	public static final long optLong(JSONObject jo, String key, long defaultvalue) throws JSONException {
		return jo.has(key) ? jo.getLong(key) : defaultvalue;
	}
}
