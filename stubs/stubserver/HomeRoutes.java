// Stand-in server area: the home screen and its badge flags. Start data home.json: "notices",
// "banners" (each with "adType", a date window and optional "schools"/"grades" targets), "buttons",
// "photos" (newest meal photos), "foodImg_point", "foodImg_popup", "alarm" (the badge flags); a member
// in communityNews (CommunityRoutes) gets the community flag.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HomeRoutes extends Routes {
    private static final String[] BANNER_KEYS = {"idx", "title", "imageUrl", "targetUrl", "fromDate", "toDate", "nickname", "profileImage"};
    static final int MAIN = 1;
    static final int MAINPOPUP = 11;

    public final List<JSONObject> notices = new ArrayList<>();
    public final List<JSONObject> banners = new ArrayList<>();
    public final List<JSONObject> buttons = new ArrayList<>();
    public final List<JSONObject> photos = new ArrayList<>();
    public JSONObject settings = new JSONObject();
    /** Views and clicks per banner idx: {views, clicks}; taps per notice idx; uses per menu name. */
    public final Map<Integer, int[]> bannerActions = new LinkedHashMap<>();
    public final Map<Integer, Integer> noticeTaps = new LinkedHashMap<>();
    public final Map<String, Integer> menuUses = new LinkedHashMap<>();
    /** Members whose articles or photos another member has since commented on or liked. */
    public final Set<Integer> communityNews = new HashSet<>();

    @Override
    protected void load() throws Exception {
        settings = dataObject("home");
        addAll(notices, settings.optJSONArray("notices"));
        addAll(banners, settings.optJSONArray("banners"));
        addAll(buttons, settings.optJSONArray("buttons"));
        addAll(photos, settings.optJSONArray("photos"));
    }

    private static void addAll(List<JSONObject> into, JSONArray from) throws Exception {
        for (int i = 0; from != null && i < from.length(); i++) {
            into.add(from.getJSONObject(i));
        }
    }

    @Override
    protected void routes() {
        on("/API/homeContents_v6.asp", this::contents);
        on("/API/bannerlist_v4.asp", r -> new JSONObject().put("contents", banners(r.getInt("adType", 0), r.getInt("schoolId", 0), r.getInt("grade", 0), today())));
        on("/API/foodImageList_home.asp", this::photos);
        on("/API/HomeAlarm_yn_v2.asp", this::alarm);
        on("/API/banneraction_v3.asp", this::bannerAction);
        on("/API/gnb_action_v2.asp", r -> {
            noticeTaps.merge(r.getInt("gnbIdx", 0), 1, Integer::sum);
            return new JSONObject().put("error", 0);
        });
        on("/API/menuUserLog_v2.asp", r -> {
            menuUses.merge(String.valueOf(r.get("menuName")), 1, Integer::sum);
            return new JSONObject().put("error", 0);
        });
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
    }

    /** Banners of one placement shown on that day to that school and grade. */
    private JSONArray banners(int adType, int schoolId, int grade, String day) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : banners) {
            if (b.optInt("adType") == adType && day.compareTo(prefix(b.optString("fromDate"))) >= 0
                    && day.compareTo(prefix(b.optString("toDate", "9999"))) <= 0
                    && targets(b.optJSONArray("schools"), schoolId) && targets(b.optJSONArray("grades"), grade)) {
                JSONObject o = new JSONObject();
                for (String key : BANNER_KEYS) {
                    o.put(key, b.opt(key) == null ? "" : b.get(key));
                }
                out.put(o);
            }
        }
        return out;
    }

    private static String prefix(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    private static boolean targets(JSONArray ids, int id) {
        if (ids == null || ids.length() == 0) {
            return true;
        }
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray newestFirst(List<JSONObject> list, int max) {
        List<JSONObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Integer.compare(b.optInt("idx"), a.optInt("idx")));
        JSONArray out = new JSONArray();
        for (int i = 0; i < sorted.size() && i < max; i++) {
            out.put(sorted.get(i));
        }
        return out;
    }

    /** Notices, the school's banners and popup of the day, buttons and photo settings. */
    private Object contents(Request r) throws Exception {
        String day = r.get("keydate") == null || r.get("keydate").isEmpty() ? today() : r.get("keydate");
        int school = r.getInt("schoolIdx", 0);
        int grade = r.getInt("grade", 0);
        return new JSONObject().put("weather", "")
                .put("notice", newestFirst(notices, Integer.MAX_VALUE))
                .put("banner", banners(MAIN, school, grade, day))
                .put("popup_banner", banners(MAINPOPUP, school, grade, day))
                .put("mainBtnList", new JSONArray(buttons))
                .put("foodImg_point", settings.optInt("foodImg_point"))
                .put("foodImg_popup", settings.optString("foodImg_popup"))
                .put("foodInfoLog_YN", settings.optString("foodInfoLog_YN", "y"));
    }

    /** The newest meal photos. */
    private Object photos(Request r) throws Exception {
        JSONArray page = newestFirst(photos, r.getInt("pageSize", 6));
        return new JSONObject().put("totalCount", photos.size()).put("count", page.length()).put("contents", page);
    }

    /** The badge flags given at start; the community flag also for new activity on the member's posts. */
    private Object alarm(Request r) throws Exception {
        JSONObject a = settings.optJSONObject("alarm");
        a = a == null ? new JSONObject() : a;
        String news = communityNews.contains(r.aesInt("userIdx", -1)) ? "Y" : a.optString("new_event_on", "N");
        return new JSONObject().put("new_event_on", news).put("new_event", a.optString("new_event", "N"))
                .put("new_notice", a.optString("new_notice", "N")).put("my_feed", a.optString("my_feed", "N")).put("my_gift", a.optInt("my_gift"));
    }

    /** Counts a banner's views (actType 0) and clicks (1). */
    private Object bannerAction(Request r) throws Exception {
        int[] counts = bannerActions.computeIfAbsent(r.getInt("adIdx", 0), k -> new int[2]);
        counts[r.getInt("actType", 0) == 1 ? 1 : 0]++;
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }
}
