/*
 * Public static entry point for notifications: every method looks up a shared manager, mostly the
 * NotificationHelper singleton, and delegates to it. The notify overloads differ in two choices.
 * Without a channel id they pass DEFAULT_CHANNEL_ID, which the helper swaps for the channel
 * manager's default channel. Without a content intent they build one with
 * NotificationUtils.getApplicationContentIntent. Channel methods require API 26 and throw when the
 * id already exists, and the listener setters register callbacks on PushListenerManager by type.
 */
package com.cynovio.android.push.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cynovio.android.push.listener.OnActionListener;
import com.cynovio.android.push.listener.OnClickListener;
import com.cynovio.android.push.listener.PushListener;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.listener.ReplyActionListener;
import com.cynovio.android.push.message.CynoVioPushMessage;

import push.notification.NotificationUtils;

public final class PushNotifications {

    /**
     * Only a marker: postNotification replaces this id with the channel manager's default channel
     * id before building, so no channel needs to carry this exact string.
     */
    public static final String DEFAULT_CHANNEL_ID = "toast-default-channel";

    @NonNull
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull Context context) {
        // Throws IllegalStateException if the default channel already exists;
        // getNotificationChannel(context) returns null until this has run.
        return NotificationHelper.getInstance(context).createDefaultChannel();
    }

    @Nullable
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel getNotificationChannel(@NonNull Context context) {
        return NotificationHelper.getInstance(context).getDefaultChannel();
    }

    public static void notify(@NonNull Context context, @NonNull CynoVioPushMessage message) {
        // Used when the caller gives no tap target; the content intent is built from the message
        // by NotificationUtils.
        PendingIntent defaultContentIntent = NotificationUtils.getApplicationContentIntent(context, message);
        NotificationHelper.getInstance(context).postNotification(DEFAULT_CHANNEL_ID, message, defaultContentIntent);
    }

    @NonNull
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull Context context,
                                                                @NonNull String channelId,
                                                                @NonNull String channelName) {
        // Passes null options to the channel builder; a duplicate id throws IllegalStateException,
        // as with the default channel.
        return NotificationHelper.getInstance(context).createChannel(channelId, channelName, null);
    }

    @Nullable
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel getNotificationChannel(@NonNull Context context, @NonNull String channelId) {
        return NotificationHelper.getInstance(context).getChannel(channelId);
    }

    public static void notify(@NonNull Context context,
                              @NonNull CynoVioPushMessage message,
                              @Nullable PendingIntent contentIntent) {
        // A null contentIntent is passed on as is. On API 30 and below, the service then finds no
        // PendingIntent extra and sends nothing after its own handling.
        NotificationHelper.getInstance(context).postNotification(DEFAULT_CHANNEL_ID, message, contentIntent);
    }

    @NonNull
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull Context context,
                                                                @NonNull String channelId,
                                                                @NonNull String channelName,
                                                                @Nullable NotificationOptions options) {
        return NotificationHelper.getInstance(context).createChannel(channelId, channelName, options);
    }

    public static void notify(@NonNull Context context,
                              @NonNull String channelId,
                              @NonNull CynoVioPushMessage message) {
        PendingIntent defaultContentIntent = NotificationUtils.getApplicationContentIntent(context, message);
        NotificationHelper.getInstance(context).postNotification(channelId, message, defaultContentIntent);
    }

    public static void notify(@NonNull Context context,
                              @NonNull String channelId,
                              @NonNull CynoVioPushMessage message,
                              @Nullable PendingIntent contentIntent) {
        NotificationHelper.getInstance(context).postNotification(channelId, message, contentIntent);
    }

    /**
     * Posts a notification the caller built, with the caller's id, bypassing the builder, the
     * default options and the tap service.
     */
    public static void notify(@NonNull Context context, int id, @NonNull Notification notification) {
        NotificationHelper.getInstance(context).notify(id, notification);
    }

    @Nullable
    public static NotificationOptions getDefaultOptions(@NonNull Context context) {
        return NotificationHelper.getInstance(context).getDefaultOptions();
    }

    /**
     * Routes the tap through CynoVioNotificationService so that analytics and the click listener
     * run before contentIntent is sent.
     */
    @Deprecated
    @NonNull
    public static PendingIntent getServiceIntent(@NonNull Context context,
                                                 @NonNull CynoVioPushMessage message,
                                                 @Nullable PendingIntent contentIntent) {
        // Each call yields a separate PendingIntent because the request code comes from
        // createNewId; above API 30 it is immutable.
        return NotificationHelper.getInstance(context).createServiceIntent(message, contentIntent);
    }

    @MainThread
    @RequiresApi(Build.VERSION_CODES.M)
    public static void requestPostNotificationsPermission(@NonNull Activity activity, int requestCode) {
        // The helper is fetched with the application context, but the request itself goes through
        // the Activity. The result arrives in that Activity's onRequestPermissionsResult with
        // requestCode.
        NotificationHelper.getInstance(activity.getApplicationContext()).requestPostNotificationsPermission(activity, requestCode);
    }

    public static void setDefaultChannelName(@NonNull Context context, @NonNull String channelName) {
        // Goes to the channel manager directly. createDefaultChannel reads the name at creation
        // and afterwards throws for the existing channel, so a name set later is not used there.
        NotificationChannelManager.getInstance(context).setDefaultChannelName(channelName);
    }

    public static void setDefaultOptions(@NonNull Context context, @Nullable NotificationOptions options) {
        // getInstance runs first, so when it creates the helper the DefaultOptionsReader values
        // are stored before these options replace them.
        NotificationHelper.getInstance(context).setDefaultOptions(options);
    }

    public static void setOnActionListener(@Nullable OnActionListener listener) {
        PushListenerManager.getInstance().setListener(PushListener.Type.RECEIVE_ACTION, listener);
    }

    public static void setOnClickListener(@Nullable OnClickListener listener) {
        PushListenerManager.getInstance().setListener(PushListener.Type.CLICK_NOTIFICATION, listener);
    }

    @Deprecated
    public static void setReplyActionListener(@Nullable ReplyActionListener listener) {
        PushListenerManager.getInstance().setListener(PushListener.Type.DEPRECATED_RECEIVE_ACTION, listener);
    }

}
