/*
 * Handles an alarm broadcast that carries a schedule id, loads that schedule from ScheduleDatabase
 * and, by schedule type, reacts only if the matching push setting is on. For an enabled type it
 * shows a system notification, saves a Notification record through NotificationDao, raises a badge
 * counter and sets an "alarmnew" flag. The counter and the flag live in the same app_name
 * preferences file used by UserPrefs, so other screens can read them. A D-DAY alarm also builds a
 * message with the number of days left until the schedule's end date.
 */
package start.FoodTime.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.util.AppUtils;

import app.resource.DrawableIds;
import app.resource.StringRes;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import start.FoodTime.activity.intro.IntroActivity;
import start.FoodTime.activity.setting.PushAlarmSetting;
import start.FoodTime.object.Notification;
import start.FoodTime.object.Schedule;

import app.storage.NotificationDao;
import app.storage.ScheduleDatabase;

public class ScheduleAlarmReceiver extends BroadcastReceiver {

    /**
     * Records that a new alarm has arrived; this class only ever sets the flag to true.
     */
    private void setAlarmNew(Context context, boolean isAlarmNew){
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean("alarmnew", isAlarmNew);
        editor.commit();
    }

    //알림 카운트
    private int getBadgeCount(Context context){
        // Counter of received alarms, starting from 0 when never stored; only incrementBadge
        // changes it here.
        SharedPreferences pref = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE);
        return pref.getInt("badgecount", 0);
    }
    private void setBadgeCount(Context context, int count){
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringRes.app_name), Context.MODE_PRIVATE).edit();
        editor.putInt("badgecount", count);
        editor.commit();
    }

    /**
     * Finds the launcher activity of this package by querying all ACTION_MAIN/CATEGORY_LAUNCHER
     * activities, and returns the first match, or null if none matches.
     */
    private String getLauncherClassName(Context context){
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(mainIntent, 0);
        for(ResolveInfo resolveInfo : resolveInfoList) {
            if(resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())){
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Reads, increments and writes back the stored count, then broadcasts the new total with the
     * package and launcher class for launchers that handle this badge action; a stored 4 becomes 5
     * in both the preferences and the broadcast.
     */
    private void incrementBadge(Context context){
        int badgeCount = getBadgeCount(context);
        badgeCount++;
        setBadgeCount(context, badgeCount);

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(intent);
    }

    /**
     * Tapping the notification opens IntroActivity in a cleared task, with a push_link extra
     * pointing at the schedule screen.
     */
    void showNotification(Context context, String title, String body)
    {
        try {
            Intent intent = new Intent(context, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("push_link", "app://schedule");

            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request
            // code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "kim_default_channel")
                    .setSmallIcon(DrawableIds.material_push_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), DrawableIds.app_icon))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setColor(Color.parseColor("#ff0000"))
                    .setContentIntent(pendingIntent);
            // 확장한 경우
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(body);
            builder.setStyle(bigTextStyle);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            String channelId = "kim_default_channel";
            String channelDescription = "김급식";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every alarm is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, channelDescription, importance);
            notificationManager.createNotificationChannel(channel);
            // The fixed id 0 makes each new alarm notification replace one that is still showing.
            notificationManager.notify(0, builder.build());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, and the whole broadcast is then ignored.
        int id = intent.getIntExtra("id", -1);
        if(id > -1){
            Schedule schedule = new ScheduleDatabase(context).getSchedule(id);
            // The schedule may have been deleted after the alarm was set; nothing is shown in that
            // case.
            if(schedule == null){
                return;
            }

            Notification notification = new Notification();
            if(schedule.getType().equals(Schedule.ScheduleType.DDAY)) {
                if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Dday)){
                    showNotification(context, context.getResources().getString(StringRes.app_name), schedule.getContent());
                    Calendar calendar = null;
                    try {
                        // The notification has already been shown at this point, so a date that
                        // fails to parse still leaves it visible but skips the saved record and
                        // the badge.
                        calendar = AppUtils.getCalendar(schedule.getEndDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }

                    Calendar today = Calendar.getInstance();

                    String content = "";
                    // Same calendar day gives the day-of message; otherwise the day count is
                    // computed from the millisecond difference.
                    if(AppUtils.isSameDay(calendar, today)){
                        content = "D-DAY" + schedule.getContent() + " D-DAY 당일입니다.";
                    }
                    else{
                        // days remaining until the end date
                        long diffTime = calendar.getTimeInMillis() - today.getTimeInMillis();
                        // Integer division truncates: an end date 1 day and 14 hours ahead gives
                        // 136,800,000 / 86,400,000 = 1, and less than a day ahead gives 0.
                        int dday = (int) (diffTime / (24*60*60*1000L));
                        content = "D-DAY" + schedule.getContent() + " D-DAY " + dday + "전입니다.";
                    }

                    notification.setContent(content);
                    // The record is stamped with the time the alarm was received, not with the
                    // schedule's date.
                    notification.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                    notification.setNotificationType(Notification.NotificationType.DDAY);
                    notification.setRelateId(id);
                    // The record is saved before the badge and the new-alarm flag are updated; the
                    // PROMISE and HOMEWORK branches below keep the same order.
                    new NotificationDao(context).addNotification(notification);
                    incrementBadge(context);
                    setAlarmNew(context, true);
                }
            }
            else if(schedule.getType().equals(Schedule.ScheduleType.PROMISE)) {
                if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Promise)){
                    showNotification(context, context.getResources().getString(StringRes.app_name), schedule.getContent());
                    // Unlike the D-DAY branch, the schedule content is saved without any added day
                    // count.
                    notification.setContent(schedule.getContent());
                    notification.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                    notification.setNotificationType(Notification.NotificationType.PROMISE);
                    notification.setRelateId(id);
                    new NotificationDao(context).addNotification(notification);
                    incrementBadge(context);
                    setAlarmNew(context, true);
                }
            }
            else if(schedule.getType().equals(Schedule.ScheduleType.HOMEWORK)) {
                // Homework alarms are gated by their own push setting key, in the same way as the
                // other two types.
                if(PushAlarmSetting.getValue(context, PushAlarmSetting.Key.Homework)){
                    showNotification(context, context.getResources().getString(StringRes.app_name), schedule.getContent());
                    notification.setContent(schedule.getContent());
                    notification.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                    notification.setNotificationType(Notification.NotificationType.HOMEWORK);
                    notification.setRelateId(id);
                    new NotificationDao(context).addNotification(notification);
                    incrementBadge(context);
                    setAlarmNew(context, true);
                }
            }
        }
    }
}
