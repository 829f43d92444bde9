/*
 * Delivers a received push message inside the app. post first sends a RECEIVED analytics event
 * when the message enables it, then looks up this package's broadcast receivers for the legacy
 * push action and rebroadcasts the message and sender to each. With no receiver it may show a
 * notification instead, depending on foreground state. In every case it then informs the push
 * listener manager.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.application.ActivityLifecycleTracker;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.ArrayList;
import java.util.List;

public final class PushMessageDispatcher {
    // Key of the push message in the broadcast intent.
    public static final String PUSH_MESSAGE_KEY = "com.cynovio.push.message";

    // Key of the sender in the broadcast intent.
    public static final String PUSH_SENDER_KEY = "com.cynovio.push.sender";

    private static ArrayList<Intent> findReceiverIntents(Context context) {
        Intent intent = new Intent("com.toast.android.push.MESSAGE_EVENT");
        // Restricting the intent to the app's own package limits the query to receivers declared
        // by this app.
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryBroadcastReceivers(intent, 0);

        ArrayList<Intent> receivers = new ArrayList<>();
        if (resolveInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                try {
                    // Each match becomes an explicit intent for the receiver class, so the
                    // broadcast carries no action; a class that cannot be loaded is logged and
                    // skipped, and if all fail the list is empty and post falls back to
                    // notifications.
                    receivers.add(new Intent(context, Class.forName(resolveInfo.activityInfo.name)));
                } catch (ClassNotFoundException e) {
                    PushLogger.e("CynoVioPushMessageHandler", "class not found.", e);
                }
            }
        }

        return receivers;
    }

    public static void post(@NonNull Context applicationContext, @NonNull CynoVioPushMessage message, @Nullable String sender) {
        if (message.isAnalyticsEnabled()) {
            com.cynovio.android.push.analytics.Analytics.sendEvent(applicationContext,
                    com.cynovio.android.push.analytics.Analytics.getAnalyticsEvent(applicationContext, "RECEIVED", message));
        }

        ArrayList<Intent> receivers = findReceiverIntents(applicationContext);
        // Read once so the notification choice and the listener call see the same foreground
        // value.
        boolean isForeground = ActivityLifecycleTracker.isForeground();

        if (receivers.size() > 0) {
            // Receivers must hold the permission named <package>.toast.push.permission.RECEIVE to
            // get the broadcast.
            String permission = String.format("%s.%s", applicationContext.getPackageName(), "toast.push.permission.RECEIVE");

            for (Intent receiver : receivers) {
                receiver.putExtra(PUSH_MESSAGE_KEY, message);

                if (sender != null) {
                    receiver.putExtra(PUSH_SENDER_KEY, sender);
                }

                applicationContext.sendBroadcast(receiver, permission);
            }
        } else if (!isForeground) {
            com.cynovio.android.push.notification.PushNotifications.notify(applicationContext, message);
        } else {
            com.cynovio.android.push.notification.NotificationOptions notificationOptions =
                    com.cynovio.android.push.notification.PushNotifications.getDefaultOptions(applicationContext);

            // In the foreground a notification is shown only when default options exist and enable
            // foreground display; otherwise the message reaches only the listener.
            if (notificationOptions != null && notificationOptions.isForegroundEnabled()) {
                com.cynovio.android.push.notification.PushNotifications.notify(applicationContext, message);
            }
        }

        com.cynovio.android.push.listener.PushListenerManager.getInstance().onReceiveMessage(message, isForeground);
    }
}
