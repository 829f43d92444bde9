/*
 * Static logging facade for push code that forwards each call to Logger at the matching level. The
 * long-named methods error, warn, info and debug delegate to the short ones. The overloads taking
 * a Throwable pick the two-argument Logger call when it is null, so callers may pass a cause that
 * might be null.
 */
package app.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PushLogger {
    public static void i(@NonNull String tag, @NonNull String msg) {
        com.cynovio.android.Logger.i(tag, msg);
    }

    public static void d(@NonNull String tag, @NonNull String msg) {
        com.cynovio.android.Logger.d(tag, msg);
    }

    public static void w(@NonNull String tag, @NonNull String msg) {
        com.cynovio.android.Logger.w(tag, msg);
    }

    public static void e(@NonNull String tag, @NonNull String msg) {
        com.cynovio.android.Logger.e(tag, msg);
    }

    public static void e(@NonNull String tag, @NonNull String msg, @Nullable Throwable tr) {
        // A null cause is routed to the overload without a Throwable rather than passed through.
        if (tr == null) {
            com.cynovio.android.Logger.e(tag, msg);
        } else {
            com.cynovio.android.Logger.e(tag, msg, tr);
        }
    }

    public static void w(@NonNull String tag, @NonNull String msg, @Nullable Throwable tr) {
        if (tr == null) {
            com.cynovio.android.Logger.w(tag, msg);
        } else {
            com.cynovio.android.Logger.w(tag, msg, tr);
        }
    }

    public static void error(@NonNull String tag, @NonNull String msg) {
        e(tag, msg);
    }

    public static void error(@NonNull String tag, @NonNull String msg, @Nullable Throwable tr) {
        e(tag, msg, tr);
    }

    public static void warn(@NonNull String tag, @NonNull String msg) {
        w(tag, msg);
    }

    public static void info(@NonNull String tag, @NonNull String msg) {
        i(tag, msg);
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        d(tag, msg);
    }
}
