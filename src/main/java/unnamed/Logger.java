package unnamed;

import android.util.Log;

public class Logger {
	public static final boolean DEBUG = true;
	private static final String TAG_ERROR = "error:";
	private static final String TAG_LOG = "LOG";
	
	public static void logError(String msg) {
		if(DEBUG) {
			Log.e(TAG_ERROR, msg);
		}
	}
	
	public static void logErrorThrowable(String msg, Throwable throwable) {
		if(DEBUG) {
			Log.e(TAG_ERROR, msg, throwable);
		}
	}
	
	public static void logErrorTag(String tag, String msg) {
		if(DEBUG) {
			Log.e(tag, msg);
		}
	}
	
	public static void logThrowable(Throwable throwable) {
		logErrorThrowable(null, throwable);
	}
	
	public static void logErrorTagThrowable(String tag, String msg, Throwable throwable) {
		if(DEBUG) {
			Log.e(tag, msg, throwable);
		}
	}
	
	public static void logInfo(String msg) {
		if(DEBUG) {
			Log.i(TAG_LOG, msg);
		}
	}
	
	public static void logInfoTag(String tag, String msg) {
		if(DEBUG) {
			Log.i(tag, msg);
		}
	}
	
	public static void logVerbose(String tag, String msg) {
		if(DEBUG) {
			Log.v(tag, msg);
		}
	}
	
	public static void logDebug(String tag, String msg) {
		if(DEBUG) {
			Log.d(tag, msg);
		}
	}
}
