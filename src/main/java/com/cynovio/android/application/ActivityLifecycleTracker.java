package com.cynovio.android.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities once started by the SDK core: counts the created and the started
 * ones (foreground = at least one started), and passes each event to the registered callbacks.
 * Callbacks may be registered before tracking starts.
 */
public final class ActivityLifecycleTracker {

    public interface ActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, @NonNull Bundle outState);

        void onActivityDestroyed(Activity activity);
    }

    private static final List<ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private static Application tracked;
    private static int createdCount;
    private static int startedCount;

    public static synchronized void startTracking(Application application) {
        if (tracked == application) {
            return;
        }
        tracked = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                createdCount++;
                for (ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedCount++;
                for (ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedCount--;
                for (ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                for (ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                createdCount--;
                for (ActivityLifecycleCallbacks callback : callbacks) {
                    callback.onActivityDestroyed(activity);
                }
            }
        });
    }

    public static int getCreatedActivityCount() {
        return createdCount;
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    public static void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }
}
