package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Adds fields to a log before it is batched.
 */
public final class LogEnrichment {
    public interface Enricher {
        /** Returns the fields to add; the queue merges them into the log. */
        Map<String, Object> enrich(@NonNull LogData log);
    }
}
