/*
 * Static client for the payment server. Each query builds one request, posts it with HttpClient to
 * apiUrl and wraps the reply in the matching response type. sendRequest() and queryInit() instead
 * run a session handshake through requestInitWithRetry(), which stores the session id in ZyConfig
 * and can replace the public-key modulus and regenerate keys there. A malformed apiUrl is printed
 * and gives a null result rather than an exception. Statistics uploads are gated by the static
 * uploading flag and by uploadCount.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;

import java.net.MalformedURLException;
import java.net.URL;

public class ZyApiClient {

    public static final String DEFAULT_API_URL = "http://open.gamepay.example/phone/index.php";
    /** 服务器地址，由ZyConfig从manifest的meta-data读取，默认为DEFAULT_API_URL */
    public static String apiUrl = DEFAULT_API_URL;
    private static volatile boolean initialized;
    /**
     * Used twice: as the minimum number of stored records and as the number of calls before the
     * counter resets.
     */
    private static final int uploadThreshold = 10;
    public static boolean uploading = false;
    private static int uploadCount;

    public static AppInfoResponse queryInit() {

        AppInfoResponse response = null;
        try {
            // The packet is null when sendRequest() caught an exception, and queryInit() then
            // returns null.
            HttpPacket packet = sendRequest(new InitRequest(), null);
            if (packet != null) {
                response = new AppInfoResponse(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;

    }


    protected static HttpPacket sendRequest(BaseRequest request, BaseResponse response) {
        HttpPacket returnPacket = null;
        try {
            SessionResponse sessionResponse = requestInitWithRetry();
            // SUCCESS maps to a packet with an empty message, and any other status copies that
            // status and its message. If requestInitWithRetry() returned null, this dereference
            // throws, and the catch makes the method return null.
            returnPacket = sessionResponse.getStatus() == ResultCode.SUCCESS ? new HttpPacket(ResultCode.SUCCESS, "") : new HttpPacket(sessionResponse.getStatus(), sessionResponse.getStatus().message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnPacket;
    }


    // 公钥无效时更新公钥后重新请求
    private static SessionResponse requestInitWithRetry() {
        SessionResponse response = null;
        URL url = null;
        try {
            url = new URL(apiUrl);
            // Keeps looping as long as the server answers INVALIDATE_PUBLIC_KEY: each such reply
            // installs the server's modulus, regenerates keys and retries with a new request.
            // SUCCESS saves the session id, and any other status is logged and returned.
            while (true) {
                SecureInitRequest p = new SecureInitRequest(ZYGameManager.getApplicationContext().getPackageName());
                response = new SessionResponse(HttpClient.post(url, p));

                ResultCode errorCode = response.getStatus();

                if (errorCode == ResultCode.SUCCESS) {
                    ZyConfig.getInstance().setSessionId(response.getSessionId());
                    break;
                }
                if (errorCode == ResultCode.INVALIDATE_PUBLIC_KEY) {
                    ZyConfig.getInstance().setRsaModulus(response.getPublicKey());
                    ZyConfig.getInstance().generateKeys();
                } else {
                    Logger.logError(errorCode.message);
                    break;
                }
            }
        } catch (MalformedURLException e) {
            // With a malformed apiUrl, no request is sent and the method returns null.
            e.printStackTrace();
        }
        return response;
    }




    public static TokenResponse payOrder(String rechargeId, String extra, int mode, int amount, String propsName, int currencyAmount) {

        TokenResponse tokenResponse = null;
        try {
            RechargeOrderRequest packet = new RechargeOrderRequest(rechargeId, extra, mode, amount, propsName, currencyAmount);
            // A new URL is built from apiUrl on every call, so a change to apiUrl takes effect on
            // the next request.
            tokenResponse = new TokenResponse(HttpClient.post(new URL(apiUrl), packet));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.logInfoTag("ZyApiClient", e.getMessage());
        }

        return tokenResponse;
    }

    public static BalanceResponse queryBalance(String platformUin) {
        BalanceResponse balanceResponse = null;
        try {
            BalanceRequest p = new BalanceRequest(platformUin);
            balanceResponse = new BalanceResponse(HttpClient.post(new URL(apiUrl), p));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return balanceResponse;
    }

    public static RechargeResponse recharge(PayParams params) {
        RechargeResponse rechargeResponse = null;
        try {
            // The PayParams values are passed in RechargeRequest's order: order id, extra, item
            // name, amount.
            RechargeRequest p = new RechargeRequest(params.getOrderId(), params.getExtraParam(), params.getPropsName(), params.getAmount());
            rechargeResponse = new RechargeResponse(HttpClient.post(new URL(apiUrl), p));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return rechargeResponse;
    }

    public static RechargePageResponse queryRechargePage() {
        RechargePageResponse response = null;
        try {

            RechargePageRequest p = new RechargePageRequest();
            response = new RechargePageResponse(HttpClient.post(new URL(apiUrl), p));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return response;

    }

    public static GiftPageResponse queryGiftPage(Context context, String channelId, String platformUin){
        GiftPageResponse response = null;
        try {
            GiftPageRequest p = new GiftPageRequest(context, channelId, platformUin);
            response = new GiftPageResponse(HttpClient.post(new URL(apiUrl), p));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static StrategyPageResponse queryStrategyPage(Context context, String platformUin) {
        StrategyPageResponse tokenCacheResponse = null;
        try {
            StrategyPageRequest p = new StrategyPageRequest(context, platformUin);
            tokenCacheResponse = new StrategyPageResponse(HttpClient.post(new URL(apiUrl), p));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return tokenCacheResponse;
    }



    public static OrderResponse queryOrderStatus(String orderId) {
        OrderResponse orderResponse = null;
        try {
            OrderStatusRequest p = new OrderStatusRequest(orderId);
            orderResponse = new OrderResponse(HttpClient.post(new URL(apiUrl), p));
        } catch (Exception e) {
            // Unlike the other queries, this one catches every Exception, so failures while
            // posting or parsing also give null.
            e.printStackTrace();
        }

        return orderResponse;

    }

    public static void reportLogout() {
        try {
            LogoutRequest p = new LogoutRequest();
            // The reply is parsed but not kept, and nothing is returned to the caller.
            new BaseResponse(HttpClient.post(new URL(apiUrl), p));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    public static RecordResponse uploadRecords(Context context) {
        RecordResponse recordResponse = null;
        try {
            RecordUploadRequest params = new RecordUploadRequest(context);
            recordResponse = new RecordResponse(HttpClient.post(new URL(apiUrl), params), context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return recordResponse;
    }


    public static void uploadStatistics(Context context) {

        // Does nothing until app info is loaded and its getOpenUserLog() is non-zero.
        if (ZyConfig.getInstance().getAppInfo() == null || ZyConfig.getInstance().getAppInfo().getOpenUserLog() == 0) {
            return;
        }

        // uploading is read but not changed in this method; while it is true, the call does
        // nothing.
        if (uploading) {
            return;
        } else {
            OpRecordDbHelper dbHelper = OpRecordDbHelper.getInstance(context);
            Cursor cursor = dbHelper.queryAll();
            int count = cursor.getCount();

            // The cursor and helper are closed before any task starts, so only the row count
            // carries over.
            cursor.close();
            dbHelper.close();

            // With fewer than 10 stored records, nothing is uploaded and the counter is left
            // unchanged.
            if (count < uploadThreshold) {
                return;
            }
            int cnt = getUploadCount();
            cnt++;
            setUploadCount(cnt);
            // Every tenth qualifying call skips the upload: calls 1 to 9 start an
            // UploadRecordTask, the tenth resets the counter to 0, and the cycle repeats.
            if (cnt < uploadThreshold) {
                UploadRecordTask task = new UploadRecordTask(context);
                task.execute();
            } else {
                setUploadCount(0);
            }
        }

    }

    public static int getUploadCount() {
        return uploadCount;
    }

    public static void setUploadCount(int count) {
        ZyApiClient.uploadCount = count;
    }


    public static ResultResponse checkLogin(int uid, String accessToken) {
        ResultResponse response = null;
        try {
            TokenLoginRequest packet = new TokenLoginRequest(uid, accessToken);
            // Posts the uid and access token for a login check; a malformed apiUrl gives null.
            response = new ResultResponse(HttpClient.post(new URL(apiUrl), packet));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return response;
    }
}
