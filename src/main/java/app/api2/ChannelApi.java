/*
 * Sends form-encoded POST requests for the channel feed, replies, likes, shares and event points
 * to the configured server. Each request is enqueued asynchronously, so its result arrives only
 * through the callback passed in. User and writer indexes go through AesCipher.AES_Encode before
 * sending, and in channelReplyEdit the reply index does too, while other numbers go as plain
 * decimal text. Methods built on the cached baseUrl go through newRequest and the shared
 * ClientHolder client. channelAdList, channelPointSave and channelShare instead read the host from
 * a new ServerConfig each time, fill a HashMap and build a fresh default client per call.
 */
package app.api2;

import app.util.AesCipher;
import app.util.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.http.ResponseCallback;

import start.FoodTime.model.EventItem;

public class ChannelApi {
    /**
     * Built once when the class loads, so if ServerConfig later yields another host, methods using
     * getBaseUrl keep the old one while those creating a ServerConfig per call do not.
     */
    private static String baseUrl = new ServerConfig().getServer_host() + "/API";

    private static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns an empty header set; newRequest installs it with Request.Builder.headers, which
     * replaces any headers already on the builder.
     */
    private static Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        return builder.build();
    }

    /**
     * Starts a request for url with the headers from buildHeaders; callers add the POST body and
     * build it.
     */
    private static Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder();
        builder.headers(buildHeaders());
        builder.url(url);
        return builder;
    }

    public static void channelAdList(int userIdx, String deviceID, JsonResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/channelAdList_v4.asp";
        Map<String, String> params = new HashMap<>();
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        // Concatenating with "" turns a null device id into the text "null", where
        // FormBody.Builder.add would throw on a null value.
        params.put("deviceID", "" + deviceID);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // HashMap iteration, not insertion order, decides the order of fields in the body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        // A new client with default settings per call, so the 10 second timeouts and no-retry
        // setting of ClientHolder do not apply here.
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * The schoolIdx argument is sent under the key schoolId, and deviceID is added as is, so a
     * null device id makes FormBody.Builder.add throw NullPointerException before anything is
     * enqueued.
     */
    public static void channelContentsList(int userIdx, int pageNo, int pageSize, int schoolIdx, int grade, String deviceID, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/channelContentsList_v5.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        formBuilder.add("pageNo", String.valueOf(pageNo));
        formBuilder.add("pageSize", String.valueOf(pageSize));
        formBuilder.add("schoolId", "" + schoolIdx);
        formBuilder.add("grade", "" + grade);
        formBuilder.add("deviceID", deviceID);
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    /**
     * Only the user index is encoded; contentsIdx goes as plain decimal text.
     */
    public static void channelHide(int contentsIdx, int userIdx, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/channelHide_v2.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("contentsIdx", String.valueOf(contentsIdx));
        formBuilder.add("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    /**
     * likeFlag is sent as decimal text with no range check here.
     */
    public static void channelLike(int contentsIdx, int userIdx, int likeFlag, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/channelLike_v2.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        formBuilder.add("contentsIdx", String.valueOf(contentsIdx));
        formBuilder.add("likeFlag", String.valueOf(likeFlag));
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    public static void channelPointSave(int contentsIdx, int userIdx, EventItem.ActType act, String devID, JsonResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/channelPointSave_v3.asp";
        Map<String, String> params = new HashMap<>();
        // The contents index is sent under the key feedIdx, and osFlag is the fixed text 1 on
        // every call.
        params.put("feedIdx", "" + contentsIdx);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("osFlag", "1");
        // Sends the enum constant's position, so reordering or inserting ActType constants changes
        // the number the server receives; the first constant is sent as 0.
        params.put("actType", "" + act.ordinal());
        params.put("deviceId", devID);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * The writer index is the encoded field; contents is added as given, so it must not be null,
     * and parentIdx goes as plain text.
     */
    public static void channelReplyAdd(int contentsIdx, String contents, int parentIdx, int writerIdx, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/channelReplyAdd_v2.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("contents", contents);
        formBuilder.add("contentsIdx", String.valueOf(contentsIdx));
        formBuilder.add("parentIdx", String.valueOf(parentIdx));
        formBuilder.add("writerIdx", AesCipher.AES_Encode(String.valueOf(writerIdx)));
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    /**
     * The reply index goes as plain text and only writerIdx is encoded.
     */
    public static void channelReplyDel(int replyIdx, int writerIdx, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/channelReplyDel_v2.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("replyIdx", String.valueOf(replyIdx));
        formBuilder.add("writerIdx", AesCipher.AES_Encode(String.valueOf(writerIdx)));
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    /**
     * Unlike channelReplyDel, this encodes replyIdx and sends no writer index at all.
     */
    public static void channelReplyEdit(int replyIdx, String contents, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/channelReplyEdit_v2.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("contents", contents);
        formBuilder.add("replyIdx", AesCipher.AES_Encode(String.valueOf(replyIdx)));
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    /**
     * Takes a ResponseCallback rather than a JsonResponseCallback; shareApp is sent as plain
     * decimal text.
     */
    public static void channelShare(int contentsIdx, int userIdx, int shareApp, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/channelShare_v4.asp";
        Map<String, String> params = new HashMap<>();
        params.put("contentsIdx", "" + contentsIdx);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("shareApp", "" + shareApp);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * Paged like channelContentsList, with sortType added and no school or grade fields.
     */
    public static void eventList(int userIdx, int sortType, String deviceId, int pageNo, int pageSize, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/eventList_v6.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("sortType", String.valueOf(sortType));
        formBuilder.add("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        formBuilder.add("deviceID", deviceId);
        formBuilder.add("pageNo", String.valueOf(pageNo));
        formBuilder.add("pageSize", String.valueOf(pageSize));
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    public static void eventPointSave(int userIdx, int eventIdx, EventItem.ActType act, String deviceID, JsonResponseCallback callback) {
        String url = getBaseUrl() + "/eventPointSave_v4.asp";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("eventIdx", String.valueOf(eventIdx));
        formBuilder.add("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        formBuilder.add("actType", "" + act.ordinal());
        // The key is osflag in lowercase here, while channelPointSave sends osFlag; the exact
        // spelling is what the server receives, and actType is the enum position as in
        // channelPointSave.
        formBuilder.add("osflag", "1");
        formBuilder.add("deviceId", deviceID);
        Request.Builder builder = newRequest(url);
        builder.post(formBuilder.build());
        Request request = builder.build();
        OkHttpClient client = ClientHolder.getClient();
        client.newCall(request)
                .enqueue(callback);
    }

    // Lazily created shared client for the base-url requests
    abstract static class ClientHolder {
        /**
         * Shared by every base-url method; null until the first getClient call.
         */
        private static OkHttpClient client;

        /**
         * Builds the client on first use with 10 second connect and read timeouts and no retry
         * after a connection failure, then returns the same instance on later calls.
         */
        static OkHttpClient getClient() {
            if (client == null) {
                OkHttpClient.Builder b = new OkHttpClient.Builder();
                b.retryOnConnectionFailure(false);
                b.readTimeout(10, TimeUnit.SECONDS);
                b.connectTimeout(10, TimeUnit.SECONDS);
                client = b.build();
            }
            return client;
        }
    }
}
