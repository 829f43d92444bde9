package start.FoodTime.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.resource.DrawableIds;
import app.resource.StringRes;

import start.FoodTime.activity.intro.IntroActivity;
import start.FoodTime.R;
import start.FoodTime.alarm.NotificationCallback;

/**
 * Thread that posts the daily notification (tap opens the app), then tells the callback.
 */
public class NotificationWorker extends Thread {

    private final Context context;
    private final NotificationCallback callback;

    public NotificationWorker(Context context, NotificationCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "kim_default_channel")
                .setSmallIcon(DrawableIds.material_push_icon)
                .setContentTitle(context.getString(StringRes.app_name))
                .setContentText(context.getString(R.string.daily_notification))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel("kim_default_channel", "김급식", NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.notify(1, builder.build());
        callback.onNotified(context);
    }
}
