/*
 * Single callback that receives the UserInfo once a login completes.
 */
package unnamed;

import com.eltavo.pay.sdk.account.UserInfo;

/**
 * 登录完成
 * 
 */
public interface LoginListener {

    public void onLogin(UserInfo userInfo);

}
