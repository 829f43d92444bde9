package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when already there, else posted to it.
 */
public final class UiThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
