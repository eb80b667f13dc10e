package unnamed;

public interface WxPayCallback {

	void onWxPayResult(String orderId, int resultCode);

	void onWxPayRetry();
}
