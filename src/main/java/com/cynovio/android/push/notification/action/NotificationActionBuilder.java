package com.cynovio.android.push.notification.action;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.cynovio.android.push.message.ButtonInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.Collection;
import java.util.List;

/**
 * Turns a message's buttons into notification actions.
 */
public interface NotificationActionBuilder {
    @NonNull
    Collection<NotificationCompat.Action> buildActions(@NonNull List<ButtonInfo> buttonInfos, @NonNull Context context,
                                                       int notificationId, @NonNull String channelId,
                                                       @NonNull CynoVioPushMessage pushMessage);
}
