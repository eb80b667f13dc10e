/*
 * Callback interface reporting initialization success with user info, failure with a message, and
 * account logout.
 */
package com.eltavo.pay.sdk.listener;

import com.eltavo.pay.sdk.account.UserInfo;

public interface ZYInitListener{
	/**
	 * 初始化成功
	 */
	void iniSuccess(UserInfo userInfo);
	
	/**
	 * 初始化失败
	 */
	void iniFail(String msg);
	
	/**
	 * 注销
	 */
	void accountLogout();
}
