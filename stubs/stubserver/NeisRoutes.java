// Stand-in server area: the NEIS open API on open.neis.go.kr, answered from the schools' start data
// (SchoolRoutes). envelope() gives NEIS's answer shape for other services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public final class NeisRoutes extends Routes {
    private static final String HOST = "open.neis.go.kr";

    @Override
    protected void routes() {
        on(HOST, "/hub/classInfo", this::classInfo);
    }

    /** NEIS's answer: the rows under the service name, or INFO-200 when there are none. */
    public static JSONObject envelope(String service, JSONArray rows) throws Exception {
        if (rows.length() == 0) {
            return new JSONObject().put("RESULT", new JSONObject().put("CODE", "INFO-200").put("MESSAGE", "해당하는 데이터가 없습니다."));
        }
        JSONArray head = new JSONArray().put(new JSONObject().put("list_total_count", rows.length()))
                .put(new JSONObject().put("RESULT", new JSONObject().put("CODE", "INFO-000").put("MESSAGE", "정상 처리되었습니다.")));
        return new JSONObject().put(service, new JSONArray().put(new JSONObject().put("head", head)).put(new JSONObject().put("row", rows)));
    }

    /** The school with these NEIS codes, or null. */
    public JSONObject school(Request r) {
        for (JSONObject s : area(SchoolRoutes.class).schools) {
            if (s.optString("org_code").equals(r.get("ATPT_OFCDC_SC_CODE")) && s.optString("sch_code").equals(r.get("SD_SCHUL_CODE"))) {
                return s;
            }
        }
        return null;
    }

    /** One row per grade and class of the school. */
    private Object classInfo(Request r) throws Exception {
        JSONObject s = school(r);
        JSONArray rows = new JSONArray();
        JSONObject classes = s == null ? null : s.optJSONObject("classes");
        if (classes != null) {
            for (Iterator<String> grades = classes.keys(); grades.hasNext(); ) {
                String grade = grades.next();
                for (int c = 1; c <= classes.getInt(grade); c++) {
                    rows.put(new JSONObject().put("ATPT_OFCDC_SC_CODE", s.getString("org_code")).put("SD_SCHUL_CODE", s.getString("sch_code"))
                            .put("AY", r.get("AY")).put("GRADE", grade).put("CLASS_NM", String.valueOf(c)).put("DDDEP_NM", JSONObject.NULL));
                }
            }
        }
        return envelope("classInfo", rows);
    }
}
