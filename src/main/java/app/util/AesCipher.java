package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of request and stored fields that the server protocol uses: AES/CBC over UTF-8, in
 * Base64. The key, also the IV, is the setting foodtime.aesKey, which the server shares.
 */
public class AesCipher {

    private static byte[] key() {
        return System.getProperty("foodtime.aesKey").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * null and "" both encode to "".
     */
    public static String AES_Encode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        byte[] encrypted = security.aes.AesCipher.encrypt(text.getBytes(StandardCharsets.UTF_8), key(), key());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * null and "" both decode to ""; text that is no encoding of ours decodes to "".
     */
    public static String AES_Decode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        byte[] decrypted;
        try {
            decrypted = security.aes.AesCipher.decrypt(Base64.decode(text, Base64.NO_WRAP), key(), key());
        } catch (IllegalArgumentException e) {
            decrypted = null;
        }
        return decrypted == null ? "" : new String(decrypted, StandardCharsets.UTF_8);
    }
}
