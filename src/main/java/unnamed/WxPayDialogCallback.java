package unnamed;

public interface WxPayDialogCallback {

	void onWxPayPending();

	void onWxPayError(int errCode);
}
