/*
 * Opens the strategy page on click. With no strategy URL in ZyConfig or no network, a StrategyTask
 * built with the account open id runs on the thread-pool executor. Otherwise the cached page for
 * the URL is shown. Op code "012" is recorded in both cases.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class StrategyClickListener implements View.OnClickListener {
    private final Context context;

    public StrategyClickListener(Context context) {
        this.context = context;
    }

    public void onClick(View v) {
        if (ZyConfig.getInstance().getStrategyUrl() == null || !NetworkUtils.isNetworkConnected(this.context)) {
            ZYFloatView.setStrategyTask(new StrategyTask(this.context, DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId()));
            ZYFloatView.getStrategyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            PayFlags.showCachedPage(ZyConfig.getInstance().getStrategyUrl(), this.context);
        }
        OpRecordDbHelper.getInstance(this.context).insertRecord("012", "");
    }
}
