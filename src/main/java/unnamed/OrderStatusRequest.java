/*
 * Builds the body of an order-status query with action code 57. The JSON root starts empty and
 * receives the login-auth flag 0, the stored uid and access token, and the order id given to the
 * constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusRequest extends BaseRequest {
    private String orderId;
    private static final short requestCode = 57;

    public OrderStatusRequest(String orderId) {
        super();
        this.actionCode = requestCode;
        this.orderId = orderId;
    }


    @Override
    protected JSONObject buildJson() {
        JSONObject root = new JSONObject();
        return root;
    }

    @Override
    protected String toJsonString(JSONObject root) {
        try {
            root.put("isLoginAuth", 0);
            root.put("uid", ZyConfig.getInstance().getAppInfo().getUin());
            root.put("access_token", ZyConfig.getInstance().getAppInfo().getAccessToken());
            root.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toJsonString(root);
    }
}
