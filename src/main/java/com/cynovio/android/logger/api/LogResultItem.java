/*
 * Holds one result: a code, a message and optional extras. Code 0 means success; the other
 * constants are codes the client assigns to its own failures.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogResultItem {
    public static final int SUCCESS = 0x0;
    public static final int ERROR_NETWORK = 0x1;
    public static final int ERROR_SERVER = 0x2;
    public static final int ERROR_PARSE = 0x9;

    private final int code;
    private final String message;
    private final Map extras;

    LogResultItem(int code, String message) {
        this(code, message, null);
    }

    LogResultItem(int code, String message, Map extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns only String values, so null extras, a missing key or a non-string value all give
     * null, and the dispatcher then skips that item.
     */
    public String getExtra(@NonNull String key) {
        if (extras == null) {
            return null;
        }

        Object value = extras.get(key);
        if (value instanceof String) {
            return (String) value;
        }

        return null;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Any nonzero code, including codes sent by the service, counts as failure.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // A null message or null extras are left out of the output.
        try {
            return new JSONObject()
                    .put("code", code)
                    .putOpt("message", message)
                    .putOpt("extras", null != extras ? new JSONObject(extras) : null)
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
