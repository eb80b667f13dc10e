/*
 * Encrypts and decrypts bytes with Triple DES in CBC mode with padding, using one key and IV held
 * in static fields shared by all callers. setKey and setIv must be called before encrypt or
 * decrypt. Each call builds a fresh SecretKey and Cipher from the current fields, so a key change
 * takes effect at the next call and no cipher state carries over between calls.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    private static final String ALGORITHM = "DESede";

    private static byte[] key;

    private static byte[] iv;

    public static byte[] encrypt(byte[] content) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // DESedeKeySpec uses the first 24 bytes of key and throws InvalidKeyException if there are
        // fewer.
        DESedeKeySpec mKeySpec = new DESedeKeySpec(key);

        SecretKey mSecretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(mKeySpec);

        Cipher mCipher = Cipher.getInstance(ALGORITHM + "/" + "CBC" + "/" + "PKCS7PADDING");

        // The IV must be 8 bytes, the DES block size, and decrypt must use the same IV as encrypt
        // to recover the data.
        mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey, new IvParameterSpec(iv));

        return mCipher.doFinal(content);

    }

    public static byte[] decrypt(byte[] content) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        DESedeKeySpec mKeySpec = new DESedeKeySpec(key);

        SecretKey mSecretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(mKeySpec);

        Cipher mCipher = Cipher.getInstance(ALGORITHM + "/" + "CBC" + "/" + "PKCS7PADDING");

        mCipher.init(Cipher.DECRYPT_MODE, mSecretKey, new IvParameterSpec(iv));

        return mCipher.doFinal(content);

    }

    public static void setKey(byte[] key) {
        DesCipher.key = key;
    }

    public static void setIv(byte[] iv) {
        DesCipher.iv = iv;
    }

}
