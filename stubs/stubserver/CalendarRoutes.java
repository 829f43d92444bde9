// Stand-in server area: the school calendar, NEIS SchoolSchedule and the backend's
// schoolSchedule_v2.asp HTML for the other schools. The events are start data (school_events.json:
// one object per event with "schoolId", "date" (yyyyMMdd), "name" and optionally "grades", the grades
// it concerns, all when absent). The schoolSchedule_v2.asp request names only the member: its school
// is the member's main school (MemberRoutes), else, for a logged-out user (-1), the school of the
// device that last registered as a non-member (SchoolRoutes), the one device this stand-in serves.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CalendarRoutes extends Routes {
    public final List<JSONObject> events = new ArrayList<>();

    @Override
    protected void load() throws Exception {
        JSONArray list = dataArray("school_events");
        for (int i = 0; i < list.length(); i++) {
            events.add(list.getJSONObject(i));
        }
    }

    @Override
    protected void routes() {
        on("open.neis.go.kr", "/hub/SchoolSchedule", this::neisSchedule);
        on("/API/schoolSchedule_v2.asp", this::schedulePage);
    }

    private List<JSONObject> eventsOf(int schoolId, String yyyyMM) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : events) {
            if (e.optInt("schoolId") == schoolId && e.optString("date").startsWith(yyyyMM)) {
                out.add(e);
            }
        }
        out.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
        return out;
    }

    private static String yn(JSONObject event, int grade) {
        JSONArray grades = event.optJSONArray("grades");
        if (grades == null) {
            return "Y";
        }
        for (int i = 0; i < grades.length(); i++) {
            if (grades.optInt(i) == grade) {
                return "Y";
            }
        }
        return "N";
    }

    /** The month's events of the school with these codes. */
    private Object neisSchedule(Request r) throws Exception {
        JSONObject school = area(NeisRoutes.class).school(r);
        String month = r.get("AA_YMD") == null ? "" : r.get("AA_YMD");
        JSONArray rows = new JSONArray();
        if (school != null && month.length() == 6) {
            for (JSONObject e : eventsOf(school.optInt("schoolId"), month)) {
                rows.put(new JSONObject().put("ATPT_OFCDC_SC_CODE", school.optString("org_code")).put("SD_SCHUL_CODE", school.optString("sch_code"))
                        .put("AA_YMD", e.getString("date")).put("EVENT_NM", e.getString("name"))
                        .put("ONE_GRADE_EVENT_YN", yn(e, 1)).put("TW_GRADE_EVENT_YN", yn(e, 2)).put("THREE_GRADE_EVENT_YN", yn(e, 3)));
            }
        }
        return NeisRoutes.envelope("SchoolSchedule", rows);
    }

    /** The member's school's month as a table, one cell per day with its events as links. */
    private Object schedulePage(Request r) throws Exception {
        int user = r.aesInt("userIdx", -1);
        MemberRoutes.Member member = area(MemberRoutes.class).member(user);
        Integer schoolId = member == null || member.schools.isEmpty() ? null : Integer.valueOf(member.schools.get(0)[0]);
        Map<String, JSONObject> devices = area(SchoolRoutes.class).nonMembers;
        if (schoolId == null && user <= 0 && !devices.isEmpty()) {
            schoolId = new ArrayList<>(devices.values()).get(devices.size() - 1).optInt("schoolId");
        }
        JSONObject school = schoolId == null ? null : area(SchoolRoutes.class).school(schoolId);
        int year = r.getInt("syear", 0), month = r.getInt("smonth", 0);
        if (school == null) {
            return Response.html("<table></table>");
        }
        String[] scdate = school.optString("scdate", "1,1").split(",");
        boolean padded = scdate.length > 1 && scdate[1].trim().equals("2");
        Map<Integer, StringBuilder> days = new LinkedHashMap<>();
        for (JSONObject e : eventsOf(schoolId, String.format("%04d%02d", year, month))) {
            days.computeIfAbsent(Integer.parseInt(e.getString("date").substring(6)), d -> new StringBuilder())
                    .append("<a>").append(e.getString("name")).append("</a>");
        }
        StringBuilder html = new StringBuilder("<table><tr>");
        for (Map.Entry<Integer, StringBuilder> d : days.entrySet()) {
            html.append("<td><span>").append(padded ? String.format("%02d", d.getKey()) : d.getKey()).append("</span>")
                    .append(d.getValue()).append("</td>");
        }
        return Response.html(html.append("</tr></table>").toString());
    }
}
