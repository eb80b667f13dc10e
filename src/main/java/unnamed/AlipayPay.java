package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付：按网页的订单生成订单信息，用商户私钥签名后在子线程调起支付宝
 */
public class AlipayPay {
    // 商户信息在manifest的meta-data中配置
    private static final String PARTNER_KEY = "zy_alipay_partner";
    private static final String SELLER_KEY = "zy_alipay_seller";
    private static final String RSA_PRIVATE_KEY = "zy_alipay_rsa_private";

    public static void pay(Activity activity, String orderNumber, String propsName, String amount, Handler handler) {
        String orderInfo = getOrderInfo(activity, orderNumber, propsName, amount);
        String sign = RsaSigner.sign(orderInfo, AppUtils.getMetaData(activity, RSA_PRIVATE_KEY));
        if (sign == null) {
            // 签名失败，通知网页支付失败
            handler.obtainMessage(2, orderNumber).sendToTarget();
            return;
        }
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        new Thread(new PayRunnable(activity, payInfo, orderNumber, handler)).start();
    }

    private static String getOrderInfo(Context context, String orderNumber, String subject, String amount) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(AppUtils.getMetaData(context, PARTNER_KEY)).append("\"");
        sb.append("&seller_id=\"").append(AppUtils.getMetaData(context, SELLER_KEY)).append("\"");
        sb.append("&out_trade_no=\"").append(orderNumber).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(subject).append("\"");
        sb.append("&total_fee=\"").append(amount).append("\"");
        sb.append("&notify_url=\"").append(ZyApiClient.apiUrl).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        return sb.toString();
    }
}
