/*
 * Produces a Base64 SHA1withRSA signature over the UTF-8 bytes of content, using a private key
 * given as Base64 PKCS#8 text and decoded with Base642. Any failure is printed and turned into a
 * null return.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    private static final String KEY_ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    private static final String CHARSET = "UTF-8";

    public static String sign(String content, String privateKeyStr) {
        try {
            // Base642.decode returns null for malformed text, which makes this constructor throw
            // and lands in the catch.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base642.decode(privateKeyStr));

            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);

            PrivateKey mPrivateKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signet = java.security.Signature.getInstance(SIGN_ALGORITHM);

            signet.initSign(mPrivateKey);
            signet.update(content.getBytes(CHARSET));

            byte[] signed = signet.sign();

            return Base642.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
