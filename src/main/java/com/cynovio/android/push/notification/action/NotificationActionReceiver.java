/*
 * Receives broadcasts from notification button PendingIntents and turns them back into a
 * NotificationActionIntent. For non-dismiss presses it records an OPENED analytics event, then
 * hands the intent to the handler class for its action type. Intents that are missing data or fail
 * validation are logged and ignored.
 */
package com.cynovio.android.push.notification.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.PushLogger;

import com.cynovio.android.push.analytics.Analytics;
import com.cynovio.android.push.listener.PushAction;

/**
 * 알림의 버튼이 선택되었을 때 사용되는 Receiver
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationActionReceiver";

    private void handleIntent(Context context, Intent intent) {
        NotificationActionIntent notificationActionIntent = NotificationActionIntent.fromIntent(intent);
        if (notificationActionIntent == null) {
            PushLogger.warn(TAG, "Intent for Notification.Action is invalid : " + intent);
            return;
        }

        PushAction.ActionType actionType = notificationActionIntent.getActionType();

        // Analytics is sent before the handler runs, and only when the message allows it; DISMISS
        // never counts as opened.
        if (actionType != PushAction.ActionType.DISMISS && notificationActionIntent.getMessage().isAnalyticsEnabled()) {
            Analytics.sendEvent(context, Analytics.getAnalyticsEvent(context, "OPENED", notificationActionIntent.getMessage()));
        }

        BaseNotificationAction action = null;

        // Each of the four types gets a new handler object per broadcast.
        switch (actionType) {
            case REPLY: {
                action = new ReplyAction();
                break;
            }
            case OPEN_APP: {
                action = new OpenAppAction();
                break;
            }
            case OPEN_URL: {
                action = new OpenUrlAction();
                break;
            }
            case DISMISS: {
                action = new DismissAction();
                break;
            }
        }

        action.handleAction(context, notificationActionIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }
}
