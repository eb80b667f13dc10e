/*
 * Request subtype whose constructor stamps the inherited action code with REQUEST_TYPE.
 */
package unnamed;

public class InitRequest extends BaseRequest {

    private final static short REQUEST_TYPE = 0x0017;

    private String data;

    public InitRequest() {
        actionCode = REQUEST_TYPE;
    }

}
