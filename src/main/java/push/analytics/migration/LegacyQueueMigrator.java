/*
 * Moves events left in the legacy analytics queue file into the current analytics pipeline.
 * migrate returns at once if the file is absent. Otherwise it opens the file as a queue and hands
 * it to a background thread, which deserializes, converts and sends each entry, then closes and
 * deletes the file.
 */
package push.analytics.migration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.push.analytics.Analytics;
import com.cynovio.android.push.analytics.util.QueueFile;
import com.toast.android.push.analytics.AnalyticsEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

import app.push.PushLogger;

/**
 * This class migrates {@link com.toast.android.push.analytics.AnalyticsEvent} to new
 * {@link com.cynovio.android.push.analytics.AnalyticsEvent} when legacy SDK devices switch to this library.
 * Once migration finishes, the legacy queue file is deleted, so later calls return immediately.
 */
public class LegacyQueueMigrator {

    public void migrate(@NonNull Context context) {
        // The path is fixed relative to the app's files directory, and its absence is the only
        // signal that there is nothing to migrate.
        File legacyQueueFile = new File(context.getFilesDir(), "toast/push/analytics-queue");
        if (!legacyQueueFile.exists()) {
            return;
        }

        // Only the application context is handed to the thread, so a caller such as an activity is
        // not kept alive while it runs.
        Context appContext = context.getApplicationContext();
        QueueFile legacyQueue = new QueueFile(legacyQueueFile, 4096 * 5, true);
        new MigrationThread(appContext, legacyQueue).start();
    }

    private static class MigrationThread extends Thread {
        private final Context context;
        private final QueueFile queue;

        public MigrationThread(@NonNull Context context, @NonNull QueueFile queue) {
            this.context = context;
            this.queue = queue;
        }

        @Override
        public void run() {
            try {
                queue.open();
                // Entries are taken one at a time until the queue reports empty; a read or
                // deserialization failure is logged and the loop moves on to the next entry.
                while (!queue.isEmpty()) {
                    try {
                        byte[] bytes = queue.poll();

                        ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(bytes);
                        ObjectInputStream objectInput = new ObjectInputStream(bytesInputStream);
                        AnalyticsEvent toastEvent = (AnalyticsEvent) objectInput.readObject();

                        com.cynovio.android.push.analytics.AnalyticsEvent cynoVioEvent =
                                EventConverter.toCynoVioAnalyticsEvent(context, toastEvent);

                        Analytics.sendEvent(context, cynoVioEvent);
                    } catch (IOException | ClassNotFoundException e) {
                        PushLogger.e("AnalyticsEventMigrator", "Failed to send event");
                    }
                }
                // Deletion happens only after the loop, so an IOException from open or close skips
                // it and leaves the file for a later migrate call.
                queue.close();

                boolean fileDelete = queue.getFile().delete();
                if (!fileDelete) {
                    PushLogger.e("AnalyticsEventMigrator", "Failed to delete toast analytics event queue file.");
                }
            } catch (IOException e) {
                PushLogger.e("AnalyticsEventMigrator", "An error occurred during analytics event migration.", e);
            }
        }
    }
}
