/*
 * Dispatches account events posted to this Handler by msg.what, writing an operation record
 * through OpRecordDbHelper before acting in most cases. Install results either start the APK
 * install or fail initialization. A logged-in account proceeds to payInit, while a cancelled login
 * fails initialization. Logout clears the account and removes the floating view. Phone binding
 * either starts DroiAccount binding or reports a failure to the recharge listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class SdkMessageHandler extends Handler {
	private final Context context;
	public SdkMessageHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// arg1 of 1 records and installs, 2 records and fails init, and any other value is
		// ignored.
		case ZYGameManager.ACCOUNT_APK_INSTALL:
			// account plugin install result
			switch (msg.arg1) {
			case 1:
				OpRecordDbHelper.getInstance(context).insertRecord("001", "");
				AccountInstaller.installApk(context);
				break;
			case 2:
				OpRecordDbHelper.getInstance(context).insertRecord("002", "");
				ZYGameManager.initFailed("安装星河账号插件失败!");
				break;
			default:
				break;
			}
			break;
		case ZYGameManager.ACCOUNT_HAS_LOGIN:
			OpRecordDbHelper.getInstance(context).insertRecord("016", "");
			ZYGameManager.payInit();
			break;
		case ZYGameManager.ACCOUNT_LOGIN_CANCEL:
			OpRecordDbHelper.getInstance(context).insertRecord("004", "");
			ZYGameManager.initFailed("取消登录");
			break;
		case ZYGameManager.ACCOUNT_LOGOUT:
			// Unlike the other handled cases, logout writes no operation record.
			ZYGameManager.accountLogout();
			ZYFloatView.removeFloatView();
			break;
		case ZYGameManager.ACCOUNT_BIND_PHONE:
			// phone binding: 1 = bind, 2 = cancelled
			switch (msg.arg1) {
			case 1:
				OpRecordDbHelper.getInstance(context).insertRecord("007", "");
				DroiAccount droiAccount = DroiAccount
						.getInstance(ZYGameManager.getApplicationContext());
				droiAccount.bindPhone();
				break;
			case 2:
				OpRecordDbHelper.getInstance(context).insertRecord("008", "");
				ZYRechargeListener zyRecgListener = ZYGameManager
						.getZYRechargeListener();
				if (zyRecgListener != null) {
					// Fails with null params, so a listener must accept a null order here.
					zyRecgListener.fail(null, "取消绑定");
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
}
