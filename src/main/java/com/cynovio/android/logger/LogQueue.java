/*
 * Buffers log entries in a bounded blocking deque and processes them on one worker thread. The
 * worker takes whatever is waiting as a batch and lets each enricher add fields. It then runs the
 * enabled filters to split off rejected entries, reporting each filter's rejections separately,
 * and hands what remains to the listener. Producers only call offer. Filters and enrichers sit in
 * copy-on-write lists, so they can be added while the worker iterates, and an addition is seen by
 * the next pass over the list.
 */
package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import com.cynovio.android.logger.filter.LogFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

class LogQueue {

    interface QueueListener {

        void onBatch(@NonNull List<LogData> logs);

        void onFilteredBatch(@NonNull List<LogData> logs, @NonNull LogFilter filter);
    }

    private class QueueWorker extends Thread {

        /**
         * Blocks only for the first entry, then keeps taking while the buffer is non-empty. A
         * batch therefore holds everything queued at that moment plus anything that arrives
         * meanwhile. With only this worker taking, each later take finds an entry waiting.
         */
        private List takeBatch() throws InterruptedException {
            final List batch = new ArrayList();

            do {
                batch.add(buffer.take());
            } while (!buffer.isEmpty());

            return batch;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted() || !buffer.isEmpty()) {
                try {
                    // WAIT: Blocks until an element appears.
                    final List batch = takeBatch();

                    // STEP: Enrich
                    for (Object object : enrichers) {
                        final LogEnrichment.Enricher enricher = (LogEnrichment.Enricher)object;

                        for (Object data : batch) {
                            final LogData log = (LogData)data;
                            // Each enricher sees a copy, so it can change the log only through the
                            // returned map, which putAll merges through LogData's value handling.
                            final Map params = enricher.enrich(new LogData(log));

                            log.putAll(params);
                        }
                    }

                    // The filters trim this separate list, leaving the batch itself untouched.
                    final List logs = new ArrayList(batch);

                    // STEP: Filter
                    for (Object object : filters) {
                        final LogFilter filter = (LogFilter)object;

                        if (!filter.isEnabled()) {
                            // The filter is not enabled.
                            continue;
                        }

                        final List filtered = new ArrayList();

                        for (Object data : logs) {
                            final LogData log = (LogData)data;
                            final int result = filter.filter(new LogData(log));

                            // A result of 1 rejects the log, and any other value keeps it.
                            // Example: with three logs, filter A rejects one, so A's listener call
                            // gets that one log and filter B sees only the other two.
                            if (1 == result) {
                                filtered.add(log);
                            }
                        }

                        if (filtered.size() > 0) {
                            logs.removeAll(filtered);

                            dispatchFilteredBatch(filtered, filter);
                        }
                    }

                    if (logs.size() > 0) {
                        // STEP: Hand the remaining logs to the listener.
                        dispatchBatch(logs);
                    }

                    // Yield.
                    Thread.sleep(10);

                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the loop condition can see it.
                    Thread.currentThread().interrupt();
                } catch (RuntimeException e) {
                    // The current batch is dropped and the worker keeps draining the buffer.
                }
            }
        }
    }

    private QueueListener listener;
    private final BlockingQueue buffer;
    private final List filters;
    private final List enrichers;
    private QueueWorker worker;

    LogQueue() {
        // Capacity is 2048; once the buffer is full, offer returns false and the caller drops the
        // log.
        this.buffer = new LinkedBlockingDeque(2048);
        this.filters = new CopyOnWriteArrayList();
        this.enrichers = new CopyOnWriteArrayList();
    }

    private void dispatchBatch(List logs) {
        // Reading the field once keeps the null check and the call on the same listener even if
        // setListener runs concurrently.
        final QueueListener listener = this.listener;
        if (listener != null) {
            listener.onBatch(logs);
        }
    }

    private void dispatchFilteredBatch(List logs, LogFilter filter) {
        final QueueListener listener = this.listener;
        if (listener != null) {
            listener.onFilteredBatch(logs, filter);
        }
    }

    private void startWorker() {
        // Locking makes concurrent start() calls create a single worker.
        synchronized (this) {
            if (worker == null) {
                worker = new QueueWorker();
                worker.start();
            }
        }
    }

    void addEnricher(LogEnrichment.Enricher enricher) {
        enrichers.add(enricher);
    }

    void addFilter(LogFilter filter) {
        filters.add(filter);
    }

    boolean offer(LogData log) {
        return buffer.offer(log);
    }

    void setListener(QueueListener listener) {
        this.listener = listener;
    }

    void start() {
        startWorker();
    }
}
