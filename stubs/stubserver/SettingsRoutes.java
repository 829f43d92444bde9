// Stand-in server area: settings and info (events, notices and suggestions, push settings, uploads, web
// pages). Start data settings.json: "notices" ({idx, title, date, contents, imageUrl, top}), "events"
// ({idx, title, eventType, imageUrl, targetUrl, point, fromDate, toDate}), "pages" ({terms, privacy}:
// HTML), "goods" ({name, point}), "coupons" ({userIdx: [coupon names]}). Suggestions, uploads, push
// settings, channels (on the members) and event points (in the members' ledgers) are stored by the
// requests; answers are given with answer(...).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class SettingsRoutes extends Routes {
    private static final String[] PUSH_KEYS = {"channel", "dday", "promise", "homework", "community", "report", "eventnoti", "version", "point"};

    public final List<JSONObject> notices = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final List<JSONObject> suggestions = new ArrayList<>();
    /** Push switches per member ("user:idx") or device ("device:id"). */
    public final Map<String, JSONObject> pushSettings = new LinkedHashMap<>();
    /** Notices each member has opened; events each member has earned points for, and the points. */
    public final Map<Integer, Set<Integer>> channels = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> noticesRead = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> eventsEarned = new LinkedHashMap<>();
    public final Map<Integer, Integer> eventViews = new LinkedHashMap<>();
    public final Map<String, Request.Upload> uploads = new LinkedHashMap<>();
    private JSONObject data = new JSONObject();

    @Override
    protected void load() throws Exception {
        data = dataObject("settings");
        for (String key : new String[] {"notices", "events"}) {
            JSONArray list = data.optJSONArray(key);
            for (int i = 0; list != null && i < list.length(); i++) {
                (key.equals("notices") ? notices : events).add(list.getJSONObject(i));
            }
        }
    }

    @Override
    protected void routes() {
        on("/API/userPushSetupAdd_v2.asp", r -> pushSetting("user:" + user(r), r));
        on("/API/userPushSetupAddNUser.asp", r -> pushSetting("device:" + r.get("deviceId"), r));
        on("/API/userchanneladd_v2.asp", this::channel);
        on("/API/noticeList_v3.asp", this::noticeList);
        on("/API/noticeview_v3.asp", this::noticeView);
        on("/API/reportlist_v3.asp", this::suggestList);
        on("/API/reportview_v3.asp", this::suggestView);
        on("/API/reportAdd_v3.asp", this::suggestAdd);
        on("/singlefileupload.asp", this::upload);
        on("/API/eventList_v6.asp", this::eventList);
        on("/API/eventPointSave_v4.asp", this::eventPoint);
        on("/html/terms.html", r -> Response.html(data.optJSONObject("pages").optString("terms")));
        on("/html/privacy.html", r -> Response.html(data.optJSONObject("pages").optString("privacy")));
        on("/shop/main.asp", this::shopMain);
        on("/shop/giftcon.asp", this::shopGiftcon);
    }

    /** Answers suggestion idx on the server, as the staff would. */
    public void answer(int idx, String text) throws Exception {
        for (JSONObject s : suggestions) {
            if (s.getInt("idx") == idx) {
                s.put("replycontents", text).put("replydate", now());
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA).format(new Date());
    }

    private static int user(Request r) {
        return r.aesInt("userIdx", -1);
    }

    private static <T> Set<T> of(Map<Integer, Set<T>> map, int key) {
        return map.computeIfAbsent(key, k -> new TreeSet<>());
    }

    private static String encode(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private Object pushSetting(String key, Request r) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : PUSH_KEYS) {
            o.put(k, r.getInt(k, 0));
        }
        pushSettings.put(key, o);
        return new JSONObject().put("error", 0);
    }

    /** One of the member's channels on or off; MemberRoutes' categoryView_as_array_v2.asp reads them back. */
    private Object channel(Request r) throws Exception {
        Set<Integer> set = of(channels, user(r));
        if (r.getInt("channelFlag", 0) == 1) {
            set.add(r.getInt("channelIdx", 0));
        } else {
            set.remove(r.getInt("channelIdx", 0));
        }
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    private static JSONObject page(List<JSONObject> list, Request r, String key) throws Exception {
        int size = Math.max(1, r.getInt("pageSize", 20));
        int from = Math.max(0, r.getInt("pageNo", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            out.put(list.get(i));
        }
        return new JSONObject().put("count", out.length()).put("totalCount", list.size()).put(key, out);
    }

    /** Pinned notices, and the others holding the keyword in title or text, newest first. */
    private Object noticeList(Request r) throws Exception {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim();
        Set<Integer> read = of(noticesRead, user(r));
        List<JSONObject> found = new ArrayList<>();
        JSONArray top = new JSONArray();
        for (JSONObject n : notices) {
            JSONObject o = new JSONObject().put("idx", n.getInt("idx")).put("title", n.getString("title"))
                    .put("date", n.getString("date")).put("new_yn", read.contains(n.getInt("idx")) ? "N" : "Y");
            if (n.optBoolean("top")) {
                top.put(o);
            } else if (n.getString("title").contains(keyword) || n.optString("contents").contains(keyword)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("idx")).reversed());
        return page(found, r, "notice").put("noticeTop", top);
    }

    private Object noticeView(Request r) throws Exception {
        for (JSONObject n : notices) {
            if (n.getInt("idx") == r.getInt("idx", 0)) {
                of(noticesRead, user(r)).add(n.getInt("idx"));
                return new JSONObject().put("title", n.getString("title")).put("date", n.getString("date"))
                        .put("contents", n.optString("contents")).put("imageUrl", n.optString("imageUrl"));
            }
        }
        return new JSONObject();
    }

    /** The e-mail's suggestions, newest first; replyFlag 0 unanswered, 1 answered, 2 all. */
    private Object suggestList(Request r) throws Exception {
        String email = r.aes("email");
        int flag = r.getInt("replyFlag", 2);
        List<JSONObject> found = new ArrayList<>();
        for (int i = suggestions.size() - 1; i >= 0; i--) {
            JSONObject s = suggestions.get(i);
            int reply = s.optString("replycontents").isEmpty() ? 0 : 1;
            if (s.getString("email").equals(email) && (flag == 2 || flag == reply)) {
                found.add(new JSONObject().put("idx", s.getInt("idx")).put("title", encode(s.getString("title")))
                        .put("date", s.getString("date")).put("reply", reply));
            }
        }
        return page(found, r, "report");
    }

    private Object suggestView(Request r) throws Exception {
        String email = r.aes("email");
        for (JSONObject s : suggestions) {
            if (s.getInt("idx") == r.getInt("idx", 0) && s.getString("email").equals(email)) {
                return new JSONObject().put("contents", encode(s.getString("contents"))).put("date", s.getString("date"))
                        .put("reportType", s.getInt("reportFlag")).put("replycontents", encode(s.optString("replycontents")))
                        .put("replydate", s.optString("replydate"));
            }
        }
        return new JSONObject();
    }

    /** A suggestion, stored under the e-mail with the uploaded image URLs. */
    private Object suggestAdd(Request r) throws Exception {
        String email = r.aes("email");
        if (email.isEmpty() || r.get("contents") == null) {
            return new JSONObject().put("error", 1).put("message", "email and contents are required");
        }
        JSONObject s = new JSONObject().put("idx", suggestions.size() + 1).put("email", email)
                .put("reportFlag", r.getInt("reportFlag", 0)).put("title", r.get("title") == null ? "" : r.get("title"))
                .put("contents", r.get("contents")).put("sendReply", r.getInt("sendReply", 0)).put("userIdx", user(r))
                .put("date", now()).put("images", new JSONArray());
        for (int i = 1; i <= 5; i++) {
            if (r.get("imageUrl" + i) != null) {
                s.getJSONArray("images").put(r.get("imageUrl" + i));
            }
        }
        suggestions.add(s);
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** Keeps the file and serves it at the returned URL. */
    private Object upload(Request r) throws Exception {
        Request.Upload file = r.files.get("file1");
        if (file == null) {
            return Response.status(400, "no file1");
        }
        String path = "/upload/" + (uploads.size() + 1) + "_" + file.fileName;
        uploads.put(path, file);
        on(path, q -> new Response(200, file.contentType, file.data));
        return new JSONObject().put("url", "https://" + r.host + ":8443" + path);
    }

    /** sortType 0 newest first, 1 closing first; eventFlag 1 once the member has earned its points. */
    private Object eventList(Request r) throws Exception {
        Set<Integer> earned = of(eventsEarned, user(r));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : events) {
            list.add(new JSONObject(e.toString()).put("eventFlag", earned.contains(e.getInt("idx")) ? 1 : 0));
        }
        SimpleDateFormat k = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        Comparator<JSONObject> newest = Comparator.comparingInt((JSONObject o) -> o.optInt("idx")).reversed();
        list.sort(r.getInt("sortType", 0) == 1 ? Comparator.comparingLong((JSONObject o) -> {
            try {
                return k.parse(o.getString("toDate")).getTime();
            } catch (Exception ex) {
                return Long.MAX_VALUE;
            }
        }) : newest);
        JSONObject out = page(list, r, "contents");
        out.remove("count");
        return out;
    }

    /** A member's first click credits the event's points to the member's ledger; views are counted. */
    private Object eventPoint(Request r) throws Exception {
        int idx = r.getInt("eventIdx", 0);
        int user = user(r);
        if (r.getInt("actType", 0) == 0) {
            eventViews.merge(idx, 1, Integer::sum);
        } else if (area(MemberRoutes.class).member(user) != null && of(eventsEarned, user).add(idx)) {
            for (JSONObject e : events) {
                if (e.getInt("idx") == idx && e.optInt("point") > 0) {
                    area(MemberRoutes.class).credit(user, e.getString("title"), e.getInt("point"));
                }
            }
        }
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** The member of a shop request: the app's user agent is "FOODTIMEAPP||uid||nickname||...", URL-encoded. */
    private static String[] agent(Request r) {
        return URLDecoder.decode(r.header("User-Agent"), StandardCharsets.UTF_8).split("\\|\\|", -1);
    }

    private Object shopMain(Request r) throws Exception {
        StringBuilder html = new StringBuilder("<html><body><h1>포인트샵</h1><ul>");
        JSONArray goods = data.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            html.append("<li>").append(goods.getJSONObject(i).getString("name")).append(" ")
                    .append(goods.getJSONObject(i).getInt("point")).append("P</li>");
        }
        return Response.html(html.append("</ul></body></html>").toString());
    }

    private Object shopGiftcon(Request r) throws Exception {
        String[] agent = agent(r);
        String uid = agent.length > 1 ? agent[1] : "";
        StringBuilder html = new StringBuilder("<html><body><h1>" + (agent.length > 2 ? agent[2] : "") + " 기프티콘</h1><ul>");
        JSONArray coupons = data.optJSONObject("coupons") == null ? null : data.getJSONObject("coupons").optJSONArray(uid);
        for (int i = 0; coupons != null && i < coupons.length(); i++) {
            html.append("<li>").append(coupons.getString(i)).append("</li>");
        }
        return Response.html(html.append("</ul></body></html>").toString());
    }
}
