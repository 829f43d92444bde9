// Stand-in for the older Kakao SDK's logger (not served by any registry): writes to the Android log.
package com.kakao.util.helper.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(Throwable t) {
        Log.e("Kakao", String.valueOf(t.getMessage()), t);
    }
}
