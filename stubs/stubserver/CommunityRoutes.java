// Stand-in server area: the community boards and the meal photos' likes and replies. Articles, replies,
// likes, votes and reports live in memory; the photos are HomeRoutes' "photos" (one list for the home
// tiles, the photo tab and MealRoutes' uploads); nicknames come from MemberRoutes. Start data
// community.json: "articles" (each with communityIdx, writerIdx, nickname, contents and the optional
// article keys).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CommunityRoutes extends Routes {
    public final List<JSONObject> articles = new ArrayList<>();
    /** Replies of articles ("article") and of photos ("photo"), with contentsIdx and parentIdx. */
    public final List<JSONObject> replies = new ArrayList<>();
    /** "article:idx:user" / "photo:idx:user" for each like. */
    public final Set<String> likes = new HashSet<>();
    /** "idx:user" → pollFlag. */
    public final Map<String, Integer> votes = new HashMap<>();
    public final List<JSONObject> reports = new ArrayList<>();
    private int nextIdx = 1;

    @Override
    protected void load() throws Exception {
        JSONArray given = dataObject("community").optJSONArray("articles");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject a = given.getJSONObject(i);
            nextIdx = Math.max(nextIdx, a.optInt("idx") + 1);
            articles.add(a);
        }
        for (JSONObject a : articles) {
            if (!a.has("idx")) {
                a.put("idx", nextIdx++);
            }
        }
    }

    @Override
    protected void routes() {
        on("/API/getKeeperType_v2.asp", r -> new JSONObject().put("isKeeper", 0));
        on("/API/communityContentsList_v6.asp", this::list);
        on("/API/communityContentsView_v6.asp", this::view);
        on("/API/communityContentsAdd_v2.asp", this::add);
        on("/API/communityContentsEdit_v2.asp", this::edit);
        on("/API/communityContentsDel_v2.asp", r -> {
            JSONObject a = article(r.getInt("contentsIdx", 0));
            boolean own = a != null && a.optInt("writerIdx") == r.aesInt("writerIdx", -1);
            if (own) {
                articles.remove(a);
            }
            return new JSONObject().put("error", own ? 0 : 1);
        });
        on("/API/communityReplyAdd_v3.asp", r -> addReply(r, "article"));
        on("/API/communityReplyEdit_v3.asp", this::editReply);
        on("/API/communityReplyDel_v4.asp", r -> deleteReply(r, r.aesInt("replyIdx", 0), r.aesInt("userIdx", -1)));
        on("/API/communityContentsReport_v2.asp", r -> {
            reports.add(new JSONObject().put("contentsIdx", r.getInt("contentsIdx", 0)).put("userIdx", r.aesInt("userIdx", -1))
                    .put("reportType", r.getInt("reportType", 0)));
            return new JSONObject().put("error", 0);
        });
        on("/API/communityLike_v2.asp", r -> {
            JSONObject a = article(r.getInt("contentsIdx", 0));
            return new JSONObject().put("error", a == null ? 1 : 0).put("message", "SUCCESS").put("likeCount", like(r, "article", a));
        });
        on("/API/communityPoll_v2.asp", this::poll);
        on("/API/foodImageList_v2.asp", this::photoList);
        on("/API/foodImageView_v2.asp", this::photoView);
        on("/API/foodImageLike_v2.asp", r -> {
            JSONObject p = photo(r.getInt("contentsIdx", 0));
            return new JSONObject().put("error", p == null ? 1 : 0).put("likeCount", like(r, "photo", p));
        });
        on("/API/foodImageReplyAdd_v2.asp", r -> addReply(r, "photo"));
        on("/API/foodImageReplyEdit_v2.asp", this::editReply);
        on("/API/foodImageReplyDel_v2.asp", r -> deleteReply(r, r.getInt("replyIdx", 0), r.aesInt("writerIdx", -1)));
    }

    /** The member's nickname (MemberRoutes), or "회원" and the index for one it doesn't know. */
    private String nickname(int userIdx) {
        MemberRoutes.Member m = area(MemberRoutes.class).member(userIdx);
        return m != null && m.nickname != null ? m.nickname : "회원" + userIdx;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA).format(new Date());
    }

    private static String encode(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8.name());
    }

    private JSONObject article(int idx) {
        for (JSONObject a : articles) {
            if (a.optInt("idx") == idx) {
                return a;
            }
        }
        return null;
    }

    private JSONObject photo(int idx) {
        for (JSONObject p : area(HomeRoutes.class).photos) {
            if (p.optInt("idx") == idx) {
                return p;
            }
        }
        return null;
    }

    private JSONObject reply(int idx) {
        for (JSONObject c : replies) {
            if (c.optInt("idx") == idx) {
                return c;
            }
        }
        return null;
    }

    private int replyCount(String kind, int contentsIdx) {
        int n = 0;
        for (JSONObject c : replies) {
            n += c.optString("kind").equals(kind) && c.optInt("contentsIdx") == contentsIdx ? 1 : 0;
        }
        return n;
    }

    private int likeCount(String kind, int contentsIdx) {
        int n = 0;
        for (String like : likes) {
            n += like.startsWith(kind + ":" + contentsIdx + ":") ? 1 : 0;
        }
        return n;
    }

    private int voteCount(int contentsIdx, int flag) {
        int n = 0;
        for (Map.Entry<String, Integer> v : votes.entrySet()) {
            n += v.getKey().startsWith(contentsIdx + ":") && v.getValue() == flag ? 1 : 0;
        }
        return n;
    }

    /** An article as the board list reads it (texts URL-encoded, counts and like flag per member). */
    private JSONObject listed(JSONObject a, int user) throws Exception {
        int idx = a.getInt("idx");
        return new JSONObject().put("idx", idx).put("contents", encode(a.optString("contents")))
                .put("title", encode(a.optString("title"))).put("title_bold", a.optInt("title_bold"))
                .put("date", a.optString("date", now())).put("viewcount", a.optInt("viewcount"))
                .put("replycount", replyCount("article", idx)).put("likecount", likeCount("article", idx))
                .put("nickname", a.optString("nickname")).put("profileimage", a.optString("profileimage"))
                .put("pollflag", a.optInt("pollflag")).put("poll1", a.optString("poll1")).put("poll2", a.optString("poll2"))
                .put("poll1count", voteCount(idx, 1)).put("poll2count", voteCount(idx, 2))
                .put("myLikeFlag", likes.contains("article:" + idx + ":" + user) ? 1 : 0).put("iconflag", a.optInt("iconflag"));
    }

    /** One board, newest first. */
    private Object list(Request r) throws Exception {
        int board = r.getInt("communityIdx", 0);
        int user = r.aesInt("userIdx", -1);
        area(HomeRoutes.class).communityNews.remove(user); // the member has looked at the boards
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : articles) {
            if (a.optInt("communityIdx") == board) {
                found.add(0, a);
            }
        }
        JSONArray page = new JSONArray();
        int size = r.getInt("pageSize", 20);
        for (int i = (r.getInt("pageNo", 1) - 1) * size; i < found.size() && page.length() < size; i++) {
            page.put(listed(found.get(i), user));
        }
        return new JSONObject().put("totalCount", found.size()).put("contents", page);
    }

    /** A reply as the detail screens read it; replies to it come under ReReply when nested. */
    private JSONObject replyJson(JSONObject c, boolean nested) throws Exception {
        JSONObject o = new JSONObject().put("idx", c.getInt("idx")).put("nickname", c.optString("nickname"))
                .put("contents", encode(c.optString("contents"))).put("parentIdx", c.optInt("parentIdx"))
                .put("replyLevel", c.optInt("parentIdx") == 0 ? 0 : 1).put("writerIdx", c.optInt("writerIdx"))
                .put("date", c.optString("date"));
        if (nested) {
            JSONArray children = new JSONArray();
            for (JSONObject child : replies) {
                if (child.optInt("parentIdx") == c.getInt("idx")) {
                    children.put(replyJson(child, false));
                }
            }
            o.put("ReReply", children);
        }
        return o;
    }

    /** The top-level replies of one article or photo, oldest first, one page. */
    private JSONArray replyPage(String kind, int contentsIdx, Request r) throws Exception {
        JSONArray page = new JSONArray();
        int size = r.getInt("pageSize", 20);
        int skip = (r.getInt("pageNo", 1) - 1) * size;
        for (JSONObject c : replies) {
            if (c.optString("kind").equals(kind) && c.optInt("contentsIdx") == contentsIdx && c.optInt("parentIdx") == 0
                    && skip-- <= 0 && page.length() < size) {
                page.put(replyJson(c, true));
            }
        }
        return page;
    }

    /** An article with a page of replies; counts a view. An unknown article is a 404. */
    private Object view(Request r) throws Exception {
        JSONObject a = article(r.getInt("contentsIdx", 0));
        if (a == null) {
            return Response.status(404, "no such article");
        }
        a.put("viewcount", a.optInt("viewcount") + 1);
        JSONObject o = listed(a, r.aesInt("userIdx", -1)).put("imageUrl", a.optString("imageUrl"))
                .put("writerIdx", a.optInt("writerIdx")).put("replyFlag", a.optInt("replyFlag"));
        return new JSONObject().put("contents", new JSONArray().put(o)).put("reply", replyPage("article", a.getInt("idx"), r));
    }

    private void fill(JSONObject a, Request r) throws Exception {
        a.put("title", r.get("title")).put("contents", r.get("contents")).put("imageUrl", r.get("imageUrl"))
                .put("pollflag", r.getInt("pollflag", 0)).put("replyFlag", r.getInt("replyFlag", 0))
                .put("poll1", r.get("poll1") == null ? "" : r.get("poll1")).put("poll2", r.get("poll2") == null ? "" : r.get("poll2"));
    }

    /** A new article. */
    private Object add(Request r) throws Exception {
        int writer = r.aesInt("writerIdx", -1);
        JSONObject a = new JSONObject().put("idx", nextIdx++).put("communityIdx", r.getInt("communityIdx", 0))
                .put("writerIdx", writer).put("nickname", nickname(writer)).put("date", now()).put("viewcount", 0);
        fill(a, r);
        articles.add(a);
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** The writer edits; the image is what was sent. */
    private Object edit(Request r) throws Exception {
        JSONObject a = article(r.getInt("contentsIdx", 0));
        if (a == null || a.optInt("writerIdx") != r.aesInt("userIdx", -1)) {
            return new JSONObject().put("error", 1).put("message", "FAIL");
        }
        fill(a, r);
        return new JSONObject().put("error", 0).put("message", "SUCCESS");
    }

    /** Another member's comment or like: the owner's community dot goes on (HomeRoutes' badge flags). */
    private void newActivity(String kind, JSONObject item, int actor) {
        int owner = item.optInt(kind.equals("article") ? "writerIdx" : "userIdx");
        if (owner != actor) {
            area(HomeRoutes.class).communityNews.add(owner);
        }
    }

    /** A reply (parentIdx 0) or a reply to a reply. */
    private Object addReply(Request r, String kind) throws Exception {
        int contentsIdx = r.getInt("contentsIdx", 0);
        JSONObject item = kind.equals("article") ? article(contentsIdx) : photo(contentsIdx);
        if (item == null) {
            return new JSONObject().put("error", 1);
        }
        int writer = r.aesInt("writerIdx", -1);
        JSONObject c = new JSONObject().put("idx", nextIdx++).put("kind", kind).put("contentsIdx", contentsIdx)
                .put("parentIdx", r.getInt("parentIdx", 0)).put("writerIdx", writer).put("nickname", nickname(writer))
                .put("contents", r.get("contents")).put("date", now());
        replies.add(c);
        if (kind.equals("photo")) {
            item.put("replycount", replyCount(kind, contentsIdx));
        }
        newActivity(kind, item, writer);
        JSONObject written = replyJson(c, false);
        written.put("replycontents", c.getString("contents"));
        return new JSONObject().put("error", 0).put("reply", new JSONArray().put(written));
    }

    /** An edited reply; replyIdx arrives encrypted. */
    private Object editReply(Request r) throws Exception {
        JSONObject c = reply(r.aesInt("replyIdx", 0));
        if (c == null) {
            return new JSONObject().put("error", 1);
        }
        c.put("contents", r.get("contents"));
        return new JSONObject().put("error", 0);
    }

    /** The writer removes a reply and the replies under it. */
    private Object deleteReply(Request r, int replyIdx, int user) throws Exception {
        JSONObject c = reply(replyIdx);
        if (c == null || c.optInt("writerIdx") != user) {
            return new JSONObject().put("error", 1);
        }
        replies.removeIf(x -> x == c || x.optInt("parentIdx") == replyIdx);
        if (c.optString("kind").equals("photo")) {
            photo(c.optInt("contentsIdx")).put("replycount", replyCount("photo", c.optInt("contentsIdx")));
        }
        return new JSONObject().put("error", 0);
    }

    /** Likes or unlikes: likeFlag 1 likes, 0 cancels; answers the new count. */
    private int like(Request r, String kind, JSONObject item) throws Exception {
        if (item == null) {
            return 0;
        }
        int idx = item.getInt("idx");
        String key = kind + ":" + idx + ":" + r.aesInt("userIdx", -1);
        if (r.getInt("likeFlag", 0) == 1) {
            likes.add(key);
            newActivity(kind, item, r.aesInt("userIdx", -1));
        } else {
            likes.remove(key);
        }
        item.put("likecount", likeCount(kind, idx));
        return likeCount(kind, idx);
    }

    /** One vote per member; return 0 counted, 1 already voted. */
    private Object poll(Request r) throws Exception {
        int idx = r.getInt("contentsIdx", 0);
        String key = idx + ":" + r.aesInt("userIdx", -1);
        boolean first = !votes.containsKey(key);
        if (first) {
            votes.put(key, r.getInt("pollFlag", 1));
        }
        return new JSONObject().put("return", first ? 0 : 1).put("poll1Count", voteCount(idx, 1)).put("poll2Count", voteCount(idx, 2));
    }

    private JSONObject photoJson(JSONObject p, int user) throws Exception {
        int idx = p.getInt("idx");
        return new JSONObject(p.toString()).put("viewcount", p.optInt("viewcount")).put("replycount", replyCount("photo", idx))
                .put("likecount", likeCount("photo", idx)).put("myLikeFlag", likes.contains("photo:" + idx + ":" + user) ? 1 : 0)
                .put("profileimage", p.optString("profileimage"))
                .put("nickname", p.optString("nickname").isEmpty() && p.has("userIdx") ? nickname(p.optInt("userIdx")) : p.optString("nickname"));
    }

    /** The meal photos, a page at a time; sortType 1 newest, 2 views, 3 replies, 4 likes. */
    private Object photoList(Request r) throws Exception {
        int user = r.aesInt("userIdx", -1);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : area(HomeRoutes.class).photos) {
            all.add(photoJson(p, user));
        }
        String key = new String[] {"idx", "idx", "viewcount", "replycount", "likecount"}[Math.max(0, Math.min(4, r.getInt("sortType", 1)))];
        all.sort((a, b) -> b.optInt(key) != a.optInt(key) ? Integer.compare(b.optInt(key), a.optInt(key)) : Integer.compare(b.optInt("idx"), a.optInt("idx")));
        JSONArray page = new JSONArray();
        int size = r.getInt("pageSize", 30);
        for (int i = (r.getInt("pageNo", 1) - 1) * size; i < all.size() && page.length() < size; i++) {
            page.put(all.get(i));
        }
        return new JSONObject().put("totalCount", all.size()).put("contents", page);
    }

    /** A photo with a page of replies; counts a view. */
    private Object photoView(Request r) throws Exception {
        JSONObject p = photo(r.getInt("contentsIdx", 0));
        if (p == null) {
            return Response.status(404, "no such photo");
        }
        p.put("viewcount", p.optInt("viewcount") + 1);
        return new JSONObject().put("contents", new JSONArray().put(photoJson(p, r.aesInt("userIdx", -1))))
                .put("reply", replyPage("photo", p.getInt("idx"), r));
    }
}
