/*
 * Turns one push message into an Android notification and hands it to a NotificationCallback
 * instead of posting it itself. post builds a NotificationCompat.Builder from the options through
 * createBuilder, then adds the title, body, content intent, badge, big text and message sound. For
 * rich messages it also posts a group summary and adds action buttons. When a large icon or media
 * image must be fetched, the loading and the callback run on a shared static executor, so the
 * callback arrives on another thread after post has returned; otherwise the callback runs before
 * post returns.
 */
package com.cynovio.android.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import util.StringUtils;

import com.cynovio.android.push.message.GroupInfo;
import com.cynovio.android.push.message.LargeIconInfo;
import com.cynovio.android.push.message.MediaInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.push.message.RichMessage;
import com.cynovio.android.push.notification.action.ActionBuilder;
import com.cynovio.android.push.notification.action.LegacyActionBuilder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import app.push.PushLogger;

import app.push2.NamedExecutor;

import push.notification.NotificationIconScaler;
import push.notification.NotificationImageLoader;
import push.notification.NotificationUtils;

class PushNotificationBuilder {

    private static final String TAG = "nncje";
    /**
     * One executor shared by all instances; it is used only for image loading.
     */
    private static final ExecutorService executor = new NamedExecutor(
            "push-notification").getExecutor();

    private final int notificationId;
    private final String channelId;
    private final CynoVioPushMessage message;
    private final PendingIntent contentIntent;

    /**
     * Holds the notification id, channel id, message and tap intent; all are fixed for the life of
     * the instance.
     */
    PushNotificationBuilder(int notificationId, String channelId,
            CynoVioPushMessage message, PendingIntent contentIntent) {

        this.notificationId = notificationId;
        this.channelId = channelId;
        this.message = message;
        this.contentIntent = contentIntent;
    }

    private Bitmap loadLargeIcon(Context context, LargeIconInfo largeIconInfo,
            NotificationCompat.Builder builder) {
        if (largeIconInfo == null || StringUtils.isEmpty(largeIconInfo.getSource())) {
            return null;
        }

        Bitmap largeIcon = null;
        NotificationImageLoader notificationImageLoader = new NotificationImageLoader(
                largeIconInfo.getSource());
        try {
            Future<Bitmap> future = notificationImageLoader.loadBitmap(context);
            // future.get() blocks until the image is loaded, which is why this is called only from
            // the executor task in post.
            largeIcon = NotificationIconScaler.scaleToLargeIcon(context, future.get());
        } catch (Exception e) {
            PushLogger.e(TAG, "failed to load large icon image", e);
        }
        // Runs even when loading failed, in which case the large icon is set to null.
        builder.setLargeIcon(largeIcon);
        return largeIcon;
    }

    private static NotificationCompat.Builder createBuilder(Context context, String channelId,
            NotificationOptions options) {
        if (options == null) {
            options = NotificationOptions.newDefaultOptions();
        }

        int smallIcon = options.getSmallIcon();
        // Integer.MIN_VALUE means no small icon was configured, so the application icon is used.
        if (smallIcon == Integer.MIN_VALUE) {
            smallIcon = NotificationUtils.getApplicationIcon(context);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context, channelId)
                .setSmallIcon(smallIcon)
                .setPriority(options.getPriority())
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis());

        int color = options.getColor();
        if (color != Integer.MIN_VALUE) {
            // Setting a color also marks the notification colorized.
            notificationBuilder.setColorized(true).setColor(color);
        }

        // System defaults are used for whatever is not set explicitly.
        int defaults = 0;
        int lightColor = options.getLightColor();
        if (lightColor != Integer.MIN_VALUE) {
            notificationBuilder.setLights(lightColor, options.getLightOnMs(),
                    options.getLightOffMs());
        } else {
            // Each feature left unset adds its flag to the defaults mask; for example, options
            // with only a vibrate pattern produce DEFAULT_LIGHTS | DEFAULT_SOUND.
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        long[] vibratePattern = options.getVibratePattern();
        if (vibratePattern != null) {
            notificationBuilder.setVibrate(vibratePattern);
        } else {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        Uri sound = options.getSound();
        if (sound != null) {
            notificationBuilder.setSound(sound);
        } else {
            defaults |= Notification.DEFAULT_SOUND;
        }

        // Applied after all three checks so the mask covers lights, vibration and sound together.
        notificationBuilder.setDefaults(defaults);

        return notificationBuilder;
    }

    private void setBadgeIconType(int number, int type, NotificationCompat.Builder builder) {
        builder.setBadgeIconType(type);
    }

    private void loadMediaImage(Context context, MediaInfo mediaInfo, Bitmap largeIcon,
            NotificationCompat.Builder builder) {
        if (mediaInfo == null || StringUtils.isEmpty(mediaInfo.getSource())) {
            return;
        }

        NotificationImageLoader notificationImageLoader = new NotificationImageLoader(
                mediaInfo.getSource());

        try {
            Future<Bitmap> future = notificationImageLoader.loadBitmap(context);
            Bitmap mediaImage = future.get();
            if (mediaImage != null) {
                // With no large icon loaded, the media image, scaled down, also fills the large
                // icon slot.
                if (largeIcon == null) {
                    largeIcon = NotificationIconScaler.scaleToLargeIcon(context, mediaImage);
                    builder.setLargeIcon(largeIcon);
                }

                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(mediaImage);
                // Expandable media clears the large icon in the expanded view; otherwise the large
                // icon is shown beside the big picture.
                if (mediaInfo.isExpandable()) {
                    style.bigLargeIcon((Bitmap) null);
                } else {
                    style.bigLargeIcon(largeIcon);
                }
                // This replaces the BigTextStyle set earlier in post, since a builder holds only
                // one style.
                builder.setStyle(style);
            }
        } catch (Exception e) {
            PushLogger.e(TAG, "failed to load media image", e);
        }
    }

    private static void setSoundFromResource(Context context, String sound,
            NotificationCompat.Builder builder) {
        if (StringUtils.isEmpty(sound)) {
            return;
        }

        // The sound is a raw resource name; an unknown name yields no positive id, and the sound
        // from the options is left as it was.
        final int resourceId = NotificationUtils.getResourceId(context, sound, "raw");
        if (resourceId > 0) {
            // Builds an android.resource URI from the package name and the numeric resource id.
            Uri uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .appendPath(String.valueOf(resourceId))
                    .build();
            builder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
        }
    }

    private static void addGroup(Context context, String channelId, GroupInfo groupInfo,
            NotificationCompat.Builder builder) {
        if (groupInfo == null || StringUtils.isEmpty(groupInfo.getKey())) {
            return;
        }

        String key = groupInfo.getKey();
        String summary = groupInfo.getDescription();

        // Masking with 0x0FFFFFFF keeps the id non-negative and below 2^28 (a hash of -1 gives
        // 268435455). The same key always gives the same id, so a later message in the group
        // replaces its summary instead of adding another one.
        int id = 0x0FFFFFFF & key.hashCode();
        String title = NotificationUtils.getApplicationName(context);

        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
                .setBigContentTitle(title)
                .setSummaryText(summary);

        // The summary is built with null options, which means the default options, not the options
        // of the message.
        final NotificationCompat.Builder groupBuilder = createBuilder(context, channelId, null)
                .setContentTitle(title)
                .setContentText(groupInfo.getDescription())
                .setStyle(inboxStyle)
                .setGroupSummary(true)
                .setGroup(key);

        // The summary is posted directly here, while the child notification is delivered through
        // the callback.
        NotificationManagerCompat.from(context).notify(id, groupBuilder.build());

        builder.setGroup(key);
    }

    private void addActions(Context context, List buttons, NotificationCompat.Builder builder) {
        if (buttons == null || buttons.size() == 0) {
            return;
        }

        // Devices on API level 30 (R) or lower get their actions from LegacyActionBuilder; newer
        // devices use ActionBuilder.
        for (Object action : (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R
                ? new LegacyActionBuilder()
                : new ActionBuilder()).buildActions(buttons, context,
                notificationId, channelId, message)) {
            builder.addAction((NotificationCompat.Action) action);
        }
    }

    private void setBigText(CharSequence text, NotificationCompat.Builder builder) {
        if (text == null) {
            return;
        }
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
    }

    void post(Context context, NotificationOptions options, NotificationCallback callback) {
        final NotificationCompat.Builder builder = createBuilder(context, channelId, options)
                .setContentTitle(message.getTitle())
                .setContentText(message.getBody())
                .setContentIntent(contentIntent);

        // With no options at all, the badge icon type is still set, the same as for options whose
        // badge flag is on.
        if (options == null || options.isBadgeEnabled()) {
            setBadgeIconType(message.getBadgeNumber(), NotificationCompat.BADGE_ICON_SMALL, builder);
        }

        setBigText(message.getBody(), builder);
        setSoundFromResource(context, message.getSound(), builder);
        RichMessage richMessage = message.getRichMessage();
        // Plain messages skip groups, actions and images and are delivered at once.
        if (richMessage == null) {
            callback.onNotification(notificationId, builder.build());
            return;
        }

        GroupInfo groupInfo = richMessage.getGroup();
        addGroup(context, channelId, groupInfo, builder);

        List buttons = richMessage.getButtons();
        addActions(context, buttons, builder);

        final LargeIconInfo largeIcon = richMessage.getLargeIcon();
        final MediaInfo media = richMessage.getMedia();
        if (largeIcon != null || media != null) {
            // Images are loaded off the caller's thread before the notification is posted.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The loaded large icon is passed on so loadMediaImage knows whether to fill
                    // that slot with the media image.
                    Bitmap largeIconBitmap = loadLargeIcon(context, largeIcon, builder);
                    loadMediaImage(context, media, largeIconBitmap, builder);
                    // Reached once both images have loaded or failed; this callback runs on the
                    // executor's thread.
                    callback.onNotification(notificationId, builder.build());
                }
            });
        } else {
            callback.onNotification(notificationId, builder.build());
        }
    }

    public interface NotificationCallback {
        void onNotification(int id, @NonNull Notification notification);
    }
}
