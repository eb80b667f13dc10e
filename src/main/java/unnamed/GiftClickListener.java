/*
 * Opens the gift page on click. When ZyConfig has no gift URL or the network is down, a GiftTask
 * is built with the channel and the account open id and run on the shared thread-pool executor.
 * Otherwise the cached page for that URL is shown. Op code "011" is then recorded.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.window.ZYFloatView;

public class GiftClickListener implements View.OnClickListener {
    private final Context context;

    public GiftClickListener(Context context) {
        this.context = context;
    }

    public void onClick(View v) {
        try {
            if (ZyConfig.getInstance().getGiftUrl() == null || !NetworkUtils.isNetworkConnected(this.context)) {
                ZYFloatView.setGiftTask(new GiftTask(this.context, ZyConfig.getInstance().getChannel(), DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId()));
                ZYFloatView.getGiftTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                PayFlags.showCachedPage(ZyConfig.getInstance().getGiftUrl(), this.context);
            }
            OpRecordDbHelper.getInstance(this.context).insertRecord("011", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
