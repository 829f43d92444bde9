// Stand-in server area: the channel feed. Posts and ads come from channel.json ("posts", each with a
// "category" channel 2..11; "ads"); likes, replies, point clicks, views, copies (channelHide) and
// shares are kept in memory; credited points also go to the member's ledger (MemberRoutes). The feed
// shows a member the posts of the channels that member chose (SettingsRoutes, else the sign-up's
// MemberRoutes record), or every post when none is chosen. Texts carry quotes as &#34; (the feed's
// client breaks on \").
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ChannelRoutes extends Routes {
    private static final String[] POST_KEYS = {"writer", "contents", "imageUrl1", "imageUrl2", "imageUrl3", "locationInfo", "profileimage", "TargetUrl"};

    public final List<JSONObject> posts = new ArrayList<>();
    public final List<JSONObject> ads = new ArrayList<>();
    /** Replies with contentsIdx (post) and parentIdx (0, or the reply answered). */
    public final List<JSONObject> replies = new ArrayList<>();
    /** "post:user" for each like, each credited click, each copy. */
    public final Set<String> likes = new HashSet<>();
    public final Set<String> clicks = new HashSet<>();
    public final List<String> copies = new ArrayList<>();
    /** "post:user" for each share, in order. */
    public final List<String> shares = new ArrayList<>();
    /** Points credited: {userIdx, point, title, date}. */
    public final List<JSONObject> points = new ArrayList<>();
    public int views;
    private int nextReply = 1;

    @Override
    protected void load() throws Exception {
        JSONObject data = dataObject("channel");
        for (String key : new String[] {"posts", "ads"}) {
            JSONArray given = data.optJSONArray(key);
            for (int i = 0; given != null && i < given.length(); i++) {
                (key.equals("posts") ? posts : ads).add(given.getJSONObject(i));
            }
        }
    }

    @Override
    protected void routes() {
        on("/API/channelAdList_v4.asp", r -> new JSONObject().put("contents", entries(ads, r.aesInt("userIdx", -1))));
        on("/API/channelContentsList_v5.asp", this::feed);
        on("/API/channelLike_v2.asp", r -> {
            JSONObject p = post(r.getInt("contentsIdx", 0));
            String key = r.getInt("contentsIdx", 0) + ":" + r.aesInt("userIdx", -1);
            if (p != null && r.getInt("likeFlag", 0) == 1) {
                likes.add(key);
            } else if (p != null) {
                likes.remove(key);
            }
            return new JSONObject().put("error", p == null ? 1 : 0);
        });
        on("/API/channelPointSave_v3.asp", this::pointSave);
        on("/API/channelHide_v2.asp", r -> {
            JSONObject p = post(r.getInt("contentsIdx", 0));
            if (p != null) {
                copies.add(r.getInt("contentsIdx", 0) + ":" + r.aesInt("userIdx", -1));
            }
            return new JSONObject().put("error", p == null ? 1 : 0);
        });
        on("/API/channelReplyAdd_v2.asp", this::addReply);
        on("/API/channelReplyEdit_v2.asp", r -> {
            JSONObject c = reply(r.aesInt("replyIdx", -1));
            if (c != null) {
                c.put("contents", text(r.get("contents")));
            }
            return new JSONObject().put("error", c == null ? 1 : 0);
        });
        on("/API/channelReplyDel_v2.asp", r -> {
            JSONObject c = reply(r.getInt("replyIdx", 0));
            boolean own = c != null && c.optInt("writerIdx") == r.aesInt("writerIdx", -1);
            if (own) {
                replies.remove(c);
                replies.removeIf(o -> o.optInt("parentIdx") == c.optInt("idx"));
            }
            return new JSONObject().put("error", own ? 0 : 1);
        });
        on("/API/channelShare_v4.asp", r -> {
            JSONObject p = post(r.getInt("contentsIdx", 0));
            int user = r.aesInt("userIdx", -1);
            String key = r.getInt("contentsIdx", 0) + ":" + user;
            int before = 0;
            for (String s : shares) {
                before += s.equals(key) ? 1 : 0;
            }
            if (p == null) {
                return new JSONObject().put("error", 1);
            }
            shares.add(key);
            if (before == 0 && user > 0) {
                credit(user, 3, "채널피드공유");
            }
            return new JSONObject().put("error", 0).put("shareCount", String.valueOf(before));
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA).format(new Date());
    }

    /** Posted text as the feed keeps it: quotes as &#34;. */
    private static String text(String s) {
        return s == null ? "" : s.replace("\"", "&#34;");
    }

    private JSONObject post(int idx) {
        JSONObject p = byIdx(posts, idx);
        return p != null ? p : byIdx(ads, idx);
    }

    private JSONObject reply(int idx) {
        return byIdx(replies, idx);
    }

    private static JSONObject byIdx(List<JSONObject> list, int idx) {
        return list.stream().filter(o -> o.optInt("idx") == idx).findFirst().orElse(null);
    }

    /** Records the points and, for a known member, adds them to the member's ledger. */
    private void credit(int user, int point, String title) throws Exception {
        points.add(new JSONObject().put("userIdx", user).put("point", point).put("title", title).put("date", now()));
        if (area(MemberRoutes.class).member(user) != null) {
            area(MemberRoutes.class).credit(user, title, point);
        }
    }

    /** The channels a member chose, at sign-up or in the settings; none means every channel. */
    private Set<Integer> chosen(int user) {
        Set<Integer> set = area(SettingsRoutes.class).channels.get(user);
        return set == null ? new HashSet<>() : set;
    }

    private Object feed(Request r) throws Exception {
        int user = r.aesInt("userIdx", -1);
        Set<Integer> chosen = chosen(user);
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject p : posts) {
            if (chosen.isEmpty() || chosen.contains(p.optInt("category"))) {
                shown.add(p);
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 5));
        int from = Math.max(0, r.getInt("pageNo", 1) - 1) * size;
        return new JSONObject().put("contents", entries(shown.subList(Math.min(from, shown.size()), Math.min(from + size, shown.size())), user));
    }

    /** Post objects as forum.Post reads them, with this member's flags, counts and reply tree. */
    private JSONArray entries(List<JSONObject> list, int user) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : list) {
            int idx = p.optInt("idx");
            JSONObject o = new JSONObject().put("idx", idx).put("date", p.optString("date", now()));
            for (String key : POST_KEYS) {
                o.put(key, p.optString(key));
            }
            int likeCount = 0;
            for (String like : likes) {
                likeCount += like.startsWith(idx + ":") ? 1 : 0;
            }
            JSONArray tree = new JSONArray();
            int replyCount = 0;
            for (JSONObject c : replies) {
                if (c.optInt("contentsIdx") == idx) {
                    replyCount++;
                    if (c.optInt("parentIdx") == 0) {
                        tree.put(new JSONObject(c.toString()).put("ReReply", children(c.optInt("idx"))));
                    }
                }
            }
            o.put("likecount", likeCount).put("replycount", replyCount).put("ViewCount", 0)
                    .put("point", p.optInt("point")).put("Reply", tree)
                    .put("myPointFlag", clicks.contains(idx + ":" + user) ? 1 : 0)
                    .put("myLikeFlag", likes.contains(idx + ":" + user) ? 1 : 0)
                    .put("contentsType", p.optInt("contentsType")).put("ReplyUseFlag", p.optInt("ReplyUseFlag", 1))
                    .put("LikeUseFlag", p.optInt("LikeUseFlag", 1));
            out.put(o);
        }
        return out;
    }

    private JSONArray children(int parent) {
        JSONArray out = new JSONArray();
        for (JSONObject c : replies) {
            if (c.optInt("parentIdx") == parent) {
                out.put(c);
            }
        }
        return out;
    }

    private Object pointSave(Request r) throws Exception {
        JSONObject p = post(r.getInt("feedIdx", 0));
        int user = r.aesInt("userIdx", -1);
        if (p == null) {
            return new JSONObject().put("error", 1);
        }
        if (r.getInt("actType", 0) == 0) {
            views++;
        } else if (user > 0 && clicks.add(p.optInt("idx") + ":" + user) && p.optInt("point") > 0) {
            credit(user, p.optInt("point"), "채널피드");
        }
        return new JSONObject().put("error", 0);
    }

    private String nickname(int user) {
        MemberRoutes.Member m = area(MemberRoutes.class).member(user);
        return m != null && m.nickname != null ? m.nickname : "회원" + user;
    }

    private Object addReply(Request r) throws Exception {
        JSONObject p = post(r.getInt("contentsIdx", 0));
        int parent = r.getInt("parentIdx", 0);
        int user = r.aesInt("writerIdx", -1);
        if (p == null || (parent != 0 && reply(parent) == null)) {
            return new JSONObject().put("error", 1);
        }
        JSONObject c = new JSONObject().put("idx", nextReply++).put("contentsIdx", p.optInt("idx")).put("parentIdx", parent)
                .put("replyLevel", parent == 0 ? 0 : 1).put("writerIdx", user).put("nickname", nickname(user))
                .put("date", now()).put("contents", text(r.get("contents"))).put("replycontents", "").put("likecount", 0);
        replies.add(c);
        return new JSONObject().put("error", 0).put("reply", new JSONArray().put(c));
    }
}
