package start.FoodTime.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.AlertDialog;

import app.resource.ViewIds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import start.FoodTime.AppRunner;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.UserPrefs;
import stubserver.CommunityRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {
    private StubServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        community = server.area(CommunityRoutes.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signs in member idx as the login screen leaves it. */
    public static void login(int idx) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        UserPrefs.setUserIdx(c, idx);
        UserPrefs.setEmail(c, "member" + idx + "@example.com");
        UserPrefs.setLoginState(c, true);
    }

    private JSONObject seedArticle(int writer, String imageUrl) throws Exception {
        JSONObject a = new JSONObject().put("idx", 50).put("communityIdx", 2).put("writerIdx", writer).put("nickname", "writer")
                .put("contents", "hello").put("date", "2026-12-01 오전 09:00:00").put("imageUrl", imageUrl)
                .put("pollflag", 1).put("poll1", "yes").put("poll2", "no");
        community.articles.add(a);
        return a;
    }

    private CommunityDetailActivity openDetail(int idx) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class)
                .putExtra(CommunityArticle.IDX_KEY, idx).putExtra(CommunityArticle.COMMUNITYIDX_KEY, 1);
        CommunityDetailActivity a = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        AppRunner.settle(server);
        return a;
    }

    private static AlertDialog typeInDialog(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ViewIds.commentEditBox)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void likeVoteCommentAndReplyReachTheServerAndTheCounts() throws Exception {
        seedArticle(2, "");
        login(3);
        CommunityDetailActivity a = openDetail(50);

        a.findViewById(ViewIds.btn_activity_community_detail_likecount).performClick();
        a.findViewById(ViewIds.tv_activity_community_detail_vote_agree).performClick();
        ((EditText) a.findViewById(ViewIds.etx_activity_community_detail_comment)).setText("first");
        a.findViewById(ViewIds.btn_activity_community_detail_comment).performClick();
        AppRunner.settle(server);
        LinearLayout replies = a.findViewById(ViewIds.ll_activity_community_detail_reply);
        replies.getChildAt(0).findViewById(ViewIds.btnCommentAddComment).performClick();
        typeInDialog("second");
        AppRunner.settle(server);

        assertTrue(community.likes.contains("article:50:3"));
        assertEquals(Integer.valueOf(1), community.votes.get("50:3"));
        assertEquals(2, community.replies.size());
        assertEquals(community.replies.get(0).getInt("idx"), community.replies.get(1).getInt("parentIdx"));
        assertEquals("1", ((TextView) a.findViewById(ViewIds.tv_activity_community_detail_likecount)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(ViewIds.tv_activity_community_detail_replycount)).getText().toString());
        assertEquals("1명", ((TextView) a.findViewById(ViewIds.tv_activity_community_detail_vote_agreecount)).getText().toString());

        login(2); // the writer sees the same counts
        CommunityDetailActivity w = openDetail(50);
        assertEquals("1", ((TextView) w.findViewById(ViewIds.tv_activity_community_detail_likecount)).getText().toString());
        assertEquals("2", ((TextView) w.findViewById(ViewIds.tv_activity_community_detail_replycount)).getText().toString());
        assertEquals("1명", ((TextView) w.findViewById(ViewIds.tv_activity_community_detail_vote_agreecount)).getText().toString());
    }

    @Test
    public void ownCommentIsEditedAndDeleted() throws Exception {
        seedArticle(2, "");
        community.replies.add(new JSONObject().put("idx", 70).put("kind", "article").put("contentsIdx", 50).put("parentIdx", 0)
                .put("writerIdx", 3).put("nickname", "me").put("contents", "옛 글").put("date", "2026-12-01 오전 09:00:00"));
        login(3);
        CommunityDetailActivity a = openDetail(50);
        LinearLayout replies = a.findViewById(ViewIds.ll_activity_community_detail_reply);

        replies.getChildAt(0).findViewById(ViewIds.btnCommentEdit).performClick();
        // The server sends the comment URL-encoded; the edit starts from its plain text.
        assertEquals("옛 글", ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.commentEditBox)).getText().toString());
        typeInDialog("new");
        AppRunner.settle(server);
        assertEquals("new", community.replies.get(0).getString("contents"));
        assertEquals("new", ((TextView) replies.getChildAt(0).findViewById(ViewIds.tvCommentContent)).getText().toString());

        replies.getChildAt(0).findViewById(ViewIds.btnCommentRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle(server);
        assertTrue(community.replies.isEmpty());
        assertEquals(0, replies.getChildCount());
    }

    @Test
    public void reportIsRecordedByTheServer() throws Exception {
        seedArticle(2, "");
        login(3);
        CommunityDetailActivity a = openDetail(50);

        a.findViewById(ViewIds.tv_activity_community_detail_report).performClick();
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(ViewIds.lv_dialog_select_list);
        list.performItemClick(null, 1, 1);
        AppRunner.settle(server);

        assertEquals(1, community.reports.size());
        assertEquals(2, community.reports.get(0).getInt("reportType"));
        assertEquals(3, community.reports.get(0).getInt("userIdx"));
    }
}
