package start.FoodTime.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.List;

import start.FoodTime.storage.prefs.AlarmPrefs;

/**
 * Told by NotificationWorker when the daily notification is out; sets the next day's alarm while
 * alarms are on.
 */
public class NotificationCallback {

    /** receiver: the NotificationReceiver whose broadcast started the worker. */
    public NotificationCallback(BroadcastReceiver receiver) {
    }

    public void onNotified(Context context) {
        if (AlarmPrefs.getInstance(context).isAlarmEnabled()) {
            List<Integer> t = AlarmPrefs.getInstance(context).getAlarmTime();
            AlarmScheduler alarm = AlarmScheduler.getInstance();
            alarm.setAlarm(context, alarm.createAlarmTime(t.get(0), t.get(1)));
        }
    }
}
