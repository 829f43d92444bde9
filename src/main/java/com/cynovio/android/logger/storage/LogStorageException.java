package com.cynovio.android.logger.storage;

/**
 * A stored log batch could not be read, written or removed.
 */
public class LogStorageException extends Exception {
    public LogStorageException(Throwable cause) {
        super(cause);
    }
}
