package scheduler;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import start.FoodTime.widget.WidgetUpdateWorker;

/**
 * Keeps one periodic WidgetUpdateWorker while a MainWidget is placed, so the widget follows the meal of the hour.
 */
public final class WidgetScheduler {
    private static final String WORK_NAME = "MainWidgetUpdate";

    private WidgetScheduler() {
    }

    public static void scheduleUpdate(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(WidgetUpdateWorker.class, 1, TimeUnit.HOURS).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    public static void scheduleCancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }
}
