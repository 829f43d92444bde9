// Stand-in server area: schools and non-member devices. The schools are start data (schools.json: one
// object per school with the keys the app reads, plus "kbn" for the level, "foodtime" for the lunch
// period and "classes" {grade: number of classes} for NEIS classInfo).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SchoolRoutes extends Routes {
    /** Keys of a school in search results and in the stored-school refresh. */
    private static final String[] LISTED = {"schoolName", "district", "schoolId", "http", "cutstring", "schttp",
            "sccutstring", "scdate", "sch_flg", "org_code", "sch_code", "food_sch_code"};

    public final List<JSONObject> schools = new ArrayList<>();
    /** Non-member devices: device id to {schoolId, grade, gender, kbn}. */
    public final Map<String, JSONObject> nonMembers = new LinkedHashMap<>();

    @Override
    protected void load() throws Exception {
        JSONArray list = dataArray("schools");
        for (int i = 0; i < list.length(); i++) {
            schools.add(list.getJSONObject(i));
        }
    }

    @Override
    protected void routes() {
        on("/API/schoollist_v3.asp", this::search);
        on("/API/chkSchoolFoodType_v2.asp", this::foodType);
        on("/API/getSchool_info_v2.asp", this::info);
        on("/API/updateNonmember_v2.asp", this::nonMember);
    }

    public JSONObject school(int id) {
        for (JSONObject s : schools) {
            if (s.optInt("schoolId") == id) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject listed(JSONObject s) throws Exception {
        JSONObject o = new JSONObject();
        for (String key : LISTED) {
            o.put(key, s.opt(key) == null ? "" : s.get(key));
        }
        return o;
    }

    /** Schools of the level whose name contains the keyword; the plain text OK when none. */
    private Object search(Request r) throws Exception {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim().toLowerCase(Locale.ROOT);
        int kbn = r.getInt("kbn", 0);
        JSONArray found = new JSONArray();
        for (JSONObject s : schools) {
            if (!keyword.isEmpty() && s.optInt("kbn") == kbn && s.optString("schoolName").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.put(listed(s));
            }
        }
        if (found.length() == 0) {
            return "OK";
        }
        return new JSONObject().put("count", found.length()).put("totalCount", found.length()).put("school", found);
    }

    /** The stored school's current record. */
    private Object foodType(Request r) throws Exception {
        JSONObject s = school(r.getInt("schoolId", 0));
        if (s == null) {
            return new JSONObject().put("error", 1).put("message", "no such school").put("school", new JSONArray());
        }
        return new JSONObject().put("error", 0).put("message", "SUCCESS").put("school", new JSONArray().put(listed(s)));
    }

    /** The school's NEIS codes and lunch period. */
    private Object info(Request r) throws Exception {
        JSONObject s = school(r.getInt("schoolId", 0));
        if (s == null) {
            return new JSONObject().put("error", 1).put("message", "no such school").put("school", new JSONArray());
        }
        JSONObject o = new JSONObject().put("ATPT_OFCDC_SC_CODE", s.optString("org_code"))
                .put("SD_SCHUL_CODE", s.optString("sch_code")).put("FOOD_SCHUL_CODE", s.optString("food_sch_code"))
                .put("SCH_FLG", s.optString("sch_flg")).put("FOODTIME", s.optInt("foodtime", 4))
                .put("SCHOOL_NM", s.optString("schoolName"));
        return new JSONObject().put("error", 0).put("message", "SUCCESS").put("school", new JSONArray().put(o));
    }

    /** Remembers a non-member device's school, grade, gender and level. */
    private Object nonMember(Request r) throws Exception {
        if (school(r.getInt("schoolId", 0)) == null) {
            return new JSONObject().put("error", 1).put("message", "no such school");
        }
        nonMembers.put(r.get("deviceId"), new JSONObject().put("schoolId", r.getInt("schoolId", 0))
                .put("grade", r.get("grade")).put("gender", r.get("gender")).put("kbn", r.getInt("kbn", 0)));
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }
}
