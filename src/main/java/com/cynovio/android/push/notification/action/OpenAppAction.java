/*
 * Handles the open-app button when it arrives by broadcast: the shared handling runs first, then
 * the app's own launch activity is started.
 */
package com.cynovio.android.push.notification.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import app.push.PushLogger;

/**
 * 앱 열기 버튼 액션 클래스
 */
public class OpenAppAction extends BaseNotificationAction {
    private static final String TAG = "nncja";

    @Override
    public void handleAction(@NonNull Context context, @NonNull NotificationActionIntent actionIntent) {
        super.handleAction(context, actionIntent);

        PackageManager pm = context.getPackageManager();
        // Cancel and listener dispatch have already run in super, so a missing PackageManager or
        // launch intent only stops the launch.
        if (pm == null) {
            PushLogger.warn(TAG, "Context has no PackageManager.");
            return;
        }

        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            PushLogger.error(TAG, "Failed to get launchIntent for package : " + context.getPackageName());
            return;
        }

        context.startActivity(intent);
    }
}
