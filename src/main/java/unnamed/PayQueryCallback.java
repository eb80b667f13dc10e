package unnamed;

public interface PayQueryCallback {

	void onQueryRetry(String orderId, int status);

	void onQuerySuccess();

	void onQueryFail();
}
