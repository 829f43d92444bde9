/*
 * Keeps a file-backed queue of analytics events and drains it with one sender thread while the
 * device has a network connection. enqueue validates an event and puts it onto the queue from an
 * executor. The sender thread peeks at the head, sends it, and removes it only when the send
 * reports it may be dropped. A connectivity receiver registered in the constructor starts the
 * thread on connect and interrupts it on disconnect.
 */
package push.analytics.sender;

import android.content.Context;
import android.net.NetworkInfo;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.analytics.AnalyticsEvent;
import com.cynovio.android.push.analytics.util.BlockingObjectQueue;
import com.cynovio.android.push.analytics.util.QueueFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import app.push.PushLogger;
import app.push2.NamedExecutor;
import network.BroadcastRegistrar;
import network.ConnectivityReceiver;

/**
 * This is application level singleton-class for managing analytics event queue.
 */
public class AnalyticsQueueManager {
    private static final String TAG = "nnckd";

    private static AnalyticsQueueManager instance;

    private final Executor executor = new NamedExecutor("push-analytics").getExecutor();
    private final BlockingObjectQueue eventQueue;

    private SenderThread senderThread;

    private final Object sendLock = new Object();

    /**
     * The first caller's context builds the single instance; later calls return it and ignore
     * their argument. If the constructor throws, instance stays null and the next call tries
     * again.
     */
    public static synchronized AnalyticsQueueManager getInstance(@NonNull Context context)
            throws IOException {
        if (instance == null) {
            instance = new AnalyticsQueueManager(context);
        }
        return instance;

    }

    @AnyThread
    public void enqueue(@NonNull final AnalyticsEvent event) {
        // Invalid events never reach the queue, and the put runs on the executor so the calling
        // thread is not the one that waits on the queue.
        if (!event.isValid()) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    eventQueue.put(event);
                } catch (InterruptedException e) {
                    PushLogger.e(TAG, "Failed to put event", e);
                }
            }
        });
    }

    private AnalyticsQueueManager(Context context) throws IOException {
        final String QUEUE_FILE_NAME = "cynovio/push/analytics-queue";

        File queueFileDir = new File(context.getFilesDir(), QUEUE_FILE_NAME);
        QueueFile queueFile = new QueueFile(queueFileDir, 4096 * 5, true);
        eventQueue = new BlockingObjectQueue(queueFile, new AnalyticsEventSerializer());

        final Context appContext = context.getApplicationContext();

        // Connectivity is checked once here so that sending starts without waiting for a receiver
        // callback.
        if (BroadcastRegistrar.isConnected(appContext)) {
            startSender(appContext);
        }

        BroadcastRegistrar.registerReceiver(appContext, new ConnectivityReceiver() {
            @Override
            public void onReceive(@Nullable NetworkInfo activeNetworkInfo) {
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    startSender(appContext);
                } else {
                    stopSender();
                }
            }
        });
    }

    private void stopSender() {
        synchronized (this) {
            if (senderThread != null) {
                senderThread.cancel();
                senderThread = null;
            }
        }
    }

    private void startSender(Context context) {
        synchronized (this) {
            // A thread that has ended or been interrupted no longer counts as running, so it is
            // replaced with a fresh one; a running thread is left alone.
            if (senderThread == null || !senderThread.isRunning()) {
                senderThread = new SenderThread(context);
                senderThread.start();
            }
        }
    }

    private class SenderThread extends Thread {
        private final Context context;

        SenderThread(Context context) {
            this.context = context;
        }

        void cancel() {
            interrupt();
        }

        boolean isRunning() {
            return isAlive() && !isInterrupted();
        }

        @Override
        public void run() {
            while (isRunning()) {
                try {
                    // stopSender can let a new thread start while an interrupted one is still
                    // mid-send, and this lock keeps the two from peeking, sending and removing the
                    // same head event at once.
                    synchronized (sendLock) {
                        final AnalyticsEvent event = (AnalyticsEvent) eventQueue.peekWait();
                        if (event != null && event.isValid()) {
                            final AnalyticsEventSender sender = new AnalyticsEventSender(context, event);
                            final boolean sent = sender.send();

                            if (sent) {
                                eventQueue.remove();
                            } else {
                                // The event stays in the queue and is retried on the next loop.
                                PushLogger.e(TAG, new StringBuilder("Failed to send analytics event. ")
                                        .append("remaining event count is ").append(eventQueue.size())
                                        .toString());
                            }
                        }
                    }

                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag makes isRunning false, so the loop ends after a
                    // cancel that lands during the sleep or the wait.
                    Thread.currentThread().interrupt();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
