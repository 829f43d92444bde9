package app.push.registration;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cynovio.android.Environment;
import com.cynovio.android.http.HttpRequest;
import com.cynovio.android.http.HttpResponse;
import com.cynovio.android.push.CynoVioPushException;
import com.cynovio.android.push.api.PushApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import app.push2.PushExecutors;
import httpclient.HttpExecutor;
import registration.RegistrationResult;

/**
 * Client of the push server: token registration, token query and removal, and user tags. Each
 * call runs on the push executor and answers the callback there. Every answer carries
 * {"header":{"isSuccessful","resultCode","resultMessage"}}; an unsuccessful header becomes a
 * CynoVioPushException with the server's code (40401 = no such token or user).
 */
public class UserTagApi {
    private final Environment serviceZone;

    public UserTagApi(Context context, Environment serviceZone) {
        this.serviceZone = serviceZone;
    }

    public void register(String appKey, PushRegistration registration, PushApiCallback<String> callback) {
        call("POST", tokens(appKey).build(), registration.toJson(), callback,
                answer -> registration.getToken());
    }

    public void query(String appKey, TokenInfoRequest request, PushApiCallback<app.push.PushRegistration> callback) {
        Uri uri = tokens(appKey).appendQueryParameter("token", request.getToken())
                .appendQueryParameter("pushType", request.getPushType()).build();
        call("GET", uri, null, callback, answer -> new app.push.PushRegistration(answer.getJSONObject("token")));
    }

    public void unregister(String appKey, StringPair pushTypeAndToken, PushApiCallback<String> callback) {
        Uri uri = tokens(appKey).appendQueryParameter("token", pushTypeAndToken.getSecond())
                .appendQueryParameter("pushType", pushTypeAndToken.getFirst()).build();
        call("DELETE", uri, null, callback, answer -> pushTypeAndToken.getSecond());
    }

    public void get(String appKey, UserTags tags, PushApiCallback<Set<String>> callback) {
        call("GET", userTags(appKey, tags).build(), null, callback, UserTagApi::tagIds);
    }

    public void add(String appKey, UserTags tags, PushApiCallback<Set<String>> callback) {
        call("POST", userTags(appKey, tags).build(), tags.toJson(), callback, UserTagApi::tagIds);
    }

    public void set(String appKey, UserTags tags, PushApiCallback<Set<String>> callback) {
        call("PUT", userTags(appKey, tags).build(), tags.toJson(), callback, UserTagApi::tagIds);
    }

    public void remove(String appKey, UserTags tags, PushApiCallback<Set<String>> callback) {
        Uri uri = userTags(appKey, tags).appendQueryParameter("tagIds", TextUtils.join(",", tags.getTagIds())).build();
        call("DELETE", uri, null, callback, UserTagApi::tagIds);
    }

    private interface Reader<T> {
        T read(JSONObject answer) throws JSONException;
    }

    private Uri.Builder base(String appKey) {
        String prefix = serviceZone == Environment.ALPHA ? "alpha-" : serviceZone == Environment.BETA ? "beta-" : "";
        return new Uri.Builder().scheme("https").authority(prefix + "api-push.cloud.toast.com")
                .appendPath("push").appendPath("v2.0").appendPath("appkeys").appendPath(appKey);
    }

    private Uri.Builder tokens(String appKey) {
        return base(appKey).appendPath("tokens");
    }

    private Uri.Builder userTags(String appKey, UserTags tags) {
        return base(appKey).appendPath("tag-ids").appendQueryParameter("uid", tags.getUserId());
    }

    private static Set<String> tagIds(JSONObject answer) throws JSONException {
        Set<String> tagIds = new LinkedHashSet<>();
        JSONArray array = answer.optJSONArray("tagIds");
        for (int i = 0; array != null && i < array.length(); i++) {
            tagIds.add(array.getString(i));
        }
        return tagIds;
    }

    private <T> void call(String method, Uri uri, JSONObject body, PushApiCallback<T> callback, Reader<T> reader) {
        PushExecutors.getExecutor().execute(() -> {
            T result;
            try {
                HttpRequest.Builder request = HttpRequest.newBuilder().setMethod(method).setUrl(uri.toString());
                if (body != null) {
                    request.addHeader("Content-Type", "application/json").setBody(body.toString());
                }
                HttpResponse response = HttpExecutor.execute(request.build());
                JSONObject answer = response.getBody() != null ? new JSONObject(response.getBody()) : new JSONObject();
                JSONObject header = answer.optJSONObject("header");
                if (header == null || !header.optBoolean("isSuccessful")) {
                    int code = header != null ? header.optInt("resultCode") : response.getCode();
                    String message = header != null ? header.optString("resultMessage") : response.getMessage();
                    callback.onFailure(new CynoVioPushException(new RegistrationResult(code, message, null)));
                    return;
                }
                result = reader.read(answer);
            } catch (IOException | JSONException e) {
                callback.onFailure(new CynoVioPushException(new RegistrationResult(0, String.valueOf(e.getMessage()), e)));
                return;
            }
            callback.onSuccess(result);
        });
    }
}
