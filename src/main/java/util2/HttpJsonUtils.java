/*
 * Formats HTTP responses and JSON values as text: a status line with its body, a parsed JSON
 * object or raw text, and indented JSON.
 */
package util2;

import androidx.annotation.Nullable;

import com.cynovio.android.http.HttpResponse;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpJsonUtils {

    public static String httpErrorMessage(HttpResponse response) {
        String s = response.getBody();
        if (s == null) {
            s = "(empty)";
        }

        // For code 404, message "Not Found" and no body, this gives "(404) Not Found" then
        // "(empty)" on the next line.
        return String.format(Locale.getDefault(), "(%d) %s\n%s", response.getCode(), response.getMessage(), s);
    }

    /**
     * Returns a JSONObject when the object's text parses as one, otherwise that text itself; null
     * yields "null".
     */
    public static Object nestedToString(@Nullable Object obj) {
        if (obj == null) {
            return JSONObject.NULL.toString();
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(obj.toString());
        } catch (JSONException e) {
            // body is not json...
            return obj.toString();
        }
        return jsonObject;
    }

    public static String toString(@Nullable JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return JSONObject.NULL.toString();
            }
            // Indents two spaces per level; on a JSONException it falls back to the compact form.
            return jsonObject.toString(2);
        } catch (JSONException jsonException) {
            return jsonObject.toString();
        }
    }
}
