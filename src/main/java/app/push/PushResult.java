/*
 * Outcome value for push operations where code 0 means success and any other code failure, with
 * factories for success, missing initialization (100) and an invalid user (102).
 */
package app.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushResult {
    private final Throwable cause;
    private final int code;
    private final String message;

    public PushResult(int code, @NonNull String message, @Nullable Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public PushResult(int code, @NonNull String message) {
        this(code, message, null);
    }

    public static PushResult newNotInitialize() {
        return new PushResult(100, "You must initialize the CynoVioPush by calling CynoVioPush.initialize(...).");
    }

    public static PushResult newSuccess() {
        return new PushResult(0, "SUCCESS");
    }

    public static PushResult newUserInvalid() {
        return new PushResult(102, "user id is null or empty");
    }

    @Nullable
    public Throwable getCause() {
        return this.cause;
    }

    public int getCode() {
        return this.code;
    }

    @NonNull
    public String getMessage() {
        return this.message;
    }

    /**
     * isFailure and isSuccess are exact complements, both decided by the code alone.
     */
    public boolean isFailure() {
        return this.code != 0;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("isSuccess", this.isSuccess());
            object.put("code", this.code);
            object.put("message", this.message);
            // org.json removes the key when the value is null, so a result without a cause prints
            // no cause entry.
            object.put("cause", this.cause);

            // Pretty-prints with a two-space indent; a JSONException falls back to the default
            // Object text.
            return object.toString(2);
        } catch (JSONException ignored) {
            return super.toString();
        }
    }
}
