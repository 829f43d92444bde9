package http;

/**
 * The same callback as app.http.ResponseCallback, under the name most callers import.
 */
public abstract class ResponseCallback extends app.http.ResponseCallback {
}
