/*
 * Base broadcast receiver that apps extend to handle push messages rebroadcast by the dispatcher.
 * onReceive, which subclasses cannot override, unpacks the message and sender from the
 * dispatcher's extra keys. It wraps them with a default channel id and passes them to
 * onMessageReceived. The remaining final methods give subclasses notification posting, content
 * intent building and a foreground check, all delegating to the push library.
 */
package app.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.html.PushMessageHolder;

import com.cynovio.android.application.ActivityLifecycleTracker;
import com.cynovio.android.push.message.CynoVioPushMessage;

import push.notification.NotificationUtils;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void onMessageReceived(@NonNull Context context, @NonNull PushMessageHolder message);

    @Override
    public final void onReceive(Context context, Intent intent) {
        CynoVioPushMessage message = intent.getParcelableExtra(PushMessageDispatcher.PUSH_MESSAGE_KEY);
        String sender = intent.getStringExtra(PushMessageDispatcher.PUSH_SENDER_KEY);
        // The channel id is fixed here, so every holder built by this receiver uses
        // toast-default-channel.
        PushMessageHolder holder = new PushMessageHolder("toast-default-channel", message, sender);

        onMessageReceived(context, holder);

    }

    public final void notify(@NonNull final Context context, @NonNull final PushMessageHolder message) {
        com.cynovio.android.push.notification.PushNotifications.notify(context, message.getChannelId(), message.getMessage());
    }

    public final void notify(@NonNull final Context context, @NonNull final PushMessageHolder message, @Nullable final PendingIntent contentIntent) {
        com.cynovio.android.push.notification.PushNotifications.notify(context, message.getChannelId(), message.getMessage(), contentIntent);
    }

    public final void notify(@NonNull final Context context, final int notificationId, @NonNull final Notification notification) {
        com.cynovio.android.push.notification.PushNotifications.notify(context, notificationId, notification);
    }

    @NonNull
    public final PendingIntent getContentIntent(@NonNull Context context, @NonNull final PushMessageHolder message, @NonNull Intent intent) {
        // Above Android 11 the activity intent is launched directly with the message in an
        // analytics extra bundle; on 11 and below the activity PendingIntent is wrapped by the
        // library's service intent instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Bundle extras = new Bundle();
            extras.putParcelable("cynovio.push.message", message.getMessage());
            intent.putExtra("cynovio.push.analytics.data", extras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A fresh request code per call keeps each notification's PendingIntent distinct, so
            // one message's extras do not replace another's; Android 12 and later, which this
            // branch always runs on, require the mutability flag.
            return PendingIntent.getActivity(
                    context,
                    NotificationUtils.createNewId(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // With the fixed request code 0 and FLAG_UPDATE_CURRENT, a later call with an equal
            // intent updates the extras of the existing PendingIntent.
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            return com.cynovio.android.push.notification.PushNotifications.getServiceIntent(context, message.getMessage(), notificationIntent);
        }

    }

    @Deprecated
    @NonNull
    public final PendingIntent getNotificationServiceIntent(@NonNull Context context, @NonNull final PushMessageHolder message, @NonNull PendingIntent contentIntent) {
        return com.cynovio.android.push.notification.PushNotifications.getServiceIntent(context, message.getMessage(), contentIntent);
    }

    public final boolean isAppForeground() {
        return ActivityLifecycleTracker.isForeground();
    }
}
