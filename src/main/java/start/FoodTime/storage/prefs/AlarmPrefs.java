package start.FoodTime.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * The daily notification alarm: whether it is on and its time of day (hour, minute), as
 * BootReceiver reads them. Nothing in the app writes them, so the daily alarm stays off.
 */
public class AlarmPrefs {

    private static AlarmPrefs instance;
    private final SharedPreferences prefs;

    private AlarmPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("alarm", Context.MODE_PRIVATE);
    }

    public static synchronized AlarmPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmPrefs(context);
        }
        return instance;
    }

    public boolean isAlarmEnabled() {
        return prefs.getBoolean("alarm_enabled", false);
    }

    public List<Integer> getAlarmTime() {
        return Arrays.asList(prefs.getInt("alarm_hour", 7), prefs.getInt("alarm_minute", 0));
    }
}
