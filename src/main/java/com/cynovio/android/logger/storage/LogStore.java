package com.cynovio.android.logger.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.logger.LogBatch;

import java.io.IOException;

/**
 * An interface for storing log data.
 */
public interface LogStore {
    /**
     * Extracts the first log from the list.
     *
     * @return The first log.
     */
    @Nullable
    LogBatch take() throws IOException, ClassNotFoundException;

    /**
     * Deletes the log.
     *
     * @param batch The log to delete.
     */
    boolean remove(@NonNull LogBatch batch);

    /**
     * Stores the log.
     *
     * @param batch The log to store.
     */
    void add(@NonNull LogBatch batch) throws IOException, ClassNotFoundException;

    /**
     * Returns the number of stored logs.
     *
     * @return The number of stored logs.
     */
    int size();
}
