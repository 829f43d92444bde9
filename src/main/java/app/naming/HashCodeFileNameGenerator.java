/*
 * Names cached image files by the decimal text of the URI's hashCode, so a name may begin with a
 * minus sign.
 */
package app.naming;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class HashCodeFileNameGenerator implements FileNameGenerator {
  @Override public String generate(String imageUri) {
    return String.valueOf(imageUri.hashCode());
  }
}
