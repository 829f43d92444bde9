/*
 * Carries a LogResultItem so callers can read the numeric code through getResult; the exception
 * message is the item's message.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 로그 서비스에서 발생한 에러.
 */
public class LoggingException extends Exception {
    private static final long serialVersionUID = -2188994403873386696L;

    @NonNull
    private final LogResultItem mResult;

    /**
     * The only public constructor; it takes no cause.
     */
    public LoggingException(int resultCode, @Nullable String resultMessage) {
        this(new LogResultItem(resultCode, resultMessage));
    }

    LoggingException(int resultCode, String resultMessage, Throwable cause) {
        this(new LogResultItem(resultCode, resultMessage), cause);
    }

    LoggingException(LogResultItem result) {
        this(result, null);
    }

    LoggingException(LogResultItem result, Throwable cause) {
        super(result.getMessage(), cause);
        mResult = result;
    }

    /**
     * The dispatcher reads this code to decide whether a batch is kept for retry.
     */
    public LogResultItem getResult() {
        return mResult;
    }
}
