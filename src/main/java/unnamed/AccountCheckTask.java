package unnamed;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Handler;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;

/**
 * 检测星河账号是否安装、是否已登录；未安装时准备账号插件apk
 */
public class AccountCheckTask extends AsyncTask<Void, Void, Integer> {
	private static final String ACCOUNT_PACKAGE = "com.droi.account";
	private final Context context;
	private int installResult;

	public AccountCheckTask(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (isAccountInstalled()) {
			return (int) (DroiAccount.getInstance(context).checkAccount()
					? ZYGameManager.ACCOUNT_HAS_LOGIN : ZYGameManager.ACCOUNT_NEED_LOGIN);
		}
		// 1：插件准备完成，可以安装 2：准备失败
		installResult = AccountInstaller.prepareApk(context) ? 1 : 2;
		return (int) ZYGameManager.ACCOUNT_APK_INSTALL;
	}

	@Override
	protected void onPostExecute(Integer state) {
		if (state == ZYGameManager.ACCOUNT_NEED_LOGIN) {
			ZYGameManager.needAccountLogin(context);
			return;
		}
		Handler handler = ZYGameManager.getHandler();
		if (handler != null) {
			handler.obtainMessage(state, installResult, 0).sendToTarget();
		}
	}

	private boolean isAccountInstalled() {
		try {
			context.getPackageManager().getPackageInfo(ACCOUNT_PACKAGE, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
}
