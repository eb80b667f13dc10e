/*
 * Click listener that closes its dialog if showing, starts a logout task on a thread pool, and
 * records operation code 017.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

public class LogoutClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    public LogoutClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The thread pool executor lets this task run beside other AsyncTasks rather than queue
        // serially behind them.
        new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        OpRecordDbHelper.getInstance(this.context).insertRecord("017", "");
    }
}
