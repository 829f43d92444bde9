/*
 * Queues batches of log entries and sends them from one background thread, keeping those that fail
 * with temporary errors in local storage. enqueue and triggerSync put batches on a bounded
 * blocking queue, and SenderThread takes them one at a time and sends each through LoggingService.
 * After a network or server error it writes that batch and every queued batch to storage.
 * Otherwise it removes the batch from storage, reports per-entry results to the listener and
 * re-queues whatever storage still holds. Nothing is sent until start runs.
 */
package com.cynovio.android.logger;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cynovio.android.Environment;
import com.cynovio.android.logger.api.LogRequest;
import com.cynovio.android.logger.api.LogResponseBody;
import com.cynovio.android.logger.api.LogResultItem;
import com.cynovio.android.logger.api.LogUrls;
import com.cynovio.android.logger.api.LoggingException;
import com.cynovio.android.logger.api.LoggingService;
import com.cynovio.android.logger.storage.LogStoreManager;
import com.cynovio.android.logger.storage.LogStorageException;

import network.BroadcastRegistrar;
import network.ConnectivityReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

class LogDispatcher {

    /**
     * Capacity counted in batches, not entries; enqueue blocks once 2048 batches are waiting.
     */
    private static final int MAXIMUM_QUEUED = 2048;

    /**
     * Callbacks run on the sender thread; onSent is only called after a batch has been written to
     * storage.
     */
    interface LogListener {
        void onAccepted(@NonNull List<LogData> success);
        void onFailed(@NonNull List<LogData> success, @NonNull Exception failure);
        void onSent(@NonNull List<LogData> success);
    }

    // Thread that reads the Log queue and executes.
    private class SenderThread extends Thread {

        /**
         * Monitor used only for the short pause between loop passes.
         */
        private final Object lock = new Object();

        /**
         * Matches result items to batch entries through the transactionID extra. Example: batch a,
         * b, c with results a ok, b code 5, d ok gives onFailed([b]) and then onAccepted([a]),
         * while c and d get no callback. A header failure fails the whole batch with the header
         * code and message.
         */
        private void handleResponse(LogResponseBody response, LogBatch batch) {
            if (response.isSuccessful()) {
                // Entries sharing a transaction id overwrite each other, so only the last of them
                // can be matched.
                Map<String, LogData> dataMap = new HashMap<>();
                for (LogData data : batch) {
                    dataMap.put(data.getTransactionId(), data);
                }

                List<LogResultItem> items = response.getResults();
                // Null results end the method without any callback.
                if (items == null) {
                    return;
                }

                List<LogData> success = new ArrayList<>();

                for (LogResultItem item : items) {
                    String transactionId = item.getExtra("transactionID");
                    // Items with no string transactionID extra cannot be matched and are skipped.
                    if (TextUtils.isEmpty(transactionId)) {
                        continue;
                    }

                    LogData data = dataMap.get(transactionId);
                    if (data == null) {
                        continue;
                    }

                    if (item.isSuccess()) {
                        success.add(data);
                    } else {
                        notifyFailed(Collections.singletonList(data),
                                new LoggingException(item.getCode(), item.getMessage()));
                    }
                }

                // Called once per successful response, even with an empty list.
                notifyAccepted(success);
            } else {
                notifyFailed(batch, new LoggingException(response.getResultCode(), response.getResultMessage()));
            }
        }

        @Override
        public void run() {
            // The loop only ends on an interrupt; every blocking step below breaks out when
            // interrupted.
            while (true) {
                LogBatch batch;

                try {
                    batch = (LogBatch) queue.take();
                } catch (InterruptedException e) {
                    // We interrupted to shutdown.
                    break;
                }

                LoggingException retryableException = null;
                LoggingException exception = null;
                LogResponseBody response = null;

                try {
                    // An empty batch, as queued by triggerSync, is not sent, because
                    // LogRequest.build rejects empty data; it still reaches the storage removal
                    // and reload below.
                    if (!batch.isEmpty()) {
                        response = sendLogs(batch);
                    }
                } catch (LoggingException e) {
                    exception = e;
                    int code = exception.getResult().getCode();

                    // Network and server errors count as temporary; any other code, such as a
                    // parse error, is reported as a failure further down.
                    if (code == LogResultItem.ERROR_NETWORK || code == LogResultItem.ERROR_SERVER) {
                        exception = null;

                        // Retry Next time
                        retryableException = e;
                    }
                } catch (InterruptedException e) {
                    break;
                }

                // On a temporary error this batch and all queued batches go to storage, and the
                // reload and pause are skipped, so the thread next blocks on take until new logs
                // or a wake-up batch arrive.
                if (retryableException != null) {
                    try {
                        persistLogs(batch);
                        flushQueue();
                    } catch (InterruptedException e) {
                        break;
                    }

                    continue;
                }

                try {
                    // Removes the batch from storage whether it succeeded or failed permanently,
                    // so reloaded entries are not loaded again.
                    storeLogs(batch);
                } catch (InterruptedException e) {
                    break;
                }

                if (response != null) {
                    handleResponse(response, batch);
                }

                if (exception != null) {
                    notifyFailed(batch, exception);
                }

                try {
                    // Puts stored batches from earlier failures back on the queue; this is what
                    // makes them be resent.
                    reloadStoredLogs();
                } catch (InterruptedException e) {
                    break;
                }

                // Pause for a little while.
                synchronized (lock) {
                    try {
                        // Waits 10 ms before taking the next batch.
                        lock.wait(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    }

    private final Context context;
    private final URL url;
    private final String storageKey;
    /**
     * Raw queue shared by callers and the sender thread; items are cast back to LogBatch on take
     * and poll.
     */
    private final BlockingQueue queue;

    private LogListener listener;
    private SenderThread senderThread;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Only the protocol and host of the string are kept; the path becomes /<version name>/log.
     */
    LogDispatcher(Context context, String url, LogVersion version, String storageKey) throws MalformedURLException {
        this(context, LogUrls.buildLogUrl(url, version), storageKey);
    }

    LogDispatcher(Context context, LogVersion version, Environment environment, String storageKey)
            throws MalformedURLException {
        this(context, LogUrls.buildLogUrl(version, environment), storageKey);
    }

    LogDispatcher(Context context, URL url, String storageKey) {
        // Holds the application context, not the caller's context.
        this.context = context.getApplicationContext();
        this.url = url;
        this.storageKey = storageKey;
        this.queue = new LinkedBlockingDeque(MAXIMUM_QUEUED);
    }

    /*
     * queue and transmit the log.
     * 로그를 줄세워서 전송한다.
     */
    void enqueue(List<LogData> data) throws InterruptedException {
        // Blocks while the queue is full; the whole list becomes one batch.
        queue.put(new LogBatch(data));
    }

    void setListener(LogListener listener) {
        this.listener = listener;
    }

    void triggerSync() {
        // Adds at most one empty wake-up batch, and only when nothing is waiting, since any
        // handled batch already triggers a reload.
        if (!queue.isEmpty()) {
            return;
        }

        queue.offer(new LogBatch());
    }

    /**
     * Keeps polling until the queue is empty, so batches enqueued meanwhile are written too.
     */
    private void flushQueue() throws InterruptedException {
        while (!queue.isEmpty()) {
            LogBatch batch = (LogBatch)queue.poll();
            if (batch != null) {
                persistLogs(batch);
            }
        }
    }

    /**
     * Storage read errors are printed and give null, so nothing is re-queued.
     */
    private LogBatch restoreLogs() throws InterruptedException {
        LogBatch batch = null;

        try {
            batch = LogStoreManager.getInstance().readLogSync(context, storageKey);
        } catch (LogStorageException e) {
            // ignore.
            e.printStackTrace();
        }

        return batch;
    }

    private void reloadStoredLogs() throws InterruptedException {
        LogBatch saved = restoreLogs();
        if (saved != null) {
            queue.offer(saved);
        }
    }

    /**
     * Empty batches are skipped. A successful write is reported through onSent; a failed write
     * through onFailed with the storage exception.
     */
    private void persistLogs(LogBatch batch) throws InterruptedException {
        if (batch.isEmpty()) {
            return;
        }

        try {
            LogStoreManager.getInstance().writeLogSync(context, storageKey, batch);
            onSentLogs(batch);
        } catch (LogStorageException e) {
            notifyFailed(batch, e);
        }
    }

    /**
     * Storage errors here are printed and otherwise ignored.
     */
    private void storeLogs(LogBatch batch) throws InterruptedException {
        try {
            LogStoreManager.getInstance().removeLog(context, storageKey, batch);
        } catch (LogStorageException e) {
            // ignore.
            e.printStackTrace();
        }
    }

    private LogResponseBody sendLogs(LogBatch data) throws LoggingException, InterruptedException {
        // The send time is stamped before each attempt, so a resent batch carries its new time.
        data.setSendTime(System.currentTimeMillis());
        LogRequest request = LogRequest.builderWithUrl(url).addAllData(data).build();

        return LoggingService.getInstance().send(request);
    }

    private void registerNetworkReceiver() {
        synchronized (this) {
            connectivityReceiver = new ConnectivityReceiver() {
                @Override
                public void onReceive(NetworkInfo network) {
                    // A connected network queues a wake-up batch, which leads the thread to reload
                    // and resend stored logs.
                    if (network != null && network.isConnected()) {
                        triggerSync();
                    }
                }
            };

            BroadcastRegistrar.registerReceiver(context, connectivityReceiver);
        }
    }

    private void startSenderThread() {
        synchronized (this) {
            // Guarded by this, so repeated start calls create one sender thread at most.
            if (senderThread == null) {
                senderThread = new SenderThread();
                senderThread.start();
            }
        }
    }

    /**
     * Before this call enqueue only fills the queue.
     */
    void start() {
        startSenderThread();
        registerNetworkReceiver();
    }

    private void onSentLogs(List<LogData> logs) {
        // Read once into a local so a concurrent setListener cannot change it between the check
        // and the call.
        LogListener listener = this.listener;
        if (listener != null) {
            listener.onSent(logs);
        }
    }

    private void notifyFailed(List<LogData> success, Exception exception) {
        LogListener listener = this.listener;
        if (listener != null) {
            listener.onFailed(success, exception);
        }
    }

    private void notifyAccepted(List<LogData> accepted) {
        LogListener listener = this.listener;
        if (listener != null) {
            listener.onAccepted(accepted);
        }
    }
}
