package push.analytics.migration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.push.analytics.a_2;
import com.cynovio.android.push.analytics.util.b_2;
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

    /**
     * Returns at once and migrates on a background thread. A missing legacy file means there is
     * nothing to migrate.
     */
    public void migrate(@NonNull Context context) {
        File legacyQueueFile = new File(context.getFilesDir(), "toast/push/analytics-queue");
        if (!legacyQueueFile.exists()) {
            return;
        }

        Context appContext = context.getApplicationContext();
        // Same size and flag as the queue in AnalyticsQueueManager.
        b_2 legacyQueue = new b_2(legacyQueueFile, 4096 * 5, true);
        new MigrationThread(appContext, legacyQueue).start();
    }

    private static class MigrationThread extends Thread {
        private final Context context;
        private final b_2 queue;

        public MigrationThread(@NonNull Context context, @NonNull b_2 queue) {
            this.context = context;
            this.queue = queue;
        }

        @Override
        public void run() {
            try {
                queue.nnckg();
                while (!queue.nnckd()) {
                    // A read or deserialization failure for one entry is logged and the loop goes
                    // on. An IllegalArgumentException from EventConverter is not caught. It ends
                    // the thread before the file is deleted.
                    try {
                        byte[] bytes = queue.nncki();

                        ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(bytes);
                        ObjectInputStream objectInput = new ObjectInputStream(bytesInputStream);
                        AnalyticsEvent toastEvent = (AnalyticsEvent) objectInput.readObject();

                        com.cynovio.android.push.analytics.AnalyticsEvent cynoVioEvent =
                                EventConverter.toCynoVioAnalyticsEvent(context, toastEvent);

                        a_2.sendEvent(context, cynoVioEvent);
                    } catch (IOException | ClassNotFoundException e) {
                        PushLogger.e("AnalyticsEventMigrator", "Failed to send event");
                    }
                }
                // Closed before deletion so the file is no longer held open.
                queue.close();

                // Deleted only after the loop ends. If deletion fails, the next migrate call finds
                // the file and starts again.
                boolean fileDelete = queue.nnckc().delete();
                if (!fileDelete) {
                    PushLogger.e("AnalyticsEventMigrator", "Failed to delete toast analytics event queue file.");
                }
            } catch (IOException e) {
                PushLogger.e("AnalyticsEventMigrator", "An error occurred during analytics event migration.", e);
            }
        }
    }
}
