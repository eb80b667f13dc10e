/*
 * Hides both the pay-cancel view and the pay-status view that ZYFloatView holds statically.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatView;

public class PayStatusCloseClickListener implements View.OnClickListener {
    public void onClick(View v) {
        ZYFloatView.getPayCancelView().setVisibility(View.GONE);
        ZYFloatView.getPayStatusView().setVisibility(View.GONE);
    }
}
