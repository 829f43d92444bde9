/*
 * Sends one LogRequest over HTTP and turns each outcome into either a parsed LogResponseBody or a
 * LoggingException whose code lets the dispatcher decide whether to retry.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import httpclient.HttpExecutor;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

class DefaultLoggingClient implements LoggingClient {
    private static final String TAG = "LoggingClient";

    private static HttpLogResponse executeRequest(LogHttpRequest request) throws IOException {
        return HttpExecutor.execute(request, HttpLogResponse.class);
    }

    @NonNull
    @WorkerThread
    @Override
    public LogResponseBody send(@NonNull LogRequest request) throws LoggingException {
        try {
            LogHttpRequest apiRequest = new LogHttpRequest(request);
            DebugLog.debug(TAG, "Logging request: " + apiRequest);

            HttpLogResponse response = executeRequest(apiRequest);
            DebugLog.debug(TAG, "Logging response: " + response);

            // A non-success HTTP status becomes ERROR_SERVER, which the dispatcher retries;
            // message "Not Found" with code 404 gives "Not Found (404)".
            if (!response.isSuccessful()) {
                String message = String.format(Locale.getDefault(), "%s (%d)",
                        response.getMessage(), response.getCode());
                throw new LoggingException(LogResultItem.ERROR_SERVER, message);
            }

            return response.parseBody();
        } catch (JSONException e) {
            throw new LoggingException(LogResultItem.ERROR_PARSE, e.toString(), e);
        } catch (IOException e) {
            throw new LoggingException(LogResultItem.ERROR_NETWORK, e.toString(), e);
        }
    }
}
