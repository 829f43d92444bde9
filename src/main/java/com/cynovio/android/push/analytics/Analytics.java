/*
 * Static entry points for push analytics. initialize obtains the AnalyticsQueueManager instance
 * and then runs LegacyQueueMigrator, getAnalyticsEvent builds an event from a push message, and
 * sendEvent drops invalid events before enqueuing valid ones on that manager.
 */
package com.cynovio.android.push.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.push.message.CynoVioPushMessage;

import java.io.IOException;

import app.push.PushLogger;

import push.analytics.sender.AnalyticsQueueManager;

import push.analytics.migration.LegacyQueueMigrator;

public abstract class Analytics {
    private static final String TAG = "CynoVioPushAnalytics";

    @NonNull
    public static AnalyticsEvent getAnalyticsEvent(@NonNull Context context, @NonNull String eventTypeName, @NonNull CynoVioPushMessage pushMessage) {
        return new AnalyticsEvent.Builder(context, eventTypeName).setPushMessage(pushMessage).build();
    }

    public static void initialize(@NonNull Context context) {
        try {
            // A failure to create the manager is only logged, and migration still runs afterwards.
            AnalyticsQueueManager.getInstance(context);
        } catch (IOException e) {
            PushLogger.error(TAG, "Failed to create transfer", e);
        }
        new LegacyQueueMigrator().migrate(context);
    }

    public static void sendEvent(@NonNull Context context, @NonNull AnalyticsEvent analyticsEvent) {
        // Invalid events are dropped without telling the caller; isValid logs the reason.
        if (!analyticsEvent.isValid()) {
            return;
        }
        try {
            AnalyticsQueueManager.getInstance(context).enqueue(analyticsEvent);
        } catch (IOException e) {
            PushLogger.error(TAG, "Failed to create transfer", e);
        }
    }
}
