package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import com.cynovio.android.Logger;

/**
 * 로그 서비스 디버그용 로그 유틸
 */
public abstract class DebugLog {
    /**
     * Off by default, so debug calls log nothing until setEnabled(true).
     */
    private static boolean enabled;

    /**
     * 디버그 모드 설정.
     *
     * @param enabled 디버깅 여부.
     * @hide
     */
    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    /**
     * 디버그 메시지 로깅.
     *
     * @param tag     태그.
     * @param message 메시지.
     * @hide
     */
    public static void debug(@NonNull String tag, @NonNull String message) {
        // The caller has already built the message string even when logging is off.
        if (enabled) {
            Logger.d(tag, message);
        }
    }
}
