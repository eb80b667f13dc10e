/*
 * Stand-in for the Droi account app (com.droi.account) and its SDK, a sign-in service that can't be had
 * here. Written from the SDK's callers: it holds the signed-in account as the account app would, asks the
 * account app's screens by Intent, and sends the account app's broadcasts. The host's part (the example,
 * a test) plays the user in the account app through signIn.
 */
package com.droi.accout.sdk;

import android.content.Context;
import android.content.Intent;

public class DroiAccount {
	public static final String ACCOUNT_PACKAGE = "com.droi.account";
	public static final String ACTION_ACCOUNT_LOGIN = "droi.account.intent.action.ACCOUNT_LOGIN";
	public static final String ACTION_ACCOUNT_DELETED = "droi.account.intent.action.ACCOUNT_DELETED";
	public static final String ACTION_LOGIN = "droi.account.intent.action.LOGIN";
	public static final String ACTION_BIND_PHONE = "droi.account.intent.action.BIND_PHONE";

	private static DroiAccount sInstance;

	private final Context mContext;
	private String mOpenId;
	private String mNickName;
	private String mToken;
	private String mBindPhone;

	private DroiAccount(Context context) {
		mContext = context;
	}

	/** One account per device (application); a new application starts signed out. */
	public static synchronized DroiAccount getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DroiAccount(app);
		}
		return sInstance;
	}

	/** Whether an account is signed in. */
	public boolean checkAccount() {
		return mToken != null;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getNickName() {
		return mNickName;
	}

	public String getToken() {
		return mToken;
	}

	public String getBindPhone() {
		return mBindPhone;
	}

	/** Opens the account app's sign-in screen; the result comes back as ACCOUNT_LOGIN. */
	public void login() {
		startAccountScreen(ACTION_LOGIN);
	}

	/** Opens the account app's bind-phone screen. */
	public void bindPhone() {
		startAccountScreen(ACTION_BIND_PHONE);
	}

	/** Signs the account out, as the account app does, and tells the apps. */
	public void tokenInvalidate() {
		mOpenId = null;
		mNickName = null;
		mToken = null;
		mBindPhone = null;
		mContext.sendBroadcast(new Intent(ACTION_ACCOUNT_DELETED));
	}

	/** Host's part: the user signs in in the account app. */
	public void signIn(String openId, String nickName, String token, String bindPhone) {
		mOpenId = openId;
		mNickName = nickName;
		mToken = token;
		mBindPhone = bindPhone;
		mContext.sendBroadcast(new Intent(ACTION_ACCOUNT_LOGIN));
	}

	private void startAccountScreen(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(ACCOUNT_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
