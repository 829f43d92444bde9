/*
 * Shared handling for a button press that arrives through NotificationActionReceiver: the
 * notification is cancelled, the shade is closed where allowed, and a PushAction is passed to the
 * listener manager. OpenAppAction and OpenUrlAction run it through super before their own work.
 */
package com.cynovio.android.push.notification.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.cynovio.android.push.listener.PushAction;
import com.cynovio.android.push.listener.PushListenerManager;

/**
 * 알림 버튼 액션의 기본 클래스
 */
public class BaseNotificationAction{

    /**
     * 알림을 취소하고, 액션을 리스너 매니저에 전달함.
     *
     * @param context        context
     * @param notificationActionIntent 알림 Action 인텐트
     */
    public void handleAction(@NonNull Context context, @NonNull NotificationActionIntent notificationActionIntent) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notificationActionIntent.getNotificationId());

        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // This compares the app's target SDK, not the device version. Apps targeting API 31 or
        // above can no longer send ACTION_CLOSE_SYSTEM_DIALOGS, so the broadcast is only sent up
        // to API 30.
        if (targetSdkVersion <= Build.VERSION_CODES.R) {
            Intent closeSystemDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeSystemDialogIntent);
        }

        PushAction.Builder pushActionBuilder = PushAction.newBuilder(notificationActionIntent.getActionType())
                .setNotificationId(notificationActionIntent.getNotificationId())
                .setNotificationChannel(notificationActionIntent.getNotificationChannel())
                .setMessage(notificationActionIntent.getMessage());

        PushListenerManager.getInstance().onReceiveAction(pushActionBuilder.build());
    }
}
