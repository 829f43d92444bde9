/*
 * Adds parsing of the HTTP body into LogResponseBody and a JSON debug form of the response.
 */
package com.cynovio.android.logger.api;

import com.cynovio.android.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpLogResponse extends HttpResponse {

    LogResponseBody parseBody() throws JSONException {
        return new LogResponseBody(getBody());
    }

    @Override
    public String toString() {
        // Prints code, message and the body parsed as a JSON object, indented by 2; a null body
        // leaves that key out, and a body that is not a JSON object falls back to the default
        // string.
        try {
            String body = this.getBody();

            JSONObject result = new JSONObject()
                    .putOpt("code", this.getCode())
                    .putOpt("message", this.getMessage())
                    .putOpt("body", null != body ? new JSONObject(this.getBody()) : null);
            return result.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
