/*
 * Names cached image files by the MD5 digest of the URI's bytes, written in base 36.
 */
package app.naming;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {
  /**
   * Returns null, after logging the exception, when the platform offers no MD5 digest.
   */
  private byte[] md5(byte[] bytes) {
    byte[] result = null;
    try {
      MessageDigest messageDigest;

      messageDigest = MessageDigest.getInstance("MD5");

      messageDigest.update(bytes);

      result = messageDigest.digest();
    } catch (NoSuchAlgorithmException e) {
      L.e(e);
    }

    return result;
  }

  @Override public String generate(String imageUri) {
    byte[] md5 = md5(imageUri.getBytes());

    // BigInteger reads the digest as a signed number, and abs() drops the sign, so the name holds
    // only 0-9 and a-z.
    return new BigInteger(md5).abs().toString(36);
  }
}
