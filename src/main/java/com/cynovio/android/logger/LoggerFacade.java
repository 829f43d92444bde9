/*
 * Routes SDK diagnostics to Logger. Debug and info messages pass only while the static flag is
 * enabled, whereas warn and error messages are always forwarded.
 */
package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import com.cynovio.android.Logger;

public final class LoggerFacade {

    /**
     * Off by default, so debug and info output stays silent until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        LoggerFacade.enabled = enabled;
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
        if (enabled) {
            Logger.d(tag, message);
        }
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        Logger.e(tag, message);
    }

    public static void info(@NonNull String tag, @NonNull String message) {
        if (enabled) {
            Logger.i(tag, message);
        }
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        Logger.w(tag, message);
    }
}
