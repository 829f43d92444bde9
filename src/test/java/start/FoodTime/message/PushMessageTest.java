package start.FoodTime.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cynovio.android.push.fcm.FirebaseMessageReceiver;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.storage.NotificationDao;
import app.resource.ViewIds;
import app.channel.ChannelFragment;
import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.activity.intro.IntroActivity;
import start.FoodTime.activity.main.MainActivity;
import stubserver.PushRoutes;

/**
 * From the launcher on a signed-in device: the token is registered at launch, a push shows the
 * app's notification and an inbox entry, a tap opens its link and reports RECEIVED and OPENED; a kind
 * switched off shows nothing, and switching marketing off in the alarm settings re-registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Rule
    public final SignedIn device = new SignedIn();
    private PushRoutes push;
    private AppRunner runner;

    @Before
    public void start() throws Exception {
        push = device.server.area(PushRoutes.class);
        runner = device.launch();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) runner.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> receipts() {
        return push.receipts.stream().map(r -> r.optString("event")).collect(Collectors.toList());
    }

    @Test
    public void pushIsShownSavedAndOpensItsLink() throws Exception {
        JSONObject registered = push.tokens.get(FirebaseMessaging.getInstance().getToken().getResult());
        assertEquals("a1b2c3d4e5f60718", registered.getString("uid"));

        runner.step("push:일반=급식 알림|오늘의 메뉴는 카레|app://channel");
        assertEquals("급식 알림", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("오늘의 메뉴는 카레", new NotificationDao(runner.app)
                .getNotificationList(start.FoodTime.object.Notification.NotificationType.COMMON).get(0).getContent());

        Intent opens = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("app://channel", opens.getStringExtra("push_link"));

        runner.step("tap");
        assertEquals("RECEIVED", receipts().get(0));
        assertTrue(receipts().contains("OPENED"));
        // The app opens again through the intro, and the main screen routes the link to its menu.
        MainActivity main = (MainActivity) runner.current();
        assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.fl_activity_main) instanceof ChannelFragment);
    }

    @Test
    public void switchedOffKindShowsNothingAndMarketingOffReregisters() throws Exception {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(push.tokens.get(token).getBoolean("isAdAgreement"));

        runner.step("click:btn_view_navigation_setting");
        runner.step("click:tv_fragment_setting_alarm");
        runner.step("click:tsEvent");
        assertFalse(push.tokens.get(token).getBoolean("isAdAgreement"));

        runner.step("push:이벤트=이벤트 안내|포인트 두 배");
        assertTrue(shown().isEmpty());
        assertEquals(List.of("RECEIVED"), receipts());
    }

    /** A push with a title and no body fails inside the receiver's own catch, not out of the receiver. */
    @Test
    public void pushWithoutBodyIsDroppedWithoutEndingTheApp() {
        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("push@fcm").addData("type", "일반").addData("title", "제목만").build());
        runner.settle();
        assertTrue(shown().isEmpty());
    }
}
