/*
 * Listens for account-app broadcasts and package add/remove broadcasts, and turns each one into a
 * state code sent as an empty message to the handler that ZYGameManager exposes. Login, logout,
 * cancel and phone-binding actions map to their matching codes, and logout also clears
 * ZYGameManager.sLoginCheckForPay and the local data. The login-cancel action uses
 * sLoginCheckForPay as a one-shot switch: while the flag is set, the cancel is not reported and
 * the flag is cleared instead.
 */
package com.eltavo.pay.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.droi.accout.sdk.DroiAccount;

import unnamed.ZyConfig;

public class AccountUpdateReceiver extends BroadcastReceiver {

    /**
     * When ZYGameManager has no handler set, the state change is dropped rather than queued, and
     * no payload goes with the code.
     */
    private void sendStateMessage(int code) {
        if (ZYGameManager.getHandler() != null) {
            ZYGameManager.getHandler().sendEmptyMessage(code);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        if ("droi.account.intent.action.ACCOUNT_UPDATED".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.getString("updatedInfo");
            }
        } else if ("droi.account.intent.action.ACCOUNT_LOGIN".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.getString("userInfo");
            }
            sendStateMessage(ZYGameManager.ACCOUNT_HAS_LOGIN);
        } else if ("droi.account.intent.action.ACCOUNT_DELETED".equals(action)) {
            sendStateMessage(ZYGameManager.ACCOUNT_LOGOUT);
            // Clearing the flag means a later login-cancel broadcast is reported again instead of
            // being swallowed.
            ZYGameManager.sLoginCheckForPay = false;
            // 退出登录清除本地数据
            if (ZYGameManager.getApplicationContext() != null) {
                // Local data is cleared only when ZYGameManager already holds an application
                // context, but it is the receiver's own context that is passed to clearLocalData.
                ZyConfig.getInstance().clearLocalData(context);
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String dataString = intent.getDataString();
            // Package broadcasts carry data like "package:com.example.app", so dropping the 8
            // characters of "package:" leaves the bare package name to compare.
            dataString = dataString.substring(8);
            if (dataString.equals("com.droi.account"))
                sendStateMessage(ZYGameManager.ACCOUNT_INSTALLED);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String dataString = intent.getDataString();
            dataString = dataString.substring(8);
            if (dataString.equals("com.droi.account")) {
                sendStateMessage(ZYGameManager.ACCOUNT_INSTALLED);
                // After removal, checkAccount decides whether a logout code is sent as well.
                if (!DroiAccount.getInstance(context).checkAccount())
                    sendStateMessage(ZYGameManager.ACCOUNT_LOGOUT);
            }
        } else if (action.equals("droi.account.intent.syncinfo.LOGIN_CANCELLED")) {
            // The cancel is reported only when no pay-time login check is pending; otherwise the
            // pending check is consumed silently.
            if (!ZYGameManager.sLoginCheckForPay) {
                sendStateMessage(ZYGameManager.ACCOUNT_LOGIN_CANCEL);
            } else {
                ZYGameManager.sLoginCheckForPay = false;
            }
        } else if (action.equals("droi.account.intent.syncinfo.PHONE_BINDED")) {
            sendStateMessage(ZYGameManager.ACCOUNT_BINDED);
        }
    }
}
