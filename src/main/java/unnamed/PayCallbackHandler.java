/*
 * Dispatches payment results that arrive as messages whose obj is an order id string. Code 0
 * starts an OrderQueryTask with a WxPayCallbackImpl for that order. Codes 1 and 2 are passed to
 * the activity's callBackToWeb, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltavo.pay.sdk.RechargeActivity;

public class PayCallbackHandler extends Handler {
    final RechargeActivity activity;

    public PayCallbackHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // The cast runs before the switch, so an obj that is not a String throws even for codes
        // that would be ignored.
        String orderId = (String) msg.obj;
        switch (what) {
            case 0:
                new OrderQueryTask(activity, orderId, new WxPayCallbackImpl(activity, orderId)).execute(new Void[0]);
                break;
            case 1:
                activity.callBackToWeb(orderId, 1);
                break;
            case 2:
                activity.callBackToWeb(orderId, 2);
                break;
            default:
                break;
        }
    }
}
