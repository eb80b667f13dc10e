package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eltavo.pay.sdk.ZYGameManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 星河账号插件的安装：apk随游戏放在assets中
 */
public class AccountInstaller {
	private static final String ACCOUNT_APK = "DroiAccount.apk";

	private static File getApkFile() {
		return new File(ZyConfig.STORAGE_DIR, ACCOUNT_APK);
	}

	/**
	 * 从assets中取出插件apk到存储目录
	 */
	static boolean prepareApk(Context context) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(ACCOUNT_APK);
			File file = getApkFile();
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			Logger.logErrorTag("AccountInstaller", "prepareApk--" + e.getMessage());
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 调用系统安装器安装插件，结果经onActivityResultCallBack(REQ_INSTALL)返回
	 */
	public static void installApk(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, ZYGameManager.REQ_INSTALL);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
