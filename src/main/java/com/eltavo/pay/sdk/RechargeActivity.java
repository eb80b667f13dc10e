/*
 * Hosts a payment web page in a WebView and exposes this activity to the page's script as
 * "kkgame", so the page drives the native side through the @JavascriptInterface methods: button
 * and title changes, payment results, and WeChat Pay or Alipay starts. Bridge calls arrive off the
 * main thread, so the ones that update views or report a result are posted to mHandler, which is
 * built on the main thread in onCreate. Results go back either to ZYGameManager's recharge
 * listener through payCallBack, which then closes the activity, or to the page through
 * callBackToWeb. The WeChat receivers are registered in onCreate and unregistered in onDestroy,
 * and a static flag blocks overlapping Alipay starts.
 */
package com.eltavo.pay.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.wx.WxPayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlipayPay;
import unnamed.BackButtonHider;
import unnamed.BackButtonShower;
import unnamed.CloseButtonHider;
import unnamed.CloseButtonShower;
import unnamed.DialogDismissListener;
import unnamed.ExitClickListener;
import unnamed.QueryingStatusUpdater;
import unnamed.FocusOnTouchListener;
import unnamed.JsBackClickListener;
import unnamed.NetworkUtils;
import unnamed.OpRecordDbHelper;
import unnamed.PayCallbackHandler;
import unnamed.PayCallbackRunnable;
import unnamed.PayDialogConfirmListener;
import unnamed.PayFlags;
import unnamed.PayQueryStarter;
import unnamed.PayWebViewClient;
import unnamed.ProgressWebChromeClient;
import unnamed.ResourceUtil;
import unnamed.TitleUpdater;
import unnamed.TokenResponse;
import unnamed.WxPayDialogCallbackImpl;

/**
 * 充值Activity
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RechargeActivity extends Activity {

    public WebView webView;
    public ProgressBar bar;

    /**
     * Page address read from the "url" extra; it is null when the extra is absent.
     */
    private String url;
    /**
     * Once the page has loaded, onBackPressed uses this to choose between closing directly (false)
     * and handing navigation to the page's iDroiBack() (true).
     */
    public boolean mJsSuccess;
    /**
     * Order parameters from the "params" extra, passed unchanged to the recharge listener in
     * payCallBack.
     */
    public PayParams payParams;
    /**
     * Only changes the wording of the confirmation dialog shown when back is pressed before the
     * page has loaded.
     */
    public boolean isRecharegSuccess = false;
    public String ZYOrderId;
    protected TokenResponse response;

    public static final String ACTION_SEND_SMS_RECHARGE = "com.tyd.kk.send_sms_recharge";
    /** 订单id */
    public static final String EXTRA_RECHARGE_ID = "extra_recharge_id";
    public static final String EXTRA_RECHARGE_EXTRA = "extra_recharge_extra";
    private static final String JS_KKGAME = "kkgame";
    /** 用户唯一id (uid) */
    public static final String EXTRA_URECHARGE_ID = "extra_urecharge_id";
    /** 代表充值结果的常量 是否成功 */
    public static final String EXTRA_RECHARGE_RESULT = "extra_recharge_result";

    public static final String EXTRA_RECHARGE_AMOUNT = "extra_recharge_amount";
    /**充值方式 */
    public static final String EXTRA_RECHARGE_MODE = "extra_recharge_mode";
    public static final int RECHARGE_INVIOLABLE = 0x1;
    private Intent intent;
    /**
     * Created in onCreate on the main thread, so runnables posted from the JavaScript bridge run
     * on the UI thread.
     */
    public Handler mHandler;

    // =================================微信支付使用====================================//
    public WxPayManager mWxPayManager;
    private WxPayManager.WxPayReceiver mWxPayReceiver;
    private WxPayManager.InstallReceiver mInstallReceiver;
    private WxPayDialogCallbackImpl mWxCallBackListener;
    /**
     * Kept so that onResume can restart a pending WeChat payment and callBackToWeb can report it
     * as outOrderId.
     */
    private String mPrePayId;
    /**
     * Static so that setIsPayBack can set it without a reference to the activity; onResume
     * consumes it once and resets it.
     */
    public static boolean mIsPayBack = false;
    // =================================微信支付使用====================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "zy_pay_web_layout"));
        intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            payParams = (PayParams) intent.getSerializableExtra("params");
        }

        mHandler = new Handler();


        // initView must run first, because it assigns webView, which the next two steps
        // dereference.
        initView();
        webView.loadUrl(url);

        webViewSetting();

        // Creates mWxPayManager, which onResume uses without a null check, so this must happen
        // during onCreate.
        registerWxPayReceiver();
    }

    @SuppressLint("JavascriptInterface")
    private void webViewSetting() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnTouchListener(new FocusOnTouchListener(this));
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // kkgame.<name>(...).
        webView.addJavascriptInterface(this, JS_KKGAME);
    }
    public ImageView mCloseBtn;
    public TextView mTitleTv;
    public ImageView mBackBtn;
    private void initView() {
        webView = (WebView) findViewById(ResourceUtil.getResId(this, "zy_webview"));
        bar = (ProgressBar) findViewById(ResourceUtil.getResId(this, "zy_probar_web"));
        mTitleTv = (TextView) findViewById(ResourceUtil.getResId(this, "zy_web_title"));
        mBackBtn = (ImageView) findViewById(ResourceUtil.getResId(this, "zy_btn_web_back"));
        mCloseBtn = (ImageView) findViewById(ResourceUtil.getResId(this, "zy_web_close"));
        // The close button starts hidden, and the page can reveal it with
        // eltavo_show_close_button.
        mCloseBtn.setVisibility(View.GONE);

        // 点击关闭按钮
        mCloseBtn.setOnClickListener(new ExitClickListener(this));
        mBackBtn.setOnClickListener(new JsBackClickListener(this));
    }

    /**
     * 点击back键最终执行的语句
     */
    @Override
    public void onBackPressed() {
        // PayFlags.pageLoaded is shared static state; eltavo_back clears it, so a later instance
        // starts in the not-loaded branch until something sets it again.
        if (PayFlags.pageLoaded) {
            if (!mJsSuccess) {
                finish();
                // Mobile data is switched off after closing, as eltavo_back and payCallBack also
                // do.
                NetworkUtils.disableGprs(this);
            } else {
                // 交给网页处理返回
                webView.loadUrl("javascript:iDroiBack()");
            }
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    RechargeActivity.this, ResourceUtil.getStyleId(this, "DialogBaseTheme"));
            dialog.setTitle("提示");

            if (!isRecharegSuccess) {
                dialog.setMessage("是否放弃支付?");
            } else {
                dialog.setMessage("是否退出？");
            }

            // The confirm and cancel actions are delegated to listener objects that hold this
            // activity.
            dialog.setPositiveButton("确定", new PayDialogConfirmListener(this));
            dialog.setNegativeButton("取消", new DialogDismissListener(this));
            dialog.create().show();
        }
    }

    /**
     * 取出短信接收号
     */
    private String getSmsNumber(String body) {
        String number = null;
        // Takes the text between the first ':' and the first '?', or everything after ':' when
        // there is no '?'; for example, "sms:12345?body=hi" gives "12345". Without a ':' the
        // result is null.
        if (body.contains(":")) {
            int start = body.indexOf(':') + 1;
            int end = body.indexOf('?');
            if (end != -1) {
                number = body.substring(start, end);
            } else {
                number = body.substring(start);
            }
        }
        return number;
    }

    /**
     * 取出短信内容
     */
    private String getSmsBody(String body) {
        String bodyStr = null;
        // Reads the query after the first '?', splits it on '&' and URL-decodes the value of a
        // "body=" parameter as UTF-8; if there are several, the last one wins. For example,
        // "sms:12345?body=hi%20there" gives "hi there", and the result is null when there is no
        // '?' or no body parameter.
        if (body.contains("?")) {
            String argStr = body.substring(body.indexOf('?') + 1);
            String[] args = argStr.split("&");
            for (String arg : args) {
                if (arg.startsWith("body=")) {
                    try {
                        bodyStr = URLDecoder.decode(arg.substring(5), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bodyStr;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When mIsPayBack has been set through setIsPayBack, the WeChat dialog is dismissed, the
        // payment is stopped and the flag is reset, so this happens only once.
        if (mIsPayBack) {
            mWxPayManager.dismissDialog();
            mWxPayManager.stopPay();
            mIsPayBack = false;
        }
        // If the manager still wants a payment started, it is retried with the prepay id and
        // callback saved by eltavo_pay_by_wx; before any WeChat order the callback is null, so
        // nothing happens.
        if (mWxPayManager.shouldStartPay() && mWxCallBackListener != null) {
            mWxPayManager.preparePay(mPrePayId, mWxCallBackListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 复制礼包码到剪切板,可JS直接调用
     */
    @JavascriptInterface
    public void eltavo_copy_gift_code(String giftCode) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(giftCode);
    }

    /**
     * web页面返回
     */
    @JavascriptInterface
    public void eltavo_back() {
        // Resetting the shared flag before finishing means a later RechargeActivity begins in the
        // not-loaded state.
        PayFlags.pageLoaded = false;
        finish();
        NetworkUtils.disableGprs(this);
    }

    /**
     * Web支付结果
     *
     * @param status
     *         - 支付状态; -1表示用户取消; 0表示正在处理; 1表示支付成功 2表示支付失败
     * @param orderId
     *         - 订单ID
     * @param errorMsg
     *         - 失败信息
     */
    @JavascriptInterface
    public void eltavo_pay_result(final int status, final String orderId, final String errorMsg){
        // The bridge thread only hands the three values to a PayCallbackRunnable on mHandler, so
        // handling happens on the UI thread.
        mHandler.post(new PayCallbackRunnable(this, status, orderId, errorMsg));
    }

    public final void payCallBack(final int status, final String orderId, final String errorMsg) {
        ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
        // Status values follow the page's contract of -1 cancel, 0 still processing, 1 success and
        // 2 failure; any other value only closes the activity.
        switch (status) {
            case ZY_PAY_CANCEL:
                if (listener != null) {
                    listener.fail(payParams, "用户取消支付");
                }
                break;

            case ZY_PAY_NO_PAY:
                if (listener != null) {
                    // A still-processing result starts status polling only when a listener exists,
                    // and the first poll is scheduled 30 seconds later on mHandler.
                    jwPayHandlingCallBack(orderId);
                }
                break;

            case ZY_PAY_SUCCESS:
                if (listener != null) {
                    listener.success(payParams, orderId);
                } else {
                    // With no listener to notify, a success is stored as an operation record under
                    // code "013".
                    OpRecordDbHelper.getInstance(this).insertRecord("013", "");
                }
                break;

            case ZY_PAY_FAIL:
                if (listener != null) {
                    listener.fail(payParams, "支付失败：" + errorMsg);
                }
                break;

            default:
                break;
        }
        // Runs for every status, including 0, so the activity closes right after polling is
        // scheduled.
        finish();
        NetworkUtils.disableGprs(this);
    }

    /**
     * 隐藏返回按钮.
     */
    @JavascriptInterface
    public void eltavo_pay_hide_backbtn() {
        mHandler.post(new BackButtonHider(this));
    }

    /**
     * 显示返回按钮.
     */
    @JavascriptInterface
    public void eltavo_pay_show_backbtn() {
        mHandler.post(new BackButtonShower(this));
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void eltavo_set_title(final String title) {
        // As with the button bridge methods, the change is posted because views may only be
        // touched on the UI thread.
        mHandler.post(new TitleUpdater(this, title));
    }

    /**
     * 显示关闭按钮.
     */
    @JavascriptInterface
    public void eltavo_show_close_button() {
        mHandler.post(new CloseButtonShower(this));
    }

    /**
     * 隐藏关闭按钮 .
     */
    @JavascriptInterface
    public void eltavo_hide_close_button() {
        mHandler.post(new CloseButtonHider(this));
    }

    // =================================微信支付使用====================================//

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerWxPayReceiver in onCreate and removes both receivers.
        unRegisterWxPayReceiver();
    }

    /**
     * 微信支付调用入口
     * @param order
     *        - 服务器返回的微信支付订单信息
     */
    @JavascriptInterface
    public void eltavo_pay_by_wx(String order) {
        try {
            // Cleared first so that a stale flag from an earlier payment does not stop this one in
            // onResume.
            mIsPayBack = false;
            JSONObject orderJson = new JSONObject(order);
            String code = orderJson.getString("code");
            // Only a "SUCCESS" code starts a payment; a missing key throws JSONException, which is
            // logged, and nothing is started.
            if (!TextUtils.isEmpty(code) && code.equals("SUCCESS")) {
                mPrePayId = orderJson.getString("prepay_id");
                String orderId = orderJson.getString("orderId");
                // The callback and mPrePayId are stored so that onResume can retry the same order.
                mWxCallBackListener = new WxPayDialogCallbackImpl(this, orderId);
                mWxPayManager.preparePay(mPrePayId, mWxCallBackListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信注册广播
     */
    private void registerWxPayReceiver() {
        mWxPayManager = new WxPayManager(this);
        // Both receivers are inner classes bound to this manager instance.
        mInstallReceiver = mWxPayManager.new InstallReceiver();
        IntentFilter installBroad = new IntentFilter();
        installBroad.addAction(Intent.ACTION_PACKAGE_REMOVED);
        installBroad.addAction(Intent.ACTION_PACKAGE_REPLACED);
        installBroad.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of them.
        installBroad.addDataScheme("package");
        registerReceiver(mInstallReceiver, installBroad);

        mWxPayReceiver = mWxPayManager.new WxPayReceiver();
        IntentFilter payBroad = new IntentFilter();
        payBroad.addAction("com.eltavo.pay.sdk.WX_PAY_RESULT");
        // Payment results are expected as a broadcast with this custom action.
        registerReceiver(mWxPayReceiver, payBroad);
    }

    /**
     * 取消微信注册广播
     */
    private void unRegisterWxPayReceiver() {
        unregisterReceiver(mWxPayReceiver);
        unregisterReceiver(mInstallReceiver);
    }

    public static void setIsPayBack(boolean isPayBack) {
        RechargeActivity.mIsPayBack = isPayBack;
    }

    // =================================微信支付使用====================================//

    // =================================支付宝支付使用====================================//
    /**
     * 支付宝支付调用入口
     *
     * @param order
     *        - 支付宝支付信息
     */
    @JavascriptInterface
    public void eltavo_pay_by_alipay(final String order) {
        // sAlipayStart is static, so it blocks a second start, even from another instance, until
        // callBackToWeb or a rejected order resets it.
        if (sAlipayStart) {
            return;
        }
        sAlipayStart = true;
        String orderNumber, propsName, amount;
        int result;
        try {
            JSONObject jsonObject = new JSONObject(order);
            // Only result 1 leads to a payment; any other value, or a missing field, clears the
            // guard at once.
            result = jsonObject.getInt("result");
            if (result == 1) {
                orderNumber = jsonObject.getString("orderNumber");
                propsName = jsonObject.getString("propsName");
                amount = jsonObject.getString("amount");
                AlipayPay.pay(this, orderNumber, propsName, amount, mAlipayHandler);
            } else {
                sAlipayStart = false;
            }
        } catch (JSONException e) {
            sAlipayStart = false;
            e.printStackTrace();
        }
    }

    /**
     * Created during construction, before onCreate, with this activity passed in; AlipayPay.pay is
     * given it to deliver its outcome.
     */
    private Handler mAlipayHandler = new PayCallbackHandler(this);
    private static boolean sAlipayStart = false;

    public int MAX_QUERY_TIME = 3;
    public int mCurrentTime = 0;

    // =================================支付宝支付使用====================================//

    private final int ZY_PAY_CANCEL = -1;
    /**
     * These match the status codes documented on eltavo_pay_result.
     */
    private final int ZY_PAY_NO_PAY = 0;
    private final int ZY_PAY_SUCCESS = 1;
    private final int ZY_PAY_FAIL = 2;

    public int JW_MAX_QUERY_TIME = 4;
    public int mJWCurrentTime = 0;

    /**
     * 即往支付统一回调处理
     */
    private void jwPayHandlingCallBack(final String orderId) {
        // The querying state is posted first so it shows at once; mJWCurrentTime is reset so each
        // order starts a fresh count, and the first query waits 30 000 ms.
        mHandler.post(new QueryingStatusUpdater(this));
        mJWCurrentTime = 0;
        mHandler.postDelayed(new PayQueryStarter(this, orderId), 30 * 1000);
    }


    public final void callBackToWeb(final String orderId, final int status) {
        // Any web callback ends the Alipay flow, so a new Alipay payment may start afterwards.
        sAlipayStart = false;
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Status 2 also carries "result":"cancle".
                if (status == 2) {
                    jsonObject.put("result", "cancle");
                }
                jsonObject.put("status", status);
                jsonObject.put("orderId", orderId);
                // mPrePayId is null unless a WeChat order was prepared, and org.json drops a key
                // whose value is null, so outOrderId is then absent.
                jsonObject.put("outOrderId", mPrePayId);
                jsonObject.put("apiVersion", 16);
                // For orderId "A1", status 1 and prepay id "p", the page receives
                // javascript:iWechatPaymentResult({"status":1,"orderId":"A1","outOrderId":"p","apiVersion":16}).
                String backUrl = "javascript:iWechatPaymentResult(" + jsonObject.toString() + ")";
                webView.loadUrl(backUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
