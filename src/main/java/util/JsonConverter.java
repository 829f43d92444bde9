package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between JSON and Java collections: a list to a JSON array, a JSON object to a map.
 */
public final class JsonConverter {
    private final Object source;

    public JsonConverter(List list) {
        this.source = list;
    }

    public JsonConverter(JSONObject object) {
        this.source = object;
    }

    public JSONArray toJsonArray() {
        return new JSONArray((List) source);
    }

    public Map<String, Object> toMap() throws JSONException {
        JSONObject object = (JSONObject) source;
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
