package start.FoodTime.activity.notification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.ScheduleDatabase;
import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.object.Notification;
import start.FoodTime.receiver.ScheduleAlarmReceiver;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A homework reminder that went off shows in the inbox opened from the side menu. */
    @Test
    public void scheduleReminderShowsInInbox() throws Exception {
        AppRunner runner = SignedIn.launch(server);
        long id = new ScheduleDatabase(runner.app).addHomework(0, "수학 숙제", "2026-12-20", 9, "2026-12-19", 20, 0);
        new ScheduleAlarmReceiver().onReceive(runner.app, new Intent().putExtra("id", (int) id));

        runner.step("click:btn_view_navigation_alarm");
        ListView list = (ListView) runner.find("lv_activity_notification_list");
        assertEquals(1, list.getAdapter().getCount());
        Notification shown = (Notification) list.getAdapter().getItem(0);
        assertEquals(Notification.NotificationType.HOMEWORK, shown.getNotificationType());
        assertEquals("수학 숙제", shown.getContent());
    }
}
