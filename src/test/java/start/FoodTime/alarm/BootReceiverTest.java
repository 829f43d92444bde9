package start.FoodTime.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetPrefs() throws Exception {
        // AlarmPrefs keeps one instance for the process; each test has its own application.
        Field instance = start.FoodTime.storage.prefs.AlarmPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The boot broadcast, delivered to the receiver the manifest declares. */
    private void boot() {
        try {
            app.getPackageManager().getReceiverInfo(new ComponentName(app, BootReceiver.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("BootReceiver is not in the manifest", e);
        }
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    /** After a boot the daily notification alarm is set again at its saved time, while it is on. */
    @Test
    public void bootSetsSavedDailyAlarm() {
        app.getSharedPreferences("alarm", Context.MODE_PRIVATE).edit()
                .putBoolean("alarm_enabled", true).putInt("alarm_hour", 7).putInt("alarm_minute", 30).commit();
        boot();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** With the alarm off, a boot sets nothing. */
    @Test
    public void bootWithAlarmOffSetsNothing() {
        boot();
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }
}
