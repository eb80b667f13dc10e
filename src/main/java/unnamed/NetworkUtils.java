package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkUtils {
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_MOBILE = 2;

	public static int getNetworkType(Context context) {
		int res = NETWORK_MOBILE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null) {
			if(cm.getActiveNetworkInfo() != null) {
				if(cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
					res = NETWORK_WIFI;
				}
			}
		}
		return res;
	}

	public static boolean isNetworkConnected(Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	public static boolean switchMobileData(boolean enable, ConnectivityManager cm) {
		boolean res = invokeBooleanGetter("getMobileDataEnabled", cm);
		if(res == !enable) {
			invokeBooleanSetter("setMobileDataEnabled", enable, cm);
		}
		return res;
	}
	
	private static boolean invokeBooleanGetter(String methodName, ConnectivityManager cm) {
		Class clazz = cm.getClass();
		Boolean res = false;
		try {
			Method m = clazz.getMethod(methodName, (Class[])null);
			res = (Boolean)m.invoke(cm, (Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	private static void invokeBooleanSetter(String methodName, boolean enable, ConnectivityManager cm) {
		Class clazz = cm.getClass();
		try {
			Method m = clazz.getMethod(methodName, boolean.class);
			m.invoke(cm, enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean switchDataEnabled(Context cxt, boolean enable) {
		boolean res = reflectGetDataEnabled(cxt);
		if(res == !enable) {
			reflectSetDataEnabled(cxt, enable);
		}
		return res;
	}
	
	private static boolean reflectGetDataEnabled(Context cxt) {
		boolean res = false;
		try {
			TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
			Method method = tm.getClass().getDeclaredMethod("getDataEnabled");
			if(method == null) {
				return res;
			}
			res = (Boolean)method.invoke(tm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	private static void reflectSetDataEnabled(Context cxt, boolean enabled) {
		try {
			TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE); 
			Method method = tm.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
			if(method != null) {
				method.invoke(tm, enabled);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void enableGprs(Context cxt) {
		cxt.getSharedPreferences("zy", Context.MODE_PRIVATE).edit().putBoolean("gprs", true).commit();
		if(VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
			switchDataEnabled(cxt, true);
		} else {
			ConnectivityManager cm = (ConnectivityManager) cxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			switchMobileData(true, cm);
		}
	}
	
	public static void disableGprs(Context cxt) {
		boolean flag = cxt.getSharedPreferences("zy", Context.MODE_PRIVATE).getBoolean("gprs", false);
		if(flag) {
			if(VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
				switchDataEnabled(cxt, false);
			} else {
				ConnectivityManager cm = (ConnectivityManager) cxt
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				switchMobileData(false, cm);
			}
			cxt.getSharedPreferences("zy", Context.MODE_PRIVATE).edit().putBoolean("gprs", false).commit();
		}
	}
}
