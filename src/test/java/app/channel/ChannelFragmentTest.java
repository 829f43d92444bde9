package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kakao.sdk.share.WebSharerClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.FragmentActivity;

import app.resource.ViewIds;
import app.storage.NotificationDao;
import start.FoodTime.AppRunner;
import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.Notification;
import start.FoodTime.object.UserPrefs;
import stubserver.ChannelRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {
    private StubServer server;
    private ChannelRoutes channel;
    private AppRunner runner;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        channel = server.area(ChannelRoutes.class);
        runner = new AppRunner(server, null);
        runner.setOnline(true);
        Application app = runner.app;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        UserPrefs.setEmail(app, "member@example.com");
        UserPrefs.setUserIdx(app, 7);
        UserPrefs.setLoginState(app, true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The feed alone, in a plain host screen. */
    private void openFeed() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChannelFragment.newInstance()).commitNow();
        runner.settle();
    }

    private View row(int position) {
        ListView list = (ListView) activity.findViewById(ViewIds.listView);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into the latest comment dialog and presses OK. */
    private void write(String words) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ViewIds.commentEditBox)).setText(words);
        ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle();
    }

    private PopupWindow menu(int position) {
        row(position).findViewById(ViewIds.btnMore).performClick();
        return shadowOf(runner.app).getLatestPopupWindow();
    }

    private Notification lastNotice() {
        java.util.List<Notification> all = new NotificationDao(runner.app).getNotificationList(Notification.NotificationType.POINT);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void sideMenuOpensTheFeedOfPosts() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runner.settle();
        GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CHANNEL);
        runner.settle();
        ListView list = (ListView) activity.findViewById(ViewIds.listView);
        assertEquals(3, list.getCount());
        assertEquals("이번 주 급식에는 \"특식\"이 나옵니다. 금요일 점심을 기대하세요!", text(row(0), ViewIds.tvContent));
    }

    @Test
    public void likeTakesAndUntakes() {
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
    public void commentAndReplyToItShow() {
        openFeed();
        row(0).findViewById(ViewIds.btnComment).performClick();
        write("맛있겠다");
        assertEquals("맛있겠다", channel.replies.get(0).optString("contents"));
        assertEquals("1", text(row(0), ViewIds.tvCommentCount));

        View comment = ((android.view.ViewGroup) row(0).findViewById(ViewIds.layoutReply)).getChildAt(0);
        assertEquals("맛있겠다", text(comment, ViewIds.tvCommentContent));
        comment.findViewById(ViewIds.btnCommentAddComment).performClick();
        write("나도");
        JSONObject reply = channel.replies.get(1);
        assertEquals(101, reply.optInt("contentsIdx"));
        assertEquals(channel.replies.get(0).optInt("idx"), reply.optInt("parentIdx"));
        assertEquals("2", text(row(0), ViewIds.tvCommentCount));
    }

    @Test
    public void ownCommentIsEditedThenDeleted() throws Exception {
        channel.replies.add(new JSONObject().put("idx", 50).put("contentsIdx", 101).put("parentIdx", 0).put("replyLevel", 0)
                .put("writerIdx", 7).put("nickname", "회원7").put("date", "2026-12-10 오전 10:00:00").put("contents", "처음 글"));
        openFeed();
        View comment = ((android.view.ViewGroup) row(0).findViewById(ViewIds.layoutReply)).getChildAt(0);
        comment.findViewById(ViewIds.btnCommentEdit).performClick();
        write("고친 글");
        assertEquals("고친 글", channel.replies.get(0).optString("contents"));
        comment = ((android.view.ViewGroup) row(0).findViewById(ViewIds.layoutReply)).getChildAt(0);
        assertEquals("고친 글", text(comment, ViewIds.tvCommentContent));

        comment.findViewById(ViewIds.btnCommentRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.settle();
        assertTrue(channel.replies.isEmpty());
        assertEquals(0, ((android.view.ViewGroup) row(0).findViewById(ViewIds.layoutReply)).getChildCount());
    }

    @Test
    public void openingALinkCreditsPointsAndAnInboxEntry() {
        openFeed();
        ListView list = (ListView) activity.findViewById(ViewIds.listView);
        list.performItemClick(row(0), 0, 0);
        runner.settle();
        assertEquals(1, channel.points.size());
        assertEquals(5, channel.points.get(0).optInt("point"));
        assertEquals("5포인트가 적립되었습니다.", lastNotice().getContent());
    }

    @Test
    public void copyPutsThePostOnTheClipboard() {
        openFeed();
        menu(0).getContentView().findViewById(ViewIds.btnCopy).performClick();
        runner.settle();
        ClipboardManager clipboard = (ClipboardManager) runner.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("이번 주 급식에는 \"특식\"이 나옵니다. 금요일 점심을 기대하세요! https://static.example:8443/channel/101.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[101:7]", channel.copies.toString());
    }

    @Test
    public void shareHandsTheTemplateToKakaoAndIsCounted() {
        openFeed();
        menu(0).getContentView().findViewById(ViewIds.btnShare).performClick();
        ListView targets = (ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.lv_dialog_select_list);
        shadowOf(targets).performItemClick(0);
        runner.settle();
        assertEquals(10959L, WebSharerClient.getInstance().getLastTemplateId());
        assertEquals("[김급식] 이번 주 급식에는 \"특식\"이 나옵니다. 금요일 점심을 기대하세요!", WebSharerClient.getInstance().getLastTemplateArgs().get("title"));
        assertEquals("[101:7]", channel.shares.toString());
        assertEquals("채널피드공유 3포인트가 적립되었습니다.", lastNotice().getContent());
    }
}
