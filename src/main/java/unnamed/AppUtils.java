package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

public class AppUtils {
	public static String getMetaData(Context cxt, String metaKey) {
		String res = null;
		try {
			PackageManager pm = cxt.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(cxt.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				Object v = ai.metaData.get(metaKey);
				if(v != null) {
					res = String.valueOf(v);
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static String getPhoneNumber(Context cxt) {
		String number = "";
		try {
			TelephonyManager tm = (TelephonyManager) cxt
					.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	
	public static String getVersionName(Context cxt) {
		String res = null;
		PackageManager pm = cxt.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(cxt.getPackageName(), 0);
			res = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static String getAppName(Context cxt) {
		String res = null;
		PackageManager pm = cxt.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(
					cxt.getPackageName(), 0);
			res = appInfo.loadLabel(pm).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
	
}
