// Stand-in server area: launch checks, version, bad words. Start data launch.json: "approvedAppKeys"
// (Base64 SHA-1 hashes of the signing certificates chkAppType approves), "version" ({version,
// updateFlag}), "badWords", "attendancePoint" (points a day).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LaunchRoutes extends Routes {
    public final List<String> approvedAppKeys = new ArrayList<>();
    public final List<String> badWords = new ArrayList<>();
    public JSONObject version = new JSONObject();
    public int attendancePoint;
    /** Attendance awarded: member index to the days, "yyyy-MM-dd". */
    public final Map<Integer, Set<String>> attendance = new HashMap<>();
    /** Each member's last device id. */
    public final Map<Integer, String> devices = new HashMap<>();

    @Override
    protected void load() throws Exception {
        JSONObject launch = dataObject("launch");
        JSONArray keys = launch.optJSONArray("approvedAppKeys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            approvedAppKeys.add(keys.getString(i).trim());
        }
        JSONArray words = launch.optJSONArray("badWords");
        for (int i = 0; words != null && i < words.length(); i++) {
            badWords.add(words.getString(i));
        }
        attendancePoint = launch.optInt("attendancePoint", 10);
        if (launch.optJSONObject("version") != null) {
            version = launch.getJSONObject("version");
        }
    }

    @Override
    protected void routes() {
        on("/API/chkAppType.asp", this::appType);
        on("/API/get_badword_list.asp", this::badWordList);
        on("/API/appVersionView.asp", this::versionView);
        on("/API/attendPointSave_v2.asp", this::attend);
        on("/API/updateDeviceId_v3.asp", r -> {
            devices.put(r.aesInt("useridx", -1), r.get("deviceId"));
            return new JSONObject().put("error", 0);
        });
    }

    /** Error 0 only for an approved signing-certificate hash. */
    private Object appType(Request r) throws Exception {
        String key = r.get("app_key") == null ? "" : r.get("app_key").trim();
        boolean approved = !key.isEmpty() && approvedAppKeys.contains(key);
        return new JSONObject().put("error", approved ? 0 : 1).put("message", approved ? "SUCCESS" : "unknown app key");
    }

    private Object badWordList(Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (String w : badWords) {
            data.put(new JSONObject().put("word", w));
        }
        return new JSONObject().put("data", data);
    }

    /**
     * Points once a day per member, credited to a known member's ledger; a repeat answers error 0
     * without SUCCESS.
     */
    private Object attend(Request r) throws Exception {
        int user = r.aesInt("userIdx", -1);
        if (user <= 0) {
            return new JSONObject().put("error", 1).put("message", "not a member");
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
        if (!attendance.computeIfAbsent(user, k -> new HashSet<>()).add(day)) {
            return new JSONObject().put("error", 0).put("message", "ALREADY");
        }
        if (area(MemberRoutes.class).member(user) != null) {
            area(MemberRoutes.class).credit(user, "출석 포인트", attendancePoint);
        }
        return new JSONObject().put("error", 0).put("message", "SUCCESS").put("point", attendancePoint);
    }

    /** The current version record, when one was given. */
    private Object versionView(Request r) throws Exception {
        if (!version.has("version")) {
            return new JSONObject().put("message", "NO DATA").put("data", new JSONArray());
        }
        JSONObject v = new JSONObject().put("version", version.getInt("version")).put("updateFlag", version.optInt("updateFlag"));
        return new JSONObject().put("message", "SUCCESS").put("data", new JSONArray().put(v));
    }
}
