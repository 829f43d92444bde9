/*
 * Handles the open-URL button after the shared cancel and listener dispatch, opening the link that
 * LegacyActionBuilder stored as OPEN_URL_LINK; a failed open is only logged.
 */
package com.cynovio.android.push.notification.action;

import android.content.Context;

import androidx.annotation.NonNull;

import app.push.PushLogger;

import push.notification.NotificationUtils;

/**
 * URL 열기 버튼 액션 클래스
 */
public class OpenUrlAction extends BaseNotificationAction {
    private static final String TAG = "nncjh";

    @Override
    public void handleAction(@NonNull Context context, @NonNull NotificationActionIntent notificationActionIntent) {
        super.handleAction(context, notificationActionIntent);

        String url = notificationActionIntent.getParameter(NotificationActionIntent.IntentParameter.OPEN_URL_LINK);
        boolean openURLResult = NotificationUtils.openURL(context, url);
        if (!openURLResult) {
            PushLogger.error(TAG, "Failed to open url: " + url);
        }
    }
}
