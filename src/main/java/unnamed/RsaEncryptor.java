/*
 * Encrypts bytes with an RSA public key built from hex modulus and exponent strings. Input is
 * split into chunks of at most 53 bytes, because PKCS#1 v1.5 encryption accepts at most the
 * modulus byte length minus 11 per block. Each chunk is encrypted separately, and the ciphertext
 * blocks are concatenated in order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    public static final String ALGORITHM = "RSA";

    /**
     * generatePublicKey parses exponents as hex, so this value means 65537.
     */
    public static final String PUBLIC_EXPONENT = "10001";

    private static final int MAX_BLOCK_SIZE = 53;

    public static byte[] encryptByPublicKey(byte[] inputBytes, String modulus, String exponent) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        PublicKey publicKey = generatePublicKey(modulus, exponent);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int inputLength = inputBytes.length;

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        byte[] blockBuffer;

        int offset = 0;

        int i = 0;

        // Example: 120 input bytes give chunks of 53, 53 and 14 at offsets 0, 53 and 106; with a
        // 1024-bit key the output is 3 × 128 = 384 bytes. Empty input skips the loop and returns
        // an empty array.
        while (inputLength - offset > 0) {
            if (inputLength - offset > MAX_BLOCK_SIZE) {
                blockBuffer = cipher.doFinal(inputBytes, offset, MAX_BLOCK_SIZE);
            } else {
                blockBuffer = cipher.doFinal(inputBytes, offset, inputLength - offset);
            }
            outStream.write(blockBuffer, 0, blockBuffer.length);
            i++;
            // The offset is recomputed from the block count rather than incremented, so it always
            // lands on a multiple of 53.
            offset = i * MAX_BLOCK_SIZE;
        }
        byte[] encryptedData = outStream.toByteArray();

        outStream.close();

        return encryptedData;

    }

    public static PublicKey generatePublicKey(String modulus, String exponent) throws NoSuchAlgorithmException,
            InvalidKeySpecException {

        // Both strings are read as base-16 digits; a non-hex string makes BigInteger throw
        // NumberFormatException.
        BigInteger bigIntModulus = new BigInteger(modulus, 16);

        BigInteger bigIntExponent = new BigInteger(exponent, 16);

        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(bigIntModulus, bigIntExponent);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        return keyFactory.generatePublic(rsaPublicKeySpec);

    }

}
