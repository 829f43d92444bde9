/*
 * Posts one analytics event as JSON to the receipt URL for its service zone and reports whether
 * the caller may drop it. A failed HTTP response returns false so the event can be retried. Every
 * other outcome returns true, and the problem is logged and traced instead: missing fields,
 * network exceptions, unparsable responses and server-side rejections.
 */
package push.analytics.sender;

import android.content.Context;

import com.cynovio.android.Environment;
import com.cynovio.android.http.HttpResponse;
import com.cynovio.android.push.analytics.AnalyticsEvent;

import java.io.IOException;
import java.util.Locale;

import app.push.PushLogger;
import app.push.trace.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

import httpclient.HttpExecutor;
import com.cynovio.android.http.HttpRequest;
import util2.HttpJsonUtils;

/**
 * This class aims to send an analytics event to remote server.
 */
class AnalyticsEventSender {
    private static final String TAG = "nncka";

    private final Context context;
    private final AnalyticsEvent event;

    AnalyticsEventSender(Context context, final AnalyticsEvent event) {
        this.context = context;
        this.event = event;
    }

    private void reportError(String message, String url, String requestBody, String responseBody) {
        Tracer.traceErrorWithRequest(context, "ANALYTICS", message, url,
                requestBody, responseBody, null);
    }

    boolean send() {
        // Without a zone or app key no URL can be built, so true is returned and the event is not
        // retried.
        if (event.getServiceZone() == null || event.getAppKey() == null) {
            return true;
        }

        Environment environment = Environment.valueOf(event.getServiceZone());

        try {
            String url = ReceiptUrlBuilder.buildReceiptUrl(event.getAppKey(), environment);
            String body = event.toRequestBody();

            HttpResponse response = HttpExecutor.execute(HttpRequest.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .setMethod("POST")
                    .setUrl(url)
                    .setBody(body)
                    .build());
            boolean successful = response.isSuccessful();

            // HTTP success only means the request arrived; the JSON header still carries the
            // server's own verdict in resultCode, resultMessage and isSuccessful.
            if (successful) {
                String responseBody = response.getBody();
                JSONObject resultObject = new JSONObject(responseBody).getJSONObject("header");
                int resultCode = resultObject.getInt("resultCode");
                String resultMessage = resultObject.getString("resultMessage");
                boolean isSuccessful = resultObject.getBoolean("isSuccessful");

                // Example: HTTP success with isSuccessful false and code 400 logs and traces the
                // error, yet the method still returns true, so the queue drops the event.
                if (!isSuccessful) {
                    String error = String.format(Locale.getDefault(),
                            "Failed to send analytics data because of server error : code[%d] message[%s]",
                            resultCode, resultMessage);

                    reportError(error, url, body, responseBody);
                    PushLogger.e(TAG, error);
                }
            } else {
                String error = String.format(Locale.getDefault(),
                        "Failed to send analytics data because of http error : %s",
                        HttpJsonUtils.httpErrorMessage(response));

                reportError(error, url, body, null);
                PushLogger.e(TAG, error);
            }
            // The return value follows only the HTTP outcome, not the header verdict.
            return successful;
        } catch (IOException e) {
            PushLogger.e(TAG, "Failed to send analytics data", e);
            return true;
        } catch (JSONException e) {
            PushLogger.e(TAG, "Failed to parse server response from push analytics", e);
            return true;
        }
    }
}
