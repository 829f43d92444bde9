// Stand-in server area: timetable sharing, the lunch period and the NEIS class timetables. Shared
// timetables are kept in memory per member, year and semester; the NEIS timetables are start data
// (neis_timetables.json: one object per school class with "org_code", "sch_code", "grade", "class",
// "from" and "to" (yyyyMMdd) and "week" {weekday 1-7: [subjects by period]}).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TimetableRoutes extends Routes {
    /** One member's timetable of one year and semester, as its settings and subject requests sent it. */
    public static final class Shared {
        public final int idx;
        public final int userIdx;
        public JSONObject setting = new JSONObject();
        public final List<JSONObject> subjects = new ArrayList<>();
        public int shareCount;

        Shared(int idx, int userIdx) {
            this.idx = idx;
            this.userIdx = userIdx;
        }
    }

    /** "userIdx/year/semester" to its timetable. */
    public final Map<String, Shared> shared = new LinkedHashMap<>();
    /** Lunch period per member, as setFoodTime_v2.asp sets it. */
    public final Map<Integer, Integer> lunchPeriods = new LinkedHashMap<>();
    public final List<JSONObject> neisTimetables = new ArrayList<>();

    @Override
    protected void load() throws Exception {
        JSONArray list = dataArray("neis_timetables");
        for (int i = 0; i < list.length(); i++) {
            neisTimetables.add(list.getJSONObject(i));
        }
    }

    @Override
    protected void routes() {
        on("/API/timetableShareAdd_v2.asp", this::settingAdd);
        on("/API/timetableSubjectDel_v2.asp", this::subjectDel);
        on("/API/timetableSubjectAdd_v2.asp", this::subjectAdd);
        on("/API/timetableShareList_v2.asp", this::shareList);
        on("/API/timetableShareview.asp", this::shareView);
        on("/API/timetableShare_v2.asp", this::shareCount);
        on("/API/setFoodTime_v2.asp", r -> {
            lunchPeriods.put(r.aesInt("useridx", -1), r.getInt("foodTime", 0));
            return new JSONObject().put("error", 0);
        });
        for (String service : new String[]{"hisTimetable", "misTimetable", "elsTimetable"}) {
            on("open.neis.go.kr", "/hub/" + service, r -> neisTimetable(service, r));
        }
    }

    private Shared of(Request r) {
        int user = r.aesInt("userIdx", -1);
        String key = user + "/" + r.getInt("semesteryear", 0) + "/" + r.getInt("semester", 0);
        return shared.computeIfAbsent(key, k -> new Shared(shared.size() + 1, user));
    }

    /** The settings and share flag. */
    private Object settingAdd(Request r) throws Exception {
        Shared s = of(r);
        s.setting = new JSONObject().put("lastweekday", r.getInt("lastweekday", 5)).put("lunchperiod", r.getInt("lunchperiod", 4))
                .put("lastperiod", r.getInt("lastperiod", 7)).put("lunchtime", r.getInt("lunchtime", 50))
                .put("startTimeHour", r.getInt("starttimehour", 9)).put("startTimeMinute", r.getInt("starttimeminute", 0))
                .put("classTime", r.getInt("classtime", 50)).put("breakTime", r.getInt("breaktime", 10))
                .put("shareFlag", r.getInt("shareFlag", 0));
        return new JSONObject().put("error", 0);
    }

    /** Drops the semester's subjects. */
    private Object subjectDel(Request r) throws Exception {
        of(r).subjects.clear();
        return new JSONObject().put("error", 0);
    }

    /** One named cell. */
    private Object subjectAdd(Request r) throws Exception {
        of(r).subjects.add(new JSONObject().put("stime", r.get("stime")).put("etime", r.get("etime")).put("sub", r.get("strsub"))
                .put("ctime", r.getInt("ctime", 0)).put("wDAY", r.getInt("strday", 0)).put("color", r.getInt("color", 0)));
        return new JSONObject().put("error", 0);
    }

    /** A member's main school, grade and class ("" when unknown). */
    private String classOf(int user) {
        MemberRoutes.Member m = area(MemberRoutes.class).member(user);
        return m == null || m.schools.isEmpty() ? "" : String.join("/", m.schools.get(0));
    }

    /** The shared timetables of that year and semester of the member's classmates. */
    private Object shareList(Request r) throws Exception {
        int user = r.aesInt("userIdx", -1);
        String myClass = classOf(user);
        String suffix = "/" + r.getInt("semesteryear", 0) + "/" + r.getInt("semester", 0);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Shared> e : shared.entrySet()) {
            Shared s = e.getValue();
            if (e.getKey().endsWith(suffix) && s.userIdx != user && s.setting.optInt("shareFlag") == 1 && classOf(s.userIdx).equals(myClass)) {
                MemberRoutes.Member m = area(MemberRoutes.class).member(s.userIdx);
                list.put(new JSONObject().put("idx", s.idx).put("nickname", m == null ? "" : m.nickname).put("sharecount", s.shareCount));
            }
        }
        return new JSONObject().put("timetables", list);
    }

    private Shared byIdx(int idx) {
        for (Shared s : shared.values()) {
            if (s.idx == idx) {
                return s;
            }
        }
        return null;
    }

    /** One shared timetable, its subjects grouped by weekday. */
    private Object shareView(Request r) throws Exception {
        Shared s = byIdx(r.getInt("idx", 0));
        if (s == null) {
            return new JSONObject().put("setting", new JSONArray()).put("subjects", new JSONArray());
        }
        Map<Integer, JSONArray> days = new java.util.TreeMap<>();
        for (JSONObject subject : s.subjects) {
            days.computeIfAbsent(subject.getInt("wDAY"), k -> new JSONArray()).put(subject);
        }
        JSONArray subjects = new JSONArray();
        for (Map.Entry<Integer, JSONArray> d : days.entrySet()) {
            subjects.put(new JSONObject().put("wDAY", d.getKey()).put("subject", d.getValue()));
        }
        return new JSONObject().put("setting", new JSONArray().put(s.setting)).put("subjects", subjects);
    }

    /** A shared timetable was applied. */
    private Object shareCount(Request r) throws Exception {
        Shared s = byIdx(r.getInt("idx", 0));
        if (s != null) {
            s.shareCount++;
        }
        return new JSONObject().put("error", 0);
    }

    /** The class's subjects on every day of the range that its timetable covers. */
    private Object neisTimetable(String service, Request r) throws Exception {
        JSONArray rows = new JSONArray();
        String from = r.get("TI_FROM_YMD"), to = r.get("TI_TO_YMD");
        for (JSONObject t : neisTimetables) {
            if (!t.optString("org_code").equals(r.get("ATPT_OFCDC_SC_CODE")) || !t.optString("sch_code").equals(r.get("SD_SCHUL_CODE"))
                    || !t.optString("grade").equals(r.get("GRADE")) || !t.optString("class").equals(r.get("CLASS_NM")) || from == null || to == null) {
                continue;
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            Calendar day = Calendar.getInstance();
            day.setTime(f.parse(from));
            for (String ymd = from; ymd.compareTo(to) <= 0; day.add(Calendar.DATE, 1), ymd = f.format(day.getTime())) {
                int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
                JSONArray subjects = t.getJSONObject("week").optJSONArray(String.valueOf(weekday));
                if (subjects == null || ymd.compareTo(t.optString("from")) < 0 || ymd.compareTo(t.optString("to")) > 0) {
                    continue;
                }
                for (int p = 0; p < subjects.length(); p++) {
                    rows.put(new JSONObject().put("ALL_TI_YMD", ymd).put("PERIO", String.valueOf(p + 1)).put("ITRT_CNTNT", subjects.getString(p))
                            .put("GRADE", t.optString("grade")).put("CLASS_NM", t.optString("class")));
                }
            }
        }
        return NeisRoutes.envelope(service, rows);
    }
}
