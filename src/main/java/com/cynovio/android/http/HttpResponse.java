package com.cynovio.android.http;

/**
 * Status and body of an answered request; filled in by httpclient.HttpExecutor.
 */
public class HttpResponse {
    int code;
    String message;
    String body;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** Used by the executor to fill in a response of any subclass. */
    public void setResult(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }
}
