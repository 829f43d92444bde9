/*
 * Handles a tap on a posted notification on the IntentService worker thread, using the push
 * message and the original PendingIntent that NotificationHelper.createServiceIntent puts into the
 * extras. When a message is present it may send an "OPENED" analytics event, tells
 * PushListenerManager about the click, then tries the message's click action URL. A URL that opens
 * ends the handling; otherwise the stored PendingIntent is sent, so the app's own tap target still
 * runs.
 */
package com.cynovio.android.push.notification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import util.StringUtils;

import app.push.PushLogger;

import com.cynovio.android.push.analytics.Analytics;
import com.cynovio.android.push.analytics.AnalyticsEvent;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.message.CynoVioPushMessage;

import push.notification.NotificationUtils;

@Deprecated
public class CynoVioNotificationService extends IntentService {

    /**
     * These key strings are shared with createServiceIntent, which writes both extras; changing
     * one side alone makes the lookups below find nothing.
     */
    public static final String PUSH_MESSAGE_KEY = "com.toast.android.push.notification.message";
    public static final String CONTENT_INTENT_KEY = "com.toast.android.push.notification.contentIntent";

    private static final String logTag = CynoVioNotificationService.class.getSimpleName();

    public CynoVioNotificationService() {
        super(logTag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Check message by intent
        if (intent == null || intent.getExtras() == null) {
            PushLogger.error(logTag, "Failed to handle notification intent: intent or bundle is null");
            return;
        }

        Context context = getApplicationContext();

        // Extract extras
        Bundle bundle = intent.getExtras();

        // Get message from extras
        Parcelable message = bundle.getParcelable(PUSH_MESSAGE_KEY);
        // instanceof is false for a missing extra too, so without a message the code skips
        // analytics and the listener and only sends the content intent.
        if (message instanceof CynoVioPushMessage) {
            CynoVioPushMessage pushMessage = (CynoVioPushMessage) message;
            if (pushMessage.isAnalyticsEnabled()) {
                // Send AppOpen Analytics
                AnalyticsEvent appOpenEvent = Analytics.getAnalyticsEvent(context, "OPENED", pushMessage);
                if (appOpenEvent.isValid()) {
                    Analytics.sendEvent(context, appOpenEvent);
                }
            }

            // Push listener
            PushListenerManager.getInstance().onClickNotification(pushMessage);

            // If click action exists, then open url. and ignore PendingIntent for notification
            if (!StringUtils.isEmpty(pushMessage.getClickAction())) {
                // Returning on success keeps the content intent from also opening; on failure the
                // error is logged and the content intent is sent as a fallback.
                boolean isOpened = NotificationUtils.openURL(context, pushMessage.getClickAction());
                if (isOpened) {
                    return;
                }
                PushLogger.error(logTag, "Failed to open url: " + pushMessage.getClickAction());
            }
        }

        // Send notification's Pending Intent.
        Parcelable pendingIntent = bundle.getParcelable(CONTENT_INTENT_KEY);
        // A missing extra or one of another type sends nothing, and a cancelled PendingIntent is
        // only logged.
        if (pendingIntent instanceof PendingIntent) {
            PendingIntent contentIntent = (PendingIntent) pendingIntent;
            try {
                contentIntent.send();
            } catch (PendingIntent.CanceledException ce) {
                PushLogger.error(logTag, "Failed to send pending intent for notification", ce);
            }
        }
    }

}
