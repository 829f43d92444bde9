package start.FoodTime.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import start.FoodTime.activity.main.MainActivity;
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
        Notification shown = (Notification) list.getAdapter().getItem(indexOf(list, "수학 숙제"));
        assertEquals(Notification.NotificationType.HOMEWORK, shown.getNotificationType());
    }

    /** The inbox database outlives one test in the same run, so earlier entries may show too. */
    private static int indexOf(ListView list, String content) {
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (content.equals(((Notification) list.getAdapter().getItem(i)).getContent())) {
                found = i;
            }
        }
        return found;
    }

    /** A reminder whose schedule has since been deleted still opens the calendar from the inbox. */
    @Test
    public void reminderOfDeletedScheduleOpensTheCalendar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScheduleDatabase schedules = new ScheduleDatabase(context);
        int id = (int) schedules.addHomework(0, "과학 숙제", "2026-12-20", 9, "2026-12-19", 20, 0);
        new ScheduleAlarmReceiver().onReceive(context, new Intent().putExtra("id", id));
        schedules.deleteSchedule(id);

        AppRunner runner = app.launch();
        context.startActivity(new Intent(context, NotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        runner.settle();
        runner.step("item:lv_activity_notification_list=" + indexOf((ListView) runner.find("lv_activity_notification_list"), "과학 숙제"));
        assertTrue(runner.current() instanceof MainActivity);
    }
}
