package security.aes;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class provides AES encrypting/decryption utility methods.
 */
public class AesCipher {

    /**
     * Decrypt bytes data using AES/ECB/PKCS5Padding.
     *
     * @param encrypted encrypted bytes data.
     * @param key       key for decryption.
     * @return decrypted data.
     */
    @Nullable
    public static byte[] decrypt(@NonNull byte[] encrypted, @NonNull byte[] key) {
        // ECB uses no IV, so a null parameter spec is passed to init.
        return decryptWithTransformation(AES_ECB_TRANSFORMATION, encrypted, key, null);
    }

    /**
     * Encrypt bytes data using AES/ECB/PKCS5Padding.
     *
     * @param original original bytes data.
     * @param key      key for encryption.
     * @return encrypted data.
     */
    @Nullable
    public static byte[] encrypt(@NonNull byte[] original, @NonNull byte[] key) {
        return encryptWithTransformation(AES_ECB_TRANSFORMATION, original, key, null);
    }

    /**
     * Decrypt bytes data using AES/CBC/PKCS5Padding.
     *
     * @param encrypted       encrypted bytes data.
     * @param key             key for decryption.
     * @param initialVector   initial vector.
     * @return decrypted data.
     */
    @Nullable
    public static byte[] decrypt(@NonNull byte[] encrypted, @NonNull byte[] key,
                                 @Nullable byte[] initialVector) {
        // The IV must be the 16 bytes used for encryption. With a null IV, CBC decryption init
        // fails and null is returned.
        return decryptWithTransformation(AES_CBC_TRANSFORMATION, encrypted, key, initialVector);
    }

    /**
     * Encrypt bytes data using AES/CBC/PKCS5Padding.
     *
     * @param original      original bytes data.
     * @param key           key for encryption.
     * @param initialVector initial vector.
     * @return encrypted data.
     */
    @Nullable
    public static byte[] encrypt(@NonNull byte[] original, @NonNull byte[] key,
                                 @Nullable byte[] initialVector) {
        return encryptWithTransformation(AES_CBC_TRANSFORMATION, original, key, initialVector);
    }

    private static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Every failure is caught, printed and returned as null, so callers must check for null.
     * Failures include a key length other than 16, 24 or 32 bytes, a bad IV, wrong padding, or a
     * wrong key.
     */
    private static byte[] decryptWithTransformation(String transformation, byte[] encrypted,
                                                    byte[] key, byte[] initialVector) {
        try {
            SecretKey secretKey = new SecretKeySpec(key, "AES");
            IvParameterSpec spec = initialVector != null ? new IvParameterSpec(initialVector) : null;

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);

            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same null-on-failure contract as decryptWithTransformation.
     */
    private static byte[] encryptWithTransformation(String transformation, byte[] original,
                                                    byte[] key, byte[] initialVector) {
        try {
            SecretKey secretKey = new SecretKeySpec(key, "AES");
            IvParameterSpec spec = initialVector != null ? new IvParameterSpec(initialVector) : null;

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec);

            return cipher.doFinal(original);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Generate AES initial vector.
     *
     * @return generated initial vector.
     */
    @NonNull
    public static byte[] generateIv() {
        // AES Block size is 128bit.
        final int BYTE_SIZE = 16;

        // 16 bytes matches the AES block size that CBC requires for its IV.
        final byte[] bytes = new byte[BYTE_SIZE];
        // A new SecureRandom is created on every call.
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);

        IvParameterSpec iv = new IvParameterSpec(bytes);
        return iv.getIV();
    }

    /**
     * Generate AES key.
     *
     * @param keySize key bit size. Usually 128, 192 and 256.
     * @return generated AES key.
     */
    @Nullable
    public static byte[] generateKey(int keySize) {
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            // A keySize other than 128, 192 or 256 throws InvalidParameterException. It is not
            // caught here and reaches the caller.
            keyGenerator.init(keySize);

            SecretKey key = keyGenerator.generateKey();
            // Raw key bytes, for example 32 bytes for keySize 256. They can be passed directly as
            // the key argument of encrypt and decrypt.
            return key.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
