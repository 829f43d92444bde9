package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.resource.ViewIds;
import app.storage.NotificationDao;
import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.object.Notification;
import stubserver.ChannelRoutes;
import stubserver.SettingsRoutes;
import stubserver.StubServer;

/** The channel feed, opened by a signed-in member from the home screen's feed button. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {
    private StubServer server;
    private ChannelRoutes channel;
    private AppRunner runner;
    private ListView list;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        channel = server.area(ChannelRoutes.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void openFeed() throws Exception {
        SignedIn device = new SignedIn();
        device.server = server;
        runner = device.launch();
        runner.step("click:rl_main_btn_feed");
        list = (ListView) runner.find("listView");
    }

    /** Row n as the adapter binds it now. */
    private View row(int n) {
        return list.getAdapter().getView(n, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View comment(View row) {
        return ((ViewGroup) row.findViewById(ViewIds.layoutReply)).getChildAt(0);
    }

    /** Types into the open comment dialog and presses OK. */
    private void write(String words) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ViewIds.commentEditBox)).setText(words);
        ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle();
    }

    private void menu(int item) {
        row(0).findViewById(ViewIds.btnMore).performClick();
        shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        runner.settle();
    }

    private List<String> pointNotices() {
        List<String> out = new ArrayList<>();
        for (Notification n : new NotificationDao(runner.app).getNotificationList(Notification.NotificationType.POINT)) {
            out.add(n.getContent());
        }
        return out;
    }

    @Test
    public void feedShowsTheChosenChannelsPosts() throws Exception {
        server.area(SettingsRoutes.class).channels.put(SignedIn.USER, new HashSet<>(Set.of(2)));
        openFeed();
        assertEquals(2, list.getCount());
        assertEquals("이번 주 급식에는 \"특식\"이 나옵니다. 금요일 점심을 기대하세요!", text(row(0), ViewIds.tvContent));
        assertEquals("겨울철 건강 식단 안내", text(row(1), ViewIds.tvContent));
    }

    @Test
    public void likeTakesAndUntakes() throws Exception {
        openFeed();
        row(0).findViewById(ViewIds.layoutFovorite).performClick();
        runner.settle();
        assertTrue(channel.likes.contains("101:7"));
        assertEquals("1", text(row(0), ViewIds.tvFavoriteCount));
        assertTrue(row(0).findViewById(ViewIds.layoutFovorite).isSelected());

        row(0).findViewById(ViewIds.layoutFovorite).performClick();
        runner.settle();
        assertTrue(channel.likes.isEmpty());
        assertEquals("0", text(row(0), ViewIds.tvFavoriteCount));
    }

    @Test
    public void commentAndAReplyToItShow() throws Exception {
        openFeed();
        row(0).findViewById(ViewIds.btnComment).performClick();
        write("맛있겠다");
        assertEquals("맛있겠다", text(comment(row(0)), ViewIds.tvCommentContent));

        comment(row(0)).findViewById(ViewIds.btnCommentAddComment).performClick();
        write("나도");
        JSONObject reply = channel.replies.get(1);
        assertEquals(101, reply.optInt("contentsIdx"));
        assertEquals(channel.replies.get(0).optInt("idx"), reply.optInt("parentIdx"));
        assertEquals("나도", text(comment(comment(row(0))), ViewIds.tvCommentContent));
        assertEquals("2", text(row(0), ViewIds.tvCommentCount));
    }

    @Test
    public void ownCommentIsEditedThenDeleted() throws Exception {
        channel.replies.add(new JSONObject().put("idx", 50).put("contentsIdx", 101).put("parentIdx", 0).put("replyLevel", 0)
                .put("writerIdx", SignedIn.USER).put("nickname", "회원7").put("date", "2026-12-10 오전 10:00:00").put("contents", "처음 글"));
        openFeed();
        comment(row(0)).findViewById(ViewIds.btnCommentEdit).performClick();
        write("고친 글");
        assertEquals("고친 글", channel.replies.get(0).optString("contents"));
        assertEquals("고친 글", text(comment(row(0)), ViewIds.tvCommentContent));

        comment(row(0)).findViewById(ViewIds.btnCommentRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.settle();
        assertTrue(channel.replies.isEmpty());
        assertEquals(0, ((ViewGroup) row(0).findViewById(ViewIds.layoutReply)).getChildCount());
        assertEquals("0", text(row(0), ViewIds.tvCommentCount));
    }

    @Test
    public void openingALinkCreditsPointsAndAnInboxEntry() throws Exception {
        openFeed();
        runner.step("item:listView=0");
        assertEquals(5, channel.points.get(0).optInt("point"));
        assertTrue(pointNotices().contains("5포인트가 적립되었습니다."));
    }

    @Test
    public void copyPutsThePostOnTheClipboard() throws Exception {
        openFeed();
        menu(ViewIds.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) runner.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("이번 주 급식에는 \"특식\"이 나옵니다. 금요일 점심을 기대하세요! https://static.example:8443/channel/101.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[101:7]", channel.copies.toString());
    }

    @Test
    public void shareHandsTheTemplateToKakaoAndIsCounted() throws Exception {
        openFeed();
        menu(ViewIds.btnShare);
        runner.step("item:lv_dialog_select_list=0");
        Uri link = runner.handedOn.get(runner.handedOn.size() - 1).getData();
        assertEquals("kakaolink://send", link.getScheme() + "://" + link.getHost());
        assertEquals("10959", link.getQueryParameter("template_id"));
        assertEquals("[김급식] 이번 주 급식에는 \"특식\"이 나옵니다. 금요일 점심을 기대하세요!",
                new JSONObject(link.getQueryParameter("template_args")).getString("title"));
        assertEquals("[101:7]", channel.shares.toString());
        assertTrue(pointNotices().contains("채널피드공유 3포인트가 적립되었습니다."));
    }
}
