/*
 * Passes a click to ZYFloatView.showLoginOut with the context captured at construction; the
 * clicked view is not used.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatView;

public class ShowLoginOutClickListener implements View.OnClickListener {
    private final Context context;

    public ShowLoginOutClickListener(Context context) {
        this.context = context;
    }

    public void onClick(View v) {
        ZYFloatView.showLoginOut(this.context);
    }
}
