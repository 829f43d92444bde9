package app.util;

import android.os.Looper;
import android.text.TextUtils;

/**
 * Argument and thread checks; each throws when its condition does not hold.
 */
public class Assert {

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notNullOrEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void runningNotOnUiThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("This must not run on the UI thread.");
        }
    }
}
