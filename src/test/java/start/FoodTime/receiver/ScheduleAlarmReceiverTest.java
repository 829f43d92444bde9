package start.FoodTime.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resource.ViewIds;
import app.schedule.ScheduleFragment;
import app.storage.NotificationDao;
import app.timetable.TimeSelectFragment;
import start.FoodTime.TimeFixture;
import start.FoodTime.activity.intro.IntroActivity;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.setting.PushAlarmSetting;
import start.FoodTime.activity.time.schecule.AddScheduleActivity;
import start.FoodTime.object.Schedule;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmReceiverTest {
    private TimeFixture device;

    @Before
    public void start() throws Exception {
        device = new TimeFixture().member(11, 101);
    }

    @After
    public void stop() {
        device.stop();
    }

    /**
     * A homework item saved with a same-day reminder: when the host's alarm goes off the reminder is
     * notified and kept in the inbox, and tapping it opens the calendar.
     */
    @Test
    public void reminderNotifiesAndOpensCalendar() throws Exception {
        PushAlarmSetting.setValue(device.app, PushAlarmSetting.Key.Homework, true);
        Activity add = Robolectric.buildActivity(AddScheduleActivity.class,
                new Intent(device.app, AddScheduleActivity.class).putExtra("type", Schedule.ScheduleType.HOMEWORK.ordinal())).setup().get();
        device.settle();
        ((EditText) add.findViewById(ViewIds.etx_fragment_addhomework_content)).setText("수학숙제");
        add.findViewById(ViewIds.btn_fragment_addhomework_alarm).performClick();
        add.findViewById(ViewIds.tv_fragment_addhomework_alarm_day).performClick();
        add.findViewById(ViewIds.btn_fragment_addhomework_save).performClick();

        AlarmManager alarms = (AlarmManager) device.app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        device.settle();

        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("수학숙제", new NotificationDao(device.app).getNotificationList(start.FoodTime.object.Notification.NotificationType.HOMEWORK).get(0).getContent());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
        // IntroActivity hands its push_link on to the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("push_link", tap.getStringExtra("push_link"))).setup().get();
        device.settle();
        Fragment top = main.getSupportFragmentManager().findFragmentById(ViewIds.fl_activity_main);
        assertTrue(top instanceof TimeSelectFragment);
        assertTrue(top.getChildFragmentManager().findFragmentById(ViewIds.fl_fragment_time) instanceof ScheduleFragment);
    }
}
