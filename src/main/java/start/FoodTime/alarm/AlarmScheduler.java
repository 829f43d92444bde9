package start.FoodTime.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets the daily notification alarm: one broadcast to NotificationReceiver at the next given time
 * of day; NotificationCallback sets the next one after each notification.
 */
public class AlarmScheduler {

    private static final AlarmScheduler instance = new AlarmScheduler();

    public static AlarmScheduler getInstance() {
        return instance;
    }

    /** The next moment, today or tomorrow, at hour:minute. */
    public Calendar createAlarmTime(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DATE, 1);
        }
        return time;
    }

    public void setAlarm(Context context, Calendar time) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
    }
}
