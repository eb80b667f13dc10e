/*
 * Runs one Alipay payment for an order string on whatever thread executes it, and posts the
 * outcome, carrying the caller's tag, to the given Handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝所做
 * 
 */
class PayRunnable implements Runnable {

    private final Activity mAlipayActivity;

    private final Handler mAlipayHandler;

    private final String mOrderInfo;

    private final String mTag;

    PayRunnable(Activity activity, String orderInfo, String tag, Handler handler) {
        mAlipayActivity = activity;
        mOrderInfo = orderInfo;
        mTag = tag;
        mAlipayHandler = handler;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(mAlipayActivity);
        // pay returns only when the payment flow ends, and its result string is parsed to get the
        // status code compared below.
        String result = alipay.pay(mOrderInfo);
        ResultParser resultObj = new ResultParser(result);
        String resultStatus = resultObj.getResultStatus();
        Message msg = new Message();
        // Sets msg.what to 1 for 9000, 0 for 8000, and 2 for any other value, including a null
        // status.
        if (TextUtils.equals(resultStatus, "9000")) {

            // 支付成功
            msg.what = 1;
            msg.obj = mTag;
            mAlipayHandler.sendMessage(msg);

        } else if (TextUtils.equals(resultStatus, "8000")) {

            // 支付结果确认中
            msg.what = 0;
            msg.obj = mTag;
            mAlipayHandler.sendMessage(msg);

        } else {
            // 支付失败
            msg.what = 2;
            msg.obj = mTag;
            mAlipayHandler.sendMessage(msg);
        }
    }
}
