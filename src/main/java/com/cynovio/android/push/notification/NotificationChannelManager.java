/*
 * Creates, looks up and names Android notification channels for push messages through a
 * process-wide singleton backed by NotificationPreferences. The default channel id is generated
 * once and persisted. The default name comes from manifest meta-data, which the constructor copies
 * into preferences, or otherwise from the application name. getDefaultChannel reuses an existing
 * channel or builds one from the stored default options, and buildChannel configures a channel
 * from NotificationOptions and registers it through createChannel, which refuses reserved ids.
 */
package com.cynovio.android.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.UUID;

import app.push.PushLogger;

import util.ObjectUtils;

import push.notification.NotificationUtils;

class NotificationChannelManager {
    private static NotificationChannelManager instance;

    private final NotificationPreferences preferences;
    private final NotificationManager notificationManager;
    private final Context context;

    private NotificationChannelManager(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = NotificationPreferences.getInstance(this.context);

        notificationManager = (NotificationManager) this.context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            PushLogger.e("NotificationChannelManager",
                    "NotificationChannelManager is not a supported system service.");
        }

        DefaultOptionsReader defaultOptionsReader = DefaultOptionsReader.create(this.context);
        // A name in the manifest meta-data overwrites the stored name each time the singleton is
        // created; without it, any previously stored name is kept.
        if (defaultOptionsReader.getDefaultChannelName() != null) {
            setDefaultChannelName(defaultOptionsReader.getDefaultChannelName());
        }
    }

    static NotificationChannelManager getInstance(Context context) {
        // Created lazily on the first call; the context passed to later calls is ignored.
        if (instance == null) {
            instance = new NotificationChannelManager(context);
        }
        return instance;
    }

    private boolean createChannel(NotificationChannel notificationChannel) {
        if (notificationManager == null) {
            PushLogger.e("NotificationChannelManager",
                    "NotificationChannelManager is not a supported system service.");
            return false;
        }

        String channelId = notificationChannel.getId();
        // These reserved ids can't be registered directly; the real default channel uses the
        // generated id from getDefaultChannelId instead.
        if (channelId.equals("miscellaneous") || channelId.equals("toast-default-channel")) {
            PushLogger.e("NotificationChannelManager",
                    "Can not create channel with default channel id.");
            return false;
        }

        if (ObjectUtils.equals(notificationChannel, findChannel(channelId))) {
            PushLogger.w("NotificationChannelManager",  "\"" + channelId + "\" channel already exists. Some properties may not be changed. e.g. sound, vibrate pattern, light color, ...");
        }
        // Android also accepts this call for an id that already exists, but afterwards it lets
        // only a few properties, such as the name, change.
        notificationManager.createNotificationChannel(notificationChannel);
        PushLogger.d("NotificationChannelManager", "\"" + channelId + "\" channel has been created.");
        return true;
    }

    NotificationChannel getDefaultChannel() {
        String channelId = getDefaultChannelId();
        String channelName = getDefaultChannelName();

        NotificationOptions defaultOptions = preferences.getDefaultOptions();
        if (defaultOptions == null) {
            defaultOptions = NotificationOptions.newDefaultOptions();
        }

        // Looking up by the persisted id means the default channel is built and registered once;
        // after that the system's copy is returned.
        NotificationChannel notificationChannel = findChannel(channelId);
        if (notificationChannel == null) {
            return buildChannel(channelId, channelName, defaultOptions);
        }

        // 기존 channel 의 이름이 다른 경우 이름을 변경한다.
        if (notificationChannel.getName() == null
                || !channelName.equals(notificationChannel.getName().toString())) {
            // The new name is set on the returned object only; this method doesn't pass it back to
            // the NotificationManager.
            notificationChannel.setName(channelName);
        }
        return notificationChannel;
    }

    NotificationChannel buildChannel(String channelId, String channelName,
            NotificationOptions options) {
        if (options == null) {
            options = NotificationOptions.newDefaultOptions();
        }

        NotificationChannel notificationChannel = new NotificationChannel(
                channelId,
                channelName,
                NotificationUtils.getNotificationImportance(options.getPriority()));

        // Lights and vibration are always enabled; the light color and vibration pattern below are
        // applied only when the options carry them.
        notificationChannel.enableLights(true);

        notificationChannel.enableVibration(true);

        notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // The badge flag is only switched on here, never off, and only when the options allow
        // badges.
        if (options.isBadgeEnabled() && notificationChannel.canShowBadge()) {
            notificationChannel.setShowBadge(true);
        }

        int lightColor = options.getLightColor();
        if (lightColor != Integer.MIN_VALUE) {
            notificationChannel.setLightColor(lightColor);
        }

        long[] vibratePattern = options.getVibratePattern();
        if (vibratePattern != null) {
            notificationChannel.setVibrationPattern(vibratePattern);
        }

        Uri sound = options.getSound();
        if (sound != null) {
            notificationChannel.setSound(sound, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build());
        }
        // The result of createChannel is not checked, so a rejected reserved id still returns the
        // channel object unregistered.
        createChannel(notificationChannel);
        return notificationChannel;
    }

    NotificationChannel findChannel(String channelId) {
        if (notificationManager == null) {
            PushLogger.e("NotificationChannelManager", "NotificationChannelManager is not a supported system service.");
            return null;
        }

        // The reserved default alias is mapped to the persisted default id, so callers can look up
        // the default channel without knowing its generated id.
        if (channelId.equals("toast-default-channel")) {
            channelId = getDefaultChannelId();
        }
        return notificationManager.getNotificationChannel(channelId);
    }

    String getDefaultChannelId() {
       String channelId = preferences.getDefaultChannelId();
       // The first call generates a fixed prefix plus a random UUID and persists it, so later
       // calls and later app runs return the same id.
       if (channelId == null) {
           channelId = "TOAST-" + UUID.randomUUID().toString();
           preferences.setDefaultChannelId(channelId);
       }
       return channelId;
    }

    String getDefaultChannelName() {
        String channelName =  preferences.getDefaultChannelName();
        if (channelName == null) {
            // Falls back to the application name and stores it, so the fallback is computed only
            // once.
            channelName = NotificationUtils.getApplicationName(context);
            preferences.setDefaultChannelName(channelName);
        }
        return channelName;
    }

    void setDefaultChannelName(String channelName) {
        preferences.setDefaultChannelName(channelName);
    }
}
