package start.FoodTime.activity.notification;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import app.storage.ScheduleDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.object.Notification;
import start.FoodTime.receiver.ScheduleAlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** A homework reminder that went off shows in the inbox. */
    @Test
    public void scheduleReminderShowsInInbox() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long id = new ScheduleDatabase(context).addHomework(0, "수학 숙제", "2026-12-20", 9, "2026-12-19", 20, 0);
        new ScheduleAlarmReceiver().onReceive(context, new Intent().putExtra("id", (int) id));

        AppRunner runner = app.open(new Intent(context, NotificationActivity.class));
        ListView list = (ListView) runner.find("lv_activity_notification_list");
        // The inbox database outlives one test in the same run, so earlier entries may show too.
        Notification shown = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Notification n = (Notification) list.getAdapter().getItem(i);
            if ("수학 숙제".equals(n.getContent())) {
                shown = n;
            }
        }
        assertEquals(Notification.NotificationType.HOMEWORK, shown.getNotificationType());
    }
}
