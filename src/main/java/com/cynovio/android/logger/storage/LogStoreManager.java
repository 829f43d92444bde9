package com.cynovio.android.logger.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.obrotro.ObroTroRunner;

import com.cynovio.android.logger.LogBatch;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * LogStore Management Function.
 */
public final class LogStoreManager {

    /**
     * Callbacks run on the executor's worker thread, not the caller's.
     */
    public interface RemoveCallback {
        /**
         * Callback executed after removing the log completes.
         *
         * @param removed Whether the log has been removed.
         */
        void onRemoved(boolean removed);
    }

    public interface ReadCallback {
        /**
         * Callback executed after reading log completes.
         *
         * @param logBatch LogBatch
         * @param e        If an error occurs while reading the log, the relevant exception is included in the parameter.
         */
        void onRead(@Nullable LogBatch logBatch, @Nullable Exception e);
    }

    public interface WriteCallback {
        /**
         * Callback executed after writing a log is complete.
         *
         * @param e If an error occurs while writing the log, the relevant exception is included in the parameter.
         */
        void onWritten(@Nullable Exception e);
    }

    /**
     * Maps appKey to LogStore. A store is created once per appKey and kept for the life of the
     * process.
     */
    private final Map stores;
    private final ExecutorService executor;

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private abstract static class InstanceHolder {
        private static final LogStoreManager INSTANCE = new LogStoreManager();
    }

    @NonNull
    public static LogStoreManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LogStoreManager() {
        stores = new ConcurrentHashMap();
        // One worker thread runs every store operation in submission order, so a FileLogStorage is
        // never used from two threads through this class.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Reads the log asynchronously.
     *
     * @param context  The context object.
     * @param appKey   The key of the log store.
     * @param callback The callback executed after reading completes.
     */
    public void readLog(@NonNull final Context context,
                        @NonNull final String appKey,
                        @NonNull final ReadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogBatch logData = getStore(context, appKey).take();
                    // logData is null when nothing is stored. With e also null, that means empty,
                    // not failure.
                    callback.onRead(logData, null);

                } catch (Exception e) {
                    callback.onRead(null, e);
                }
            }
        });
    }

    /**
     * Asynchronously writes a log.
     *
     * @param context  The context object.
     * @param appKey   The key of the log store.
     * @param logData  Log Data to write.
     * @param callback The callback to execute after writing is completed.
     */
    public void writeLog(@NonNull final Context context,
                         @NonNull final String appKey,
                         @NonNull final LogBatch logData,
                         @NonNull final WriteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getStore(context, appKey).add(logData);
                    callback.onWritten(null);

                } catch (Exception e) {
                    callback.onWritten(e);
                }
            }
        });
    }

    /**
     * Synchronously removes logs.
     *
     * @param context  The context object.
     * @param appKey   The key of the log store.
     * @param logData  Log Data to delete.
     * @return Whether the delete has been performed.
     * @throws LogStorageException Raised when errors occur during delete operations.
     * @throws InterruptedException Raised when the function blocking the execution is interrupted.
     */
    @WorkerThread
    public boolean removeLog(@NonNull final Context context,
                             @NonNull final String appKey,
                             @NonNull final LogBatch logData
    ) throws LogStorageException, InterruptedException {
        // Blocks until this task and every task queued before it finish. Calling this from a
        // callback would deadlock, since callbacks run on the only worker thread.
        Future<Boolean> future = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return getStore(context, appKey).remove(logData);
            }
        });

        try {
            // If the wait is interrupted, InterruptedException propagates, but the task is not
            // cancelled and still runs.
            return future.get();
        } catch (ExecutionException e) {
            // Any exception thrown by the task arrives wrapped in ExecutionException and is
            // rewrapped here.
            throw new LogStorageException(e);
        }
    }

    public void removeLogAsync(@NonNull final Context context,
                               @NonNull final String appKey,
                               @NonNull final LogBatch logData,
                               @NonNull final RemoveCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is caught here: if getStore or remove throws, onRemoved is not called.
                LogStore store = getStore(context, appKey);
                boolean removed = store.remove(logData);
                callback.onRemoved(removed);
            }
        });
    }

    /**
     * Only called on the worker thread. Migration runs only the first time an appKey is used in
     * this process, and before the new store lists its directory.
     */
    private synchronized LogStore getStore(Context context, String appKey) {
        LogStore store = null;
        if (stores.containsKey(appKey)) {
            store = (LogStore) stores.get(appKey);
        }

        if (store == null) {
            ObroTroRunner.migrate(context, appKey);
            store = new FileLogStorage(buildDirectory(context, appKey));
            stores.put(appKey, store);
        }

        return store;
    }

    private static String buildDirectory(Context context, String appKey) {
        // The appKey is used verbatim as a directory name: "<filesDir>/cynovio/logger/<appKey>".
        return String.format("%1$s/cynovio/logger/%2$s", context.getFilesDir().getAbsolutePath(), appKey);
    }

    /**
     * Synchronously write logs.
     *
     * @param context The context object.
     * @param appKey  The key of the log store.
     * @param logData Log Data to write.
     * @throws LogStorageException Raised when an error occurs during file write operations.
     * @throws InterruptedException Raised when the function blocking the execution is interrupted.
     */
    @WorkerThread
    public void writeLogSync(@NonNull final Context context,
                             @NonNull final String appKey,
                             @NonNull final LogBatch logData) throws LogStorageException, InterruptedException {
        // Follows the same blocking rule as removeLog: never call it from inside a callback.
        Future<Void> future = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws IOException, ClassNotFoundException {
                getStore(context, appKey).add(logData);
                return null;
            }
        });

        try {
            future.get();

        } catch (ExecutionException e) {
            throw new LogStorageException(e);
        }
    }

    /**
     * Synchronously read logs.
     *
     * @param context The context object.
     * @param appKey  The key of the log store.
     * @return The first log data.
     * @throws LogStorageException Raised when an error occurs during file read operations.
     * @throws InterruptedException Raised when the function blocking the execution is interrupted.
     */
    @Nullable
    @WorkerThread
    public LogBatch readLogSync(@NonNull final Context context,
                                @NonNull final String appKey) throws LogStorageException, InterruptedException {

        Future<LogBatch> future = executor.submit(new Callable<LogBatch>() {
            @Override
            public LogBatch call() throws IOException, ClassNotFoundException {
                // Returns null when the store has no batch left.
                return getStore(context, appKey).take();
            }
        });

        try {
            return future.get();

        } catch (ExecutionException e) {
            throw new LogStorageException(e);
        }
    }
}
