/*
 * Re-registers the alarm with the time saved in AlarmPrefs whenever this receiver gets a
 * broadcast, but only while the saved alarm setting is enabled.
 */
package start.FoodTime.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import start.FoodTime.storage.prefs.AlarmPrefs;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 알람이 켜져 있으면 저장된 시각으로 알람을 다시 등록
		if(AlarmPrefs.getInstance(context).isAlarmEnabled()) {
	    	// Elements 0 and 1 of the saved list become the two time fields.
	    	List<Integer> t = AlarmPrefs.getInstance(context).getAlarmTime();
	        AlarmScheduler alarm = AlarmScheduler.getInstance();
	        alarm.setAlarm(context, alarm.createAlarmTime(t.get(0), t.get(1)));
        }
    }
}
