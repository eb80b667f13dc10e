/*
 * Opens recharge on click, but first requires a bound phone. Without one, the bind-phone flow
 * starts and the method returns before recording anything. With one, the recharge listener is
 * cleared. Then either a RechargeTask runs on the thread pool (no recharge URL or no network) or
 * the cached recharge page is shown.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class RechargeClickListener implements View.OnClickListener {
    private final Context context;

    public RechargeClickListener(Context context) {
        this.context = context;
    }

    public void onClick(View v) {
        if (TextUtils.isEmpty(DroiAccount.getInstance(this.context).getBindPhone())) {
            ZYGameManager.bindPhone(this.context);
            return;
        } else {
            ZYGameManager.cleanZYRechargeListener();
            if (ZyConfig.getInstance().getRechargeUrl() == null || !NetworkUtils.isNetworkConnected(this.context)) {
                ZYFloatView.setRechargeTask(new RechargeTask(this.context));
                ZYFloatView.getRechargeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                PayFlags.showCachedRecharge(null, ZyConfig.getInstance().getRechargeUrl(), this.context);
            }
        }
        // Op code "010" is recorded only for accounts with a bound phone.
        OpRecordDbHelper.getInstance(this.context).insertRecord("010", "");
    }
}
