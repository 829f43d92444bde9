package com.cynovio.android.push.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.cynovio.android.application.ActivityLifecycleTracker;
import com.cynovio.android.push.analytics.Analytics;
import com.cynovio.android.push.analytics.AnalyticsEvent;
import com.cynovio.android.push.listener.PushAction;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.message.CynoVioPushMessage;

import app.push.PushLogger;

/**
 * PushActivityCallbacks dispatches push message and user click event during the activity lifecycles
 *
 */
public class PushActivityCallbacks implements ActivityLifecycleTracker.ActivityLifecycleCallbacks {

    public static final String TAG = "e";

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // Only activities launched with the analytics bundle are treated as opened from a
        // notification. All others are ignored.
        if (intent != null && intent.getExtras() != null) {
            Bundle analyticsData = intent.getExtras().getBundle("cynovio.push.analytics.data");
            if (analyticsData != null) {
                // If activity is created with analytics bundle, it means the activity is opened.
                handleOpenedIntent(activity.getApplicationContext(), analyticsData);

                // Removed so the same intent does not report the open again, for example when the
                // activity is recreated after a configuration change.
                intent.removeExtra("cynovio.push.analytics.data");
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Handles opened click event through analytics bundle from activity intent.
     *
     * @param context       App context.
     * @param analyticsData Analytics bundle.
     */
    private void handleOpenedIntent(Context context, Bundle analyticsData) {
        Parcelable message = analyticsData.getParcelable("cynovio.push.message");
        // If the entry is missing or is another Parcelable type, it is ignored, and no event or
        // listener call happens.
        if (message instanceof CynoVioPushMessage) {
            CynoVioPushMessage pushMessage = (CynoVioPushMessage) message;

            // The open event is sent before listeners are told about the click.
            sendOpenedEvent(context, pushMessage);
            handleNotificationClick(context, analyticsData, pushMessage);
        }
    }

    /**
     * Dispatches action to push listener from the bundle data.
     *
     * @param context     App context.
     * @param data        Action data.
     * @param pushMessage Push message.
     */
    private void dispatchNotificationAction(Context context, Bundle data, CynoVioPushMessage pushMessage) {
        // A missing ID reads as 0, and notification 0 is then cancelled.
        int notificationId = data.getInt("cynovio.push.action.notification.id");
        String notificationChannel = data.getString("cynovio.push.action.notification.channel");
        PushAction.ActionType actionType = PushAction.ActionType.from(data.getString("cynovio.push.action.type"));

        // The notification is cancelled before listeners receive the action.
        NotificationManagerCompat.from(context).cancel(notificationId);

        PushAction pushAction = PushAction.newBuilder(actionType)
                .setNotificationId(notificationId)
                .setNotificationChannel(notificationChannel)
                .setMessage(pushMessage)
                .build();

        PushListenerManager.getInstance().onReceiveAction(pushAction);
    }

    /**
     * Sends "OPENED" event to Analytics.
     *
     * @param context     App context.
     * @param pushMessage Push message.
     */
    private void sendOpenedEvent(Context context, CynoVioPushMessage pushMessage) {
        // Sent only when the message enables analytics and the built event is valid. Otherwise the
        // open goes unreported.
        if (pushMessage.isAnalyticsEnabled()) {
            PushLogger.debug(TAG, "analytics message : " + pushMessage);
            AnalyticsEvent analyticsEvent = Analytics.getAnalyticsEvent(context, "OPENED", pushMessage);
            if (analyticsEvent.isValid()) {
                Analytics.sendEvent(context, analyticsEvent);
            }
        }
    }

    /**
     * Handles clicked event or action click to notification.
     *
     * @param context       App context.
     * @param analyticsData Analytics bundle.
     * @param pushMessage   Push message.
     */
    private void handleNotificationClick(Context context, Bundle analyticsData, CynoVioPushMessage pushMessage) {
        // An action bundle means a notification action was chosen. Without it, the tap is treated
        // as a click on the notification itself.
        Bundle actionData = analyticsData.getBundle("cynovio.push.action.data");
        if (actionData != null) {
            dispatchNotificationAction(context, actionData, pushMessage);
        } else {
            PushListenerManager.getInstance().onClickNotification(pushMessage);
        }
    }

}
