// Stand-in server area: the push server (token registration, query, removal, user tags), the push
// delivery-receipt collector, the log collector, and the SDK's launching server and indicator
// collector. Start data push.json: "appKey", the push project this server serves; "projectId" and
// "launching", the SDK project and its launch settings. It keeps what it receives and answers from it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class PushRoutes extends Routes {
    public String appKey;
    public String projectId;
    /** The SDK project's launch settings, as the launching server gives them. */
    public JSONObject launching;
    /** Registered tokens: token to its registration as sent, with activatedDateTime. */
    public final Map<String, JSONObject> tokens = new LinkedHashMap<>();
    /** User tags: user id to tag ids. */
    public final Map<String, Set<String>> tags = new LinkedHashMap<>();
    /** Delivery receipts received, in order. */
    public final List<JSONObject> receipts = new ArrayList<>();
    /** Logs received by the log collector, in order. */
    public final List<JSONObject> logs = new ArrayList<>();
    /** Daily indicator reports received, in order. */
    public final List<JSONObject> indicators = new ArrayList<>();
    /** False: the receipt collector answers 503 (down). */
    public boolean collectorUp = true;

    @Override
    protected void load() throws Exception {
        appKey = dataObject("push").optString("appKey");
        projectId = dataObject("push").optString("projectId");
        launching = dataObject("push").optJSONObject("launching");
    }

    @Override
    protected void routes() {
        String base = "/push/v2.0/appkeys/" + appKey;
        on("api-push.cloud.toast.com", base + "/tokens", this::tokens);
        on("api-push.cloud.toast.com", base + "/tag-ids", this::tagIds);
        on("collector-push.cloud.toast.com", base + "/message-delivery-receipts", r -> {
            if (!collectorUp) {
                return Response.status(503, "collector down");
            }
            receipts.add(new JSONObject(r.text()));
            return answer(true, 0, "SUCCESS");
        });
        on("api-launching.cloud.toast.com", "/launching/v1/projects/" + projectId, r -> launching);
        on("api-indicator.cloud.toast.com", "/indicator/v1/indicators", r -> {
            indicators.add(new JSONObject(r.text()));
            return answer(true, 0, "SUCCESS");
        });
        on("api-logncrash.cloud.toast.com", "/v2/log", r -> {
            JSONArray sent = new JSONArray(r.text());
            JSONArray results = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                logs.add(sent.getJSONObject(i));
                results.put(new JSONObject().put("resultCode", 0).put("resultMessage", "SUCCESS")
                        .put("transactionID", sent.getJSONObject(i).optString("transactionID")));
            }
            return answer(true, 0, "SUCCESS").put("body", new JSONObject().put("data",
                    new JSONObject().put("resultList", results)));
        });
    }

    private static JSONObject answer(boolean ok, int code, String message) throws Exception {
        return new JSONObject().put("header", new JSONObject().put("isSuccessful", ok)
                .put("resultCode", code).put("resultMessage", message));
    }

    private Object tokens(Request r) throws Exception {
        if ("POST".equals(r.method)) {
            JSONObject registration = new JSONObject(r.text());
            String old = registration.optString("oldToken", null);
            if (old != null) {
                tokens.remove(old);
            }
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            registration.put("activatedDateTime", iso.format(new Date()));
            tokens.put(registration.getString("token"), registration);
            return answer(true, 0, "SUCCESS");
        }
        JSONObject registration = tokens.get(r.query.get("token"));
        if (registration == null || !registration.optString("pushType").equals(r.query.get("pushType"))) {
            return answer(false, 40401, "Token not found.");
        }
        if ("DELETE".equals(r.method)) {
            tokens.remove(r.query.get("token"));
            return answer(true, 0, "SUCCESS");
        }
        return answer(true, 0, "SUCCESS").put("token", registration);
    }

    private Object tagIds(Request r) throws Exception {
        String uid = r.query.get("uid");
        Set<String> current = tags.get(uid);
        if (current == null && !"POST".equals(r.method) && !"PUT".equals(r.method)) {
            return answer(false, 40401, "User not found.");
        }
        if ("POST".equals(r.method) || "PUT".equals(r.method)) {
            if (current == null || "PUT".equals(r.method)) {
                current = new LinkedHashSet<>();
                tags.put(uid, current);
            }
            JSONArray ids = new JSONObject(r.text()).getJSONArray("tagIds");
            for (int i = 0; i < ids.length(); i++) {
                current.add(ids.getString(i));
            }
        } else if ("DELETE".equals(r.method)) {
            for (String id : r.query.getOrDefault("tagIds", "").split(",")) {
                current.remove(id);
            }
        }
        return answer(true, 0, "SUCCESS").put("tagIds", new JSONArray(current));
    }
}
