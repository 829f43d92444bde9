// Stand-in server area: meals, the NEIS meal service, meal-photo upload and report, and the monthly
// ranking. Start data meals.json: "menus" {schoolId: [{"date": "yyyy-MM-dd", "1"|"2"|"3": {"dishes":
// ["name(5)(6)", ...], "kcal": "512.3", "ntr": [9 values in NEIS order]}}]}, "thisWeek": true to move
// every date by whole weeks so the first week is the current one, "lastMonth": last month's ratings
// [{schoolIdx, day, mealType, userIdx, likePoint, likeMenu}], "uploadAuthSetSchool": [school ids whose
// photo windows are lifted], "widgetPoint".
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class MealRoutes extends Routes {
    private static final String[] NUTRIENTS = {"탄수화물(g)", "단백질(g)", "지방(g)", "비타민A(R.E)", "티아민(mg)",
            "리보플라빈(mg)", "비타민C(mg)", "칼슘(mg)", "철분(mg)"};
    private static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    private static final String FILE_HOST = "https://api.example:8443";

    /** school id to date to {"1".."3": meal}. */
    public final Map<Integer, TreeMap<String, JSONObject>> menus = new HashMap<>();
    /** One per member, school, day and meal: {schoolIdx, date, mealType, userIdx, likePoint, likeMenu}. */
    public final List<JSONObject> ratings = new ArrayList<>();
    public JSONObject settings = new JSONObject();
    private int files;

    @Override
    protected void load() throws Exception {
        settings = dataObject("meals");
        JSONObject all = settings.optJSONObject("menus");
        int shift = 0;
        if (settings.optBoolean("thisWeek") && all != null) {
            String first = null;
            for (Iterator<String> ids = all.keys(); ids.hasNext(); ) {
                JSONArray days = all.getJSONArray(ids.next());
                for (int i = 0; i < days.length(); i++) {
                    String d = days.getJSONObject(i).getString("date");
                    first = first == null || d.compareTo(first) < 0 ? d : first;
                }
            }
            if (first != null) {
                shift = (int) Math.floorDiv(sunday(new Date()).getTimeInMillis() - sunday(format().parse(first)).getTimeInMillis() + 43_200_000L, 86_400_000L);
            }
        }
        for (Iterator<String> ids = all == null ? new ArrayList<String>().iterator() : all.keys(); ids.hasNext(); ) {
            String id = ids.next();
            TreeMap<String, JSONObject> byDay = new TreeMap<>();
            JSONArray days = all.getJSONArray(id);
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                byDay.put(addDays(day.getString("date"), shift), day);
            }
            menus.put(Integer.parseInt(id), byDay);
        }
        JSONArray history = settings.optJSONArray("lastMonth");
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        for (int i = 0; history != null && i < history.length(); i++) {
            JSONObject r = history.getJSONObject(i);
            month.set(Calendar.DAY_OF_MONTH, r.getInt("day"));
            ratings.add(new JSONObject(r.toString()).put("date", format().format(month.getTime())));
        }
    }

    @Override
    protected void routes() {
        on("open.neis.go.kr", "/hub/mealServiceDietInfo", this::neis);
        on("/API/weekMenu_delcode_v6.asp", this::neisSchoolWeek);
        on("/API/dailyMenu_with_sch_week_v6.asp", this::week);
        on("/API/dailyMenu_with_sch_v5.asp", this::day);
        on("/API/menupoint_v2.asp", r -> rate(r, "likePoint", r.getInt("likePoint", 0)));
        on("/API/menulike_v2.asp", r -> rate(r, "likeMenu", r.get("likeMenu")));
        on("/API/menupointview_v2.asp", r -> new JSONObject().put("likePoint", rating(r, false) == null ? 0 : rating(r, false).optInt("likePoint")));
        on("/API/menulikeview_v2.asp", r -> new JSONObject().put("likeMenu", favourite(r.getInt("schoolIdx", 0), r.get("keydate"), r.getInt("mealType", 0))));
        on("/API/searchFood.asp", this::search);
        on("/singlefileupload_food.asp", this::upload);
        on("/API/food_image_upload_v4.asp", this::attach);
        on("/API/food_image_reportAdd_v3.asp", this::report);
        on("/API/menuRankList.asp", this::ranking);
        on("pub.mealservice.example", "/API/dailyWidgetPoint.asp", r -> new JSONObject().put("point", settings.optInt("widgetPoint")));
    }

    /** The meal photos, shared with the home tiles and the photo board: HomeRoutes' list, each here with
     * schoolIdx, mealType, userIdx and reports [userIdx] besides the keys the lists show. */
    private List<JSONObject> photos() {
        return area(HomeRoutes.class).photos;
    }

    private JSONObject photo(int idx) {
        for (JSONObject p : photos()) {
            if (p.optInt("idx") == idx) {
                return p;
            }
        }
        return null;
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
    }

    private static Calendar sunday(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    private static String addDays(String day, int days) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(format().parse(day));
        c.add(Calendar.DATE, days);
        return format().format(c.getTime());
    }

    /** The days from the Sunday of day's week (today when day is not a date), one or two weeks. */
    private static List<String> weeks(String day, int weekTerm) {
        Date d;
        try {
            d = format().parse(day.replace("-", "").replaceAll("(\\d{4})(\\d{2})(\\d{2})", "$1-$2-$3"));
        } catch (Exception e) {
            d = new Date();
        }
        Calendar c = sunday(d);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 7 * (weekTerm + 1); i++) {
            out.add(format().format(c.getTime()));
            c.add(Calendar.DATE, 1);
        }
        return out;
    }

    /** A meal of a school's day, or null. */
    public JSONObject meal(int school, String day, int type) {
        TreeMap<String, JSONObject> byDay = menus.get(school);
        JSONObject d = byDay == null ? null : byDay.get(day);
        return d == null ? null : d.optJSONObject(String.valueOf(type));
    }

    /** The dishes joined by sep, allergy marks as "(5)(6)"; "" for no meal. */
    private String dishes(int school, String day, int type, String sep) {
        JSONObject m = meal(school, day, type);
        JSONArray list = m == null ? new JSONArray() : m.optJSONArray("dishes");
        StringBuilder b = new StringBuilder();
        for (int i = 0; list != null && i < list.length(); i++) {
            b.append(i > 0 ? sep : "").append(list.optString(i));
        }
        return b.toString();
    }

    private static boolean contains(JSONArray list, int value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private JSONObject schoolOf(int id) {
        return area(SchoolRoutes.class).school(id);
    }

    /** One row per meal of the school (by its NEIS codes) between the two days. */
    private Object neis(Request r) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject s : area(SchoolRoutes.class).schools) {
            if (!s.optString("org_code").equals(r.get("ATPT_OFCDC_SC_CODE")) || !s.optString("food_sch_code").equals(r.get("SD_SCHUL_CODE"))
                    || menus.get(s.optInt("schoolId")) == null) {
                continue;
            }
            String from = String.valueOf(r.get("MLSV_FROM_YMD")), to = String.valueOf(r.get("MLSV_TO_YMD"));
            for (Map.Entry<String, JSONObject> day : menus.get(s.optInt("schoolId")).entrySet()) {
                String ymd = day.getKey().replace("-", "");
                for (int type = 1; type <= 3 && ymd.compareTo(from) >= 0 && ymd.compareTo(to) <= 0; type++) {
                    JSONObject m = day.getValue().optJSONObject(String.valueOf(type));
                    if (m == null) {
                        continue;
                    }
                    StringBuilder ntr = new StringBuilder();
                    JSONArray values = m.optJSONArray("ntr");
                    for (int i = 0; i < NUTRIENTS.length; i++) {
                        ntr.append(i > 0 ? "<br/>" : "").append(NUTRIENTS[i]).append(" : ").append(values == null ? "0" : values.optString(i, "0"));
                    }
                    // NEIS writes allergy numbers as "dish (5.6.)"
                    String dish = dishes(s.optInt("schoolId"), day.getKey(), type, "<br/>").replaceAll("\\)\\(", ".").replace("(", " (").replace(")", ".)");
                    rows.put(new JSONObject().put("ATPT_OFCDC_SC_CODE", s.getString("org_code")).put("SD_SCHUL_CODE", s.getString("food_sch_code"))
                            .put("SCHUL_NM", s.optString("schoolName")).put("MMEAL_SC_CODE", String.valueOf(type)).put("MMEAL_SC_NM", new String[]{"조식", "중식", "석식"}[type - 1])
                            .put("MLSV_YMD", ymd).put("DDISH_NM", dish).put("CAL_INFO", m.optString("kcal", "0") + " Kcal").put("NTR_INFO", ntr.toString()));
                }
            }
        }
        return NeisRoutes.envelope("mealServiceDietInfo", rows);
    }

    /** The photo of a meal, or null. */
    private JSONObject photo(int school, String day, int type) {
        for (int i = photos().size() - 1; i >= 0; i--) {
            JSONObject p = photos().get(i);
            if (p.optInt("schoolIdx") == school && p.optString("date").equals(day) && p.optInt("mealType") == type) {
                return p;
            }
        }
        return null;
    }

    /** The photo keys of one day (breakfast_img, breakfast_idx, ...) into o. */
    private JSONObject photoKeys(JSONObject o, int school, String day) throws Exception {
        for (int type = 1; type <= 3; type++) {
            JSONObject p = photo(school, day, type);
            o.put(MEALS[type - 1] + "_img", p == null ? "" : p.getString("imageUrl")).put(MEALS[type - 1] + "_idx", p == null ? 0 : p.getInt("idx"));
        }
        return o;
    }

    /** The upload permissions and the school list: the member's schools (main first), else the school asked about. */
    private JSONObject common(Request r, JSONObject o) throws Exception {
        int id = r.getInt("schoolIdx", 0);
        MemberRoutes.Member m = area(MemberRoutes.class).members.get(r.aesInt("userIdx", -1));
        List<String[]> mine = new ArrayList<>(m == null ? new ArrayList<>() : m.schools);
        if (mine.isEmpty()) {
            mine.add(new String[] {String.valueOf(id), "", ""});
        }
        JSONArray schools = new JSONArray();
        for (String[] entry : mine) {
            JSONObject s = schoolOf(Integer.parseInt(entry[0]));
            if (s != null) {
                schools.put(new JSONObject().put("SchoolId", s.optInt("schoolId")).put("SchoolNm", s.optString("schoolName")).put("grade", entry[1])
                        .put("class", entry[2]).put("sch_flg", s.optString("sch_flg")).put("org_code", s.optString("org_code"))
                        .put("sch_code", s.optString("sch_code")).put("food_sch_code", s.optString("food_sch_code")));
            }
        }
        int auth = r.aesInt("userIdx", -1) > 0 ? 1 : 0;
        return o.put("school", schools).put("uploadAuth", auth).put("UploadAuth", auth)
                .put("uploadAuthSetSchool", contains(settings.optJSONArray("uploadAuthSetSchool"), id) ? 1 : 0);
    }

    /** Meals of a NEIS school; the NEIS copy stands (menu null), with the photos of the week(s). */
    private Object neisSchoolWeek(Request r) throws Exception {
        int id = r.getInt("schoolIdx", 0);
        JSONArray images = new JSONArray();
        List<String> days = weeks(String.valueOf(r.get("keydate")), r.getInt("weekTerm", 0));
        for (String day : days) {
            images.put(photoKeys(new JSONObject().put("w_date", day), id, day));
        }
        String keydate = days.contains(r.get("keydate")) ? r.get("keydate") : format().format(new Date());
        return photoKeys(common(r, new JSONObject().put("menu", JSONObject.NULL).put("food_img", images)), id, keydate);
    }

    /** Meals of a non-NEIS school by week, dishes separated by ",". */
    private Object week(Request r) throws Exception {
        int id = r.getInt("schoolIdx", 0);
        JSONArray data = new JSONArray();
        for (String day : weeks(String.valueOf(r.get("Keydate")), r.getInt("weekTerm", 0))) {
            JSONObject o = new JSONObject().put("w_date", day);
            for (int type = 1; type <= 3; type++) {
                o.put(MEALS[type - 1], dishes(id, day, type, ","));
            }
            data.put(photoKeys(o, id, day));
        }
        return common(r, new JSONObject().put("data", data));
    }

    /** One day of a non-NEIS school. */
    private Object day(Request r) throws Exception {
        int id = r.getInt("schoolIdx", 0);
        String day = String.valueOf(r.get("keydate"));
        JSONObject o = new JSONObject();
        for (int type = 1; type <= 3; type++) {
            o.put(MEALS[type - 1], dishes(id, day, type, ","));
        }
        return photoKeys(common(r, o), id, day);
    }

    /** The member's record of a meal; created when make is true. */
    private JSONObject rating(Request r, boolean make) throws Exception {
        int school = r.getInt("schoolIdx", 0), type = r.getInt("mealType", 0), user = r.aesInt("userIdx", -1);
        String day = String.valueOf(r.get("keydate"));
        for (JSONObject o : ratings) {
            if (o.optInt("schoolIdx") == school && o.optString("date").equals(day) && o.optInt("mealType") == type && o.optInt("userIdx") == user) {
                return o;
            }
        }
        if (!make) {
            return null;
        }
        JSONObject o = new JSONObject().put("schoolIdx", school).put("date", day).put("mealType", type).put("userIdx", user);
        ratings.add(o);
        return o;
    }

    /** Members rate a meal (1 to 5) and name its favourite dish. */
    private Object rate(Request r, String key, Object value) throws Exception {
        if (r.aesInt("userIdx", -1) <= 0) {
            return new JSONObject().put("error", 10).put("message", "로그인이 필요합니다.");
        }
        if (meal(r.getInt("schoolIdx", 0), String.valueOf(r.get("keydate")), r.getInt("mealType", 0)) == null
                || "likePoint".equals(key) && ((Integer) value < 1 || (Integer) value > 5) || value == null) {
            return new JSONObject().put("error", 1).put("message", "평가할 수 없는 급식입니다.");
        }
        rating(r, true).put(key, value);
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** The dish most members named (first named wins a tie) among the ratings that pass, or "". */
    private String favourite(List<JSONObject> of) {
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (JSONObject o : of) {
            if (!o.optString("likeMenu").isEmpty()) {
                votes.merge(o.optString("likeMenu"), 1, Integer::sum);
            }
        }
        String best = "";
        for (Map.Entry<String, Integer> e : votes.entrySet()) {
            best = best.isEmpty() || e.getValue() > votes.get(best) ? e.getKey() : best;
        }
        return best;
    }

    /** The favourite dish of a meal. */
    private String favourite(int school, String day, int type) {
        List<JSONObject> of = new ArrayList<>();
        for (JSONObject o : ratings) {
            if (o.optInt("schoolIdx") == school && o.optString("date").equals(day) && o.optInt("mealType") == type) {
                of.add(o);
            }
        }
        return favourite(of);
    }

    /** The school's meals whose dishes contain the keyword; {} when none. */
    private Object search(Request r) throws Exception {
        String keyword = String.valueOf(r.get("keyword")).trim();
        int id = r.getInt("schoolId", 0);
        JSONArray found = new JSONArray();
        TreeMap<String, JSONObject> byDay = menus.get(id);
        for (String day : byDay == null || keyword.isEmpty() ? new ArrayList<String>() : byDay.keySet()) {
            for (int type = 1; type <= 3; type++) {
                String list = dishes(id, day, type, ",");
                if (list.contains(keyword)) {
                    found.put(new JSONObject().put("menu", list).put("day", day).put("meal", String.valueOf(type)));
                }
            }
        }
        return found.length() == 0 ? new JSONObject() : new JSONObject().put("menu", found);
    }

    /** Keeps the picture and serves it under /upload/food/. */
    private Object upload(Request r) throws Exception {
        Request.Upload file = r.files.get("file1");
        if (file == null || file.data.length == 0) {
            return new JSONObject().put("error", 1).put("message", "no file");
        }
        String path = "/upload/food/" + (++files) + ".jpg";
        byte[] data = file.data;
        on(path, q -> new Response(200, "image/jpeg", data));
        return new JSONObject().put("error", 0).put("url", FILE_HOST + path);
    }

    /** The uploaded picture becomes the meal's photo. */
    private Object attach(Request r) throws Exception {
        int user = r.aesInt("userIdx", -1);
        if (user <= 0) {
            return new JSONObject().put("error", 10).put("message", "로그인이 필요합니다.");
        }
        if (meal(r.getInt("schoolIdx", 0), String.valueOf(r.get("keydate")), r.getInt("mealType", 0)) == null || r.get("imageUrl") == null) {
            return new JSONObject().put("error", 1).put("message", "사진을 올릴 수 없는 급식입니다.");
        }
        int school = r.getInt("schoolIdx", 0), type = r.getInt("mealType", 0), idx = 0;
        for (JSONObject p : photos()) {
            idx = Math.max(idx, p.optInt("idx"));
        }
        photos().add(new JSONObject().put("idx", idx + 1).put("schoolIdx", school).put("date", r.get("keydate")).put("mealType", type)
                .put("userIdx", user).put("imageUrl", r.get("imageUrl")).put("reports", new JSONArray())
                .put("schoolName", schoolOf(school) == null ? "" : schoolOf(school).optString("schoolName")).put("foodType", new String[]{"아침", "점심", "저녁"}[type - 1])
                .put("nickname", "").put("viewcount", 0).put("replycount", 0).put("likecount", 0).put("myLikeFlag", 0));
        return new JSONObject().put("error", 0).put("message", "SUCCESS").put("idx", idx + 1);
    }

    /** 10 log in, 42 no such photo, 41 reported already, 0 done; three reports take the photo down. */
    private Object report(Request r) throws Exception {
        int user = r.aesInt("userIdx", -1), idx = r.getInt("imageIdx", 0);
        if (user <= 0) {
            return new JSONObject().put("error", 10);
        }
        JSONObject p = photo(idx);
        if (p == null) {
            return new JSONObject().put("error", 42);
        }
        JSONArray reports = p.getJSONArray("reports");
        if (contains(reports, user)) {
            return new JSONObject().put("error", 41);
        }
        reports.put(user);
        if (reports.length() >= 3) {
            photos().remove(p);
        }
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** Schools by their average rating of the month (keyMonth yyyy-MM), all or the asking school's district. */
    private Object ranking(Request r) throws Exception {
        String month = String.valueOf(r.get("keyMonth"));
        int mine = r.getInt("schoolIdx", 0);
        JSONObject me = schoolOf(mine);
        Map<Integer, List<JSONObject>> bySchool = new LinkedHashMap<>();
        for (JSONObject o : ratings) {
            JSONObject s = schoolOf(o.optInt("schoolIdx"));
            if (o.optString("date").startsWith(month + "-") && o.optInt("likePoint") > 0 && s != null
                    && (r.getInt("searchType", 0) == 0 || me != null && me.optString("district").equals(s.optString("district")))) {
                bySchool.computeIfAbsent(o.optInt("schoolIdx"), k -> new ArrayList<>()).add(o);
            }
        }
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<Integer, List<JSONObject>> e : bySchool.entrySet()) {
            double sum = 0;
            for (JSONObject o : e.getValue()) {
                sum += o.optInt("likePoint");
            }
            rows.add(new Object[]{e.getKey(), sum / e.getValue().size(), favourite(e.getValue())});
        }
        rows.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
        int myRank = 0, myPoint = 0;
        String myMenu = "";
        for (int i = 0; i < rows.size(); i++) {
            if ((Integer) rows.get(i)[0] == mine) {
                myRank = i + 1;
                myPoint = (int) Math.round((Double) rows.get(i)[1]);
                myMenu = (String) rows.get(i)[2];
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 10)), from = (Math.max(1, r.getInt("pageNo", 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            Object[] row = rows.get(i);
            page.put(new JSONObject().put("schoolRank", i + 1).put("schoolName", schoolOf((Integer) row[0]).optString("schoolName"))
                    .put("avgPoint", String.format(Locale.ROOT, "%.1f", (Double) row[1])).put("likeMenu", row[2])
                    .put("MySchoolRank", myRank).put("MySchoolPoint", myPoint).put("MySchoolMenu", myMenu));
        }
        return new JSONObject().put("count", page.length()).put("totalCount", rows.size()).put("rank", page);
    }
}
