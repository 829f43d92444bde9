package app.push.trace;

import android.content.Context;
import android.util.Log;

import com.cynovio.android.logger.LogLevel;

import java.util.HashMap;
import java.util.Map;

import logging.LogManager;

/**
 * Sends the push SDK's trace and error logs to the log collector through LogManager.
 */
public final class Tracer {
    private static final String LOG_TYPE = "push-trace";

    public static void log(Context context, LogLevel level, String description, String message, String pushType,
                           String userId, String token, Map<String, Object> extra, Throwable throwable) {
        Map<String, Object> fields = new HashMap<>();
        if (extra != null) {
            fields.putAll(extra);
        }
        fields.put("description", description);
        fields.put("pushType", pushType);
        fields.put("userId", userId);
        fields.put("token", token);
        if (throwable != null) {
            fields.put("exception", Log.getStackTraceString(throwable));
        }
        LogManager.getInstance(context).log(LOG_TYPE, level, message != null ? message : description, fields);
    }

    public static void traceError(Context context, String description, String message, String pushType,
                                  String userId, String token, Map<String, Object> extra, Throwable throwable) {
        log(context, LogLevel.ERROR, description, message, pushType, userId, token, extra, throwable);
    }

    public static void traceWithOldToken(Context context, String description, String message, String pushType,
                                         String userId, String token, String oldToken) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("oldToken", oldToken);
        log(context, LogLevel.INFO, description, message, pushType, userId, token, extra, null);
    }

    public static void logError(Context context, String description, String message,
                                Map<String, Object> extra, Throwable throwable) {
        log(context, LogLevel.ERROR, description, message, null, null, null, extra, throwable);
    }

    public static void traceErrorWithRequest(Context context, String description, String message, String url,
                                             String requestBody, String responseBody, Throwable throwable) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("url", url);
        extra.put("requestBody", requestBody);
        extra.put("responseBody", responseBody);
        log(context, LogLevel.ERROR, description, message, null, null, null, extra, throwable);
    }
}
