/*
 * Starts payment initialization in the game SDK after a login callback supplies a user.
 */
package unnamed;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.account.UserInfo;

public class PayInitLoginListener implements LoginListener {

	@Override
	public void onLogin(UserInfo user) {
		// A null user skips payment initialization.
		if (user != null) {
			ZYGameManager.payInit();
		}
	}

}
