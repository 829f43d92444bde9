/*
 * Unchecked exception that pairs a numeric code with its message. Every other constructor funnels
 * into the three-argument one, which passes "code:message" to the superclass and keeps the bare
 * message separately.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import registration.RegistrationResult;

public class CynoVioPushException extends RuntimeException {
    private static final long serialVersionUID = 3729221093592825924L;
    private final int mCode;
    private final String mOriginalMessage;

    public CynoVioPushException(RegistrationResult result) {
        this(result.getCode(), result.getMessage(), result.getCause());
    }

    public CynoVioPushException(int code, @NonNull String message) {
        this(code, message, (Throwable) null);
    }

    /**
     * The cause's own message becomes the message, so a cause without a message gives "code:null".
     */
    public CynoVioPushException(int code, @NonNull Throwable cause) {
        this(code, cause.getMessage(), cause);
    }

    /**
     * For code 5 and message "timeout", getMessage() returns "5:timeout" while
     * getOriginalMessage() returns "timeout".
     */
    public CynoVioPushException(int code, @NonNull String message, @Nullable Throwable cause) {
        super(code + ":" + message, cause);
        this.mOriginalMessage = message;
        this.mCode = code;
    }

    public int getCode() {
        return this.mCode;
    }

    public String getOriginalMessage() {
        return this.mOriginalMessage;
    }

    @Override
    @NonNull
    public String toString() {
        // Renders the code, bare message and cause as JSON indented by two spaces, and falls back
        // to the default Throwable text if JSONException is thrown.
        try {
            return new JSONObject().put("code", this.mCode).put("message", getOriginalMessage()).put("cause", getCause()).toString(2);
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
