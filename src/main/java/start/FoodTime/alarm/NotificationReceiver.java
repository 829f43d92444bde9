/*
 * Receives a broadcast and hands the notification work to a new NotificationWorker thread.
 */
package start.FoodTime.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import start.FoodTime.task.NotificationWorker;

/**
 * 알림 작업 스레드를 시작하는 리시버입니다.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback wraps this receiver, and onReceive returns right after start() without
        // waiting.
        NotificationWorker worker = new NotificationWorker(context, new NotificationCallback(this));
        worker.start();
    }
}
