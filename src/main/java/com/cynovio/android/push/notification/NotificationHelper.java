/*
 * Central worker behind PushNotifications: one process-wide instance combines the stored
 * notification preferences, the channel manager and NotificationManagerCompat. Construction loads
 * default options from DefaultOptionsReader when it has any and stores them, replacing earlier
 * stored defaults. Posting resolves the channel, chooses the tap PendingIntent by API level,
 * builds the notification with PushNotificationBuilder and hands the result back to notify().
 */
package com.cynovio.android.push.notification;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.cynovio.android.push.message.CynoVioPushMessage;

import push.notification.NotificationUtils;

class NotificationHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process; the context
     * passed to later calls is ignored.
     */
    private static NotificationHelper instance;

    private final Context context;
    private final NotificationManagerCompat notificationManager;
    private final NotificationPreferences optionStore;
    private final NotificationChannelManager channelManager;

    private NotificationHelper(Context context) {
        // Only the application context is kept, so the static instance does not hold an Activity
        // passed in by a caller.
        this.context = context.getApplicationContext();
        this.optionStore = NotificationPreferences.getInstance(this.context);
        this.notificationManager = NotificationManagerCompat.from(this.context);
        this.channelManager = NotificationChannelManager.getInstance(this.context);

        final DefaultOptionsReader optionsReader = DefaultOptionsReader.create(this.context);
        if (optionsReader.hasDefaultOptions()) {
            setDefaultOptions(optionsReader.getDefaultOptions());
        }
    }

    public static NotificationHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Builds the default channel with the stored default options. It throws IllegalStateException
     * when a channel with the default id already exists, so callers check getDefaultChannel first.
     */
    NotificationChannel createDefaultChannel() {
        final String channelId = channelManager.getDefaultChannelId();
        final String channelName = channelManager.getDefaultChannelName();
        final NotificationOptions options = optionStore.getDefaultOptions();
        final NotificationChannel channel = channelManager.findChannel(channelId);
        if (channel != null) {
            throw new IllegalStateException("An already created channel exists.");
        }

        return channelManager.buildChannel(channelId, channelName, options);
    }

    NotificationChannel getChannel(String channelId) {
        return channelManager.findChannel(channelId);
    }

    /**
     * Same duplicate check as createDefaultChannel, for a caller-chosen id and options.
     */
    NotificationChannel createChannel(String channelId, String channelName, NotificationOptions options) {
        final NotificationChannel channel = channelManager.findChannel(channelId);
        if (channel != null) {
            throw new IllegalStateException("An already created channel exists.");
        }
        return channelManager.buildChannel(channelId, channelName, options);
    }

    /**
     * Wraps the tap in an intent for CynoVioNotificationService, carrying the message and the
     * caller's PendingIntent under the service's two keys. Each call takes a request code from
     * NotificationUtils.createNewId(). PendingIntents that differ only in extras and share a
     * request code count as the same one, and FLAG_UPDATE_CURRENT would then overwrite an earlier
     * notification's extras.
     */
    PendingIntent createServiceIntent(CynoVioPushMessage pushMessage, PendingIntent intent) {
        Intent serviceIntent = new Intent(context, CynoVioNotificationService.class);
        serviceIntent.putExtra(CynoVioNotificationService.PUSH_MESSAGE_KEY, pushMessage);
        serviceIntent.putExtra(CynoVioNotificationService.CONTENT_INTENT_KEY, intent);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Above API 30 the system requires a mutability flag on every PendingIntent, so
        // FLAG_IMMUTABLE is added only there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            flags|= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(
                context,
                NotificationUtils.createNewId(),
                serviceIntent,
                flags);
    }

    void notify(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    void requestPostNotificationsPermission(Activity activity, int requestCode) {
        activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }

    void setDefaultOptions(NotificationOptions options) {
        optionStore.setDefaultOptions(options);
    }

    /**
     * DEFAULT_CHANNEL_ID is resolved to the manager's default channel here. On API 30 and below,
     * the tap goes through CynoVioNotificationService. Above that, contentIntent is posted
     * directly and the service is not involved, since Android 12 blocks notification trampolines.
     */
    void postNotification(String channelId, CynoVioPushMessage message, PendingIntent contentIntent) {
        if (PushNotifications.DEFAULT_CHANNEL_ID.equals(channelId)) {
            channelId = channelManager.getDefaultChannel().getId();
        }

        PendingIntent intent;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            intent = createServiceIntent(message, contentIntent);
        } else {
            intent = contentIntent;
        }

        // The builder receives the current default options at post time and calls back with the
        // built notification, which goes out through notify().
        final PushNotificationBuilder builder =
                new PushNotificationBuilder(NotificationUtils.createNewId(), channelId, message, intent);
        builder.post(context, getDefaultOptions(), new PushNotificationBuilder.NotificationCallback() {
            @Override
            public void onNotification(int id, @NonNull Notification notification) {
                NotificationHelper.this.notify(id, notification);
            }
        });
    }

    NotificationOptions getDefaultOptions() {
        return optionStore.getDefaultOptions();
    }

    /**
     * Returns null until the default channel has been created, since it only looks the channel up.
     */
    NotificationChannel getDefaultChannel() {
        final String channelId = channelManager.getDefaultChannelId();
        return channelManager.findChannel(channelId);
    }

}
