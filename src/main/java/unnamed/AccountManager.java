package unnamed;

import android.content.Context;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.account.UserInfo;

/**
 * 星河账号登录
 */
public class AccountManager {

	/**
	 * 已登录则直接回调；未登录则打开星河账号登录，登录结果经ACCOUNT_LOGIN广播返回
	 */
	public static void login(Context context, LoginListener listener) {
		DroiAccount account = DroiAccount.getInstance(context);
		if (account.checkAccount()) {
			UserInfo userInfo = new UserInfo();
			userInfo.setNickName(account.getNickName());
			userInfo.setAccessToken(account.getToken());
			listener.onLogin(userInfo);
		} else {
			account.login();
		}
	}
}
