/*
 * Runs the SDK's initialization request as a TaskListener. onPreExecute checks connectivity and
 * shows a progress dialog that cannot be cancelled. doInBackground waits for a network if needed,
 * then calls ZyApiClient.queryInit. onPostExecute dismisses the dialog and reports to the init
 * listener registered on ZYGameManager. The connected flag set in onPreExecute is read and updated
 * in doInBackground, so the callbacks must run in that order.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.account.UserInfo;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class InitTask implements TaskListener {

    ProgressDialog progressDialog = null;
    boolean connected;

    @Override
    public void onPreExecute() {
        connected = NetworkUtils.isNetworkConnected(ZYGameManager.getApplicationContext());

        Logger.logInfoTag("pay", "pay---" + connected);
        progressDialog = new ProgressDialog(ZYGameManager.getApplicationContext(),
                ResourceUtil.getStyleId(ZYGameManager.getApplicationContext(), "DialogBaseTheme"));
        progressDialog.setMessage("正在初始化，请稍后");
        progressDialog.show();
        progressDialog.setCancelable(false);

    }

    @Override
    public Object doInBackground(Object... params) {
        // When offline, NetworkUtils.enableGprs is called and connectivity is polled every 500 ms
        // until connected or more than 20000 ms have passed, about 40 checks. The query runs
        // either way, and an exception during the wait just ends the wait.
        if (!connected) {
            long startTime = System.currentTimeMillis();

            NetworkUtils.enableGprs(ZYGameManager.getApplicationContext());
            long lastedTime = System.currentTimeMillis();

            try {

                // 最多等待20秒网络连接
                while (!connected && lastedTime - startTime <= 20000) {
                    Thread.sleep(500);

                    connected = NetworkUtils.isNetworkConnected(ZYGameManager.getApplicationContext());

                    lastedTime = System.currentTimeMillis();
                }

            } catch (Exception e) {
            }
        }

        return ZyApiClient.queryInit();

    }

    @Override
    public void onCancel(String tag) {
    }

    @Override
    public void onPostExecute(String tag, Object object) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        ZYInitListener initLisnter = ZYGameManager.getInitLisnter();

        // A null result is reported as OTHER_ERROR. A non-null result is cast to AppInfoResponse,
        // so queryInit must return that type or null.
        if (object != null) {

            AppInfoResponse result = (AppInfoResponse) object;

            if (result.getStatus() == ResultCode.SUCCESS) {
                // The float view flags come from the AppInfo held by ZyConfig, not from the
                // response, and each counts as on only when it equals 1.
                ZYFloatView.initFloatView(ZYGameManager.getApplicationContext(), ZyConfig.getInstance().getAppInfo()
                        .getHasGameGift() == 1, ZyConfig.getInstance().getAppInfo().getHasGameGuide() == 1);

                if (initLisnter != null) {
                    ZYGameManager.showWelCom(ZYGameManager.getApplicationContext());

                    UserInfo userInfo = new UserInfo();

                    userInfo.setOpenId(ZyConfig.getInstance().getAppInfo().getUin());

                    userInfo.setNickName(DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getNickName());

                    userInfo.setAccessToken(ZyConfig.getInstance().getAppInfo().getAccessToken());

                    // With sLoginCheckForPay set, iniSuccess is not called here and LoginCheckTask
                    // handles the rest. Above HONEYCOMB it runs on the thread pool executor so it
                    // is not queued behind other AsyncTasks; on HONEYCOMB and earlier it uses
                    // plain execute.
                    if (ZYGameManager.sLoginCheckForPay) {
                        LoginCheckTask loginTask = new LoginCheckTask(ZYGameManager.getApplicationContext(), ZyConfig
                                .getInstance().getAppInfo().getUin(), ZyConfig.getInstance().getAppInfo()
                                .getAccessToken());

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        else {
                            loginTask.execute();
                        }
                    }

                    else {
                        initLisnter.iniSuccess(userInfo);
                    }

                }

            } else {
                Logger.logError(result.getStatus().message);
                if (initLisnter != null) {
                    initLisnter.iniFail(result.getStatus().message);
                }
            }
        } else if (initLisnter != null) {
            initLisnter.iniFail(ResultCode.OTHER_ERROR.message);
        }
        // Runs on every outcome, including when enableGprs was never called in doInBackground.
        NetworkUtils.disableGprs(ZYGameManager.getApplicationContext());
    }
}
