/*
 * Turns a LogRequest into a JSON POST with 5-second connect and read timeouts. The body is built
 * once in the constructor, with each data entry becoming one object of a JSON array.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.http.HttpRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging HTTP 전송 요청 정보.
 *
 * {@link LogRequest}를 JSON으로 변환한다.
 */
class LogHttpRequest implements HttpRequest {
    private final URL url;
    private final String body;

    LogHttpRequest(LogRequest request) throws JSONException {
        url = request.getUrl();
        body = toJsonBody(request.getData());
    }

    @Override
    public int getConnectTimeout() {
        return 5000;
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        return headers;
    }

    @NonNull
    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public int getReadTimeout() {
        return 5000;
    }

    @NonNull
    @Override
    public URL getUrl() {
        return url;
    }

    @Nullable
    @Override
    public String getBody() {
        return body;
    }

    /**
     * Replaces every space with an underscore, so "user id" becomes "user_id".
     */
    private static String escapeKey(String key) {
        return key.replace(' ', '_');
    }

    private String toJsonBody(List data) throws JSONException {
        JSONArray result = new JSONArray();

        // Each element must be a Map; any other type fails the cast.
        for (Object item : data) {
            Map<String, Object> fieldSet = (Map<String, Object>)item;
            JSONObject object = toJsonObject(fieldSet);
            result.put(object);
        }

        return result.toString();
    }

    /**
     * Plain fields are written first, then maps stored under keys beginning with '_' are flattened
     * into the same object. A flattened key that already exists gets the prefix "reserved_":
     * {"level":"INFO","_x":{"level":"x"}} gives level INFO and reserved_level x. A '_' key with a
     * non-map value stays a plain field.
     */
    private JSONObject toJsonObject(Map<String, Object> fieldSet) throws JSONException {
        JSONObject object = new JSONObject();
        List<Map<String, Object>> extraFieldSets = new ArrayList<>();

        for (Iterator<String> i = fieldSet.keySet().iterator(); i.hasNext(); ) {
            String key = i.next();
            Object value = fieldSet.get(key);

            // 로그 추가 필드 등.
            if (value instanceof Map && key.length() > 0 && key.charAt(0) == '_') {
                extraFieldSets.add((Map<String, Object>)value);
            } else {
                object.put(escapeKey(key.trim()), value);
            }
        }

        for (Map<String, Object> extraFieldSet : extraFieldSets) {
            for (Iterator<String> i = extraFieldSet.keySet().iterator(); i.hasNext(); ) {
                String key = i.next();
                Object value = extraFieldSet.get(key);
                key = escapeKey(key.trim());

                // Plain fields are all in place before this check, so they keep their names; a key
                // from an earlier flattened map also counts.
                if (object.has(key)) {
                    key = "reserved_" + key;
                }

                object.put(key, value);
            }
        }

        return object;
    }

    @Override
    public String toString() {
        // Parses the stored body back into an array only to print it readably.
        try {
            return new JSONObject()
                    .putOpt("url", url)
                    .putOpt("body", new JSONArray(body))
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
