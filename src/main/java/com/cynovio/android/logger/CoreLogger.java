/*
 * Runs a buffered logging pipeline. log() offers each LogData to a LogQueue, whose worker thread
 * batches, enriches and filters entries and passes the survivors through QueueBridge to the
 * LogDispatcher; filtered batches go straight to the listener. Dispatcher outcomes arrive through
 * SendCallbackImpl. Each notify method turns a batch into one callback per log and runs those
 * callbacks on a single-thread executor, so listener calls happen off the worker and dispatcher
 * threads and in the order they were posted. The worker only runs after start() is called; until
 * then, offered logs wait in the queue's buffer.
 */
package com.cynovio.android.logger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.Environment;
import com.cynovio.android.logger.filter.LogFilter;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoreLogger {

    interface Listener {

        void onSent(@NonNull LogData log);

        void onFiltered(@NonNull LogData log, @NonNull LogFilter filter);

        void onFailed(@NonNull LogData log, @NonNull Exception e);

        void onReceived(@NonNull LogData log);
    }

    private class DefaultEnricher implements LogEnrichment.Enricher {

        @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions",
                                  "UnnecessaryBoxing"})
        @Override
        public Map<String, Object> enrich(@NonNull LogData log) {
            // Only fields that are still missing get a value: strings that read as null, and a
            // createTime of 0. LogQueue merges the returned map into the log, so values the caller
            // set are kept. Because this enricher is added first, enrichers added later see these
            // defaults and can overwrite them.
            final Map params = new HashMap();

            if (log.getProjectName() == null) {
                params.put("projectName", projectName);
            }

            if (log.getProjectVersion() == null) {
                params.put("projectVersion", projectVersion);
            }

            if (log.getLogType() == null) {
                params.put("logType", "DEFAULT");
            }

            if (log.getLogVersion() == null) {
                params.put("logVersion", apiVersion.name());
            }

            if (log.getLogSource() == null) {
                params.put("logSource", "cynovio-sdk");
            }

            if (log.getCreateTime() == 0) {
                params.put("createTime", System.currentTimeMillis());
            }

            if (log.getTransactionId() == null) {
                // Each log without an ID gets its own random one, so two such logs never share an
                // ID.
                params.put("transactionID", UUID.randomUUID().toString());
            }

            return params;
        }
    }

    private class SendCallbackImpl implements LogDispatcher.LogListener {

        @Override
        public void onAccepted(@NonNull List<LogData> logs) {
            notifyReceived(logs);
        }

        @Override
        public void onFailed(@NonNull List<LogData> logs, @NonNull Exception e) {
            notifyFailed(logs, e);
        }

        @Override
        public void onSent(@NonNull List<LogData> logs) {
            notifySent(logs);
        }
    }

    private class QueueBridge implements LogQueue.QueueListener {

        @Override
        public void onBatch(@NonNull List<LogData> logs) {
            // enqueue may block; if that wait is interrupted, every log in the batch is reported
            // as failed instead of being sent.
            try {
                sender.enqueue(logs);

            } catch (InterruptedException e) {
                notifyFailed(logs, e);
            }
        }

        @Override
        public void onFilteredBatch(@NonNull List<LogData> logs, @NonNull LogFilter filter) {
            notifyFiltered(logs, filter);
        }
    }

    private final LogVersion apiVersion;
    private final String projectName;
    private final String projectVersion;
    private final LogQueue queue;
    private final LogDispatcher sender;
    private final ExecutorService executor;
    /**
     * Read by the executor thread when each notification runs, so setting a new listener or null
     * affects callbacks still waiting in the executor.
     */
    private Listener listener;

    private CoreLogger(LogVersion apiVersion, String projectName, String projectVersion, LogQueue queue, LogDispatcher sender) {
        this.apiVersion = apiVersion;
        this.projectName = projectName;
        this.projectVersion = projectVersion;

        this.queue = queue;
        // Listeners are wired here, before start(), so no batch or send result can arrive while
        // they are unset.
        this.queue.setListener(new QueueBridge());
        this.queue.addEnricher(new DefaultEnricher());

        this.sender = sender;
        this.sender.setListener(new SendCallbackImpl());

        // A single thread for every callback keeps the four kinds of notification in one order.
        this.executor = Executors.newSingleThreadExecutor();
    }

    public CoreLogger(@NonNull Context context, @NonNull LogVersion apiVersion, @NonNull Environment environment,
                      @NonNull String projectName, @NonNull String projectVersion)
            throws MalformedURLException {
        // Builds the dispatcher from an Environment. The MalformedURLException comes from creating
        // the dispatcher, since the queue constructor throws none.
        this(apiVersion, projectName, projectVersion, new LogQueue(), new LogDispatcher(
                context, apiVersion, environment, projectName));
    }

    public CoreLogger(@NonNull Context context, @NonNull String baseUri,
                      @NonNull LogVersion apiVersion, @NonNull String projectName, @NonNull String projectVersion)
            throws MalformedURLException {
        // Same wiring, but the dispatcher targets an explicit base URI.
        this(apiVersion, projectName, projectVersion, new LogQueue(), new LogDispatcher(
                context, baseUri, apiVersion, projectName));
    }

    public void addEnricher(@NonNull LogEnrichment.Enricher enricher) {
        // Enrichers run in the order they were added, after the default one.
        queue.addEnricher(enricher);
    }

    public void addFilter(@NonNull LogFilter filter) {
        // Filters are applied in the order they were added; a log removed by one filter is not
        // seen by the next.
        queue.addFilter(filter);
    }

    public void log(@NonNull LogData logData) {
        // offer does not block. When the buffer is at its 2048-entry limit, offer returns false
        // and the log is dropped.
        final boolean accepted = queue.offer(logData);
        if (!accepted) {
            // The log cannot be delivered because the queue is full.
            LoggerFacade.warn("CoreLogger", "Receiver queue is full.");
        }
    }

    private void notifyFailed(final List logs, final Exception e) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Object object : logs) {
                    final LogData data = (LogData)object;

                    // Checked per log, so callbacks that run while the listener is null are not
                    // delivered to anyone.
                    if (listener != null) {
                        listener.onFailed(data, e);
                    }
                }
            }
        });
    }

    private void notifyFiltered(final List logs, final LogFilter filter) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Object object : logs) {
                    final LogData data = (LogData)object;

                    if (listener != null) {
                        listener.onFiltered(data, filter);
                    }
                }
            }
        });
    }

    private void notifyReceived(final List logs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Object object : logs) {
                    final LogData data = (LogData)object;

                    if (listener != null) {
                        listener.onReceived(data);
                    }
                }
            }
        });
    }

    private void notifySent(final List logs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Object object : logs) {
                    final LogData data = (LogData)object;

                    if (listener != null) {
                        listener.onSent(data);
                    }
                }
            }
        });
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // The queue worker starts only once even if start() is called again; the dispatcher is
        // started after it.
        queue.start();
        sender.start();
    }
}
