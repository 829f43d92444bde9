package util2;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream, ignoring a failure to close.
 */
public final class StreamUtils {
    public static void closeSafety(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
