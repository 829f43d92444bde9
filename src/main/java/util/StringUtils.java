package util;

/**
 * String checks shared by the SDK.
 */
public final class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
