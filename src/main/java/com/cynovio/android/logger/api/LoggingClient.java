package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * 로그 전송 API 클라이언트.
 */
interface LoggingClient {
    /**
     * 로그 전송.
     *
     * @param request 로그 전송 요청 정보.
     * @return 로그 전송 결과.
     */
    @WorkerThread
    @NonNull
    LogResponseBody send(@NonNull LogRequest request) throws LoggingException;

    /**
     * Always creates a new DefaultLoggingClient. LoggingService creates one and keeps it.
     */
    class Factory {
        /**
         * 클라이언트 생성.
         *
         * @return 클라이언트.
         */
        public LoggingClient create() {
            return new DefaultLoggingClient();
        }
    }
}
