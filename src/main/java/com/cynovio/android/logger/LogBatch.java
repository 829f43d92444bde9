package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A class representing the log list to be sent to a server.
 */
public class LogBatch extends AbstractList<LogData> {

    private static final AtomicLong sequence = new AtomicLong();

    private static UUID newBatchId() {
        // The high bits are the creation time in milliseconds and the low bits are a process-wide
        // counter. Two batches made in the same millisecond still differ, for example (1000, 0)
        // and (1000, 1).
        return new UUID(System.currentTimeMillis(), sequence.getAndIncrement());
    }

    private final UUID batchId;
    private final List<LogData> logs;

    /**
     * Creates an empty {@code LogBatch} instance.
     */
    public LogBatch() {
        this(new ArrayList<LogData>());
    }

    /**
     * Creates a {@code LogBatch} instance having all elements of collection.
     * @param collection A collection.
     */
    public LogBatch(@NonNull List<LogData> collection) {
        this(newBatchId(), collection);
    }

    /**
     * Creates a {@code LogBatch} instance having all elements of collection with batch ID.
     * @param batchId Batch ID.
     * @param collection A collection.
     */
    public LogBatch(@NonNull UUID batchId, @NonNull List<LogData> collection) {
        // Copies the list, so later changes to the caller's list do not affect the batch. The
        // LogData objects themselves are shared.
        this.logs = new ArrayList<LogData>(collection);
        this.batchId = batchId;
    }

    /**
     * Gets the batch ID.
     * @return Batch ID.
     */
    @NonNull
    public UUID getBatchId() {
        return batchId;
    }

    /**
     * Append the specified log data to the end of this list.
     * @param logData Log data.
     */
    public boolean addLog(LogData logData) {
        return logs.add(logData);
    }

    @Override
    public boolean add(LogData logData) {
        // Routes through addLog so both methods append to the same list.
        return addLog(logData);
    }

    public LogData get(int index) {
        return logs.get(index);
    }

    /**
     * Set the log send time.
     * @param sendTime Log send time.
     */
    public void setSendTime(long sendTime) {
        // Stamps the shared LogData objects in place, so the caller sees the new send time too.
        for (LogData logData : logs) {
            logData.setSendTime(sendTime);
        }
    }

    public int size() {
        return logs.size();
    }
}
