/*
 * Runs log requests through one process-wide instance that owns a single client and a
 * single-thread executor. send blocks its caller until the request finishes, while sendAsync
 * returns at once and reports through a callback. Both share the executor, so requests run one at
 * a time in submission order.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 로그 전송 서비스.
 */
public final class LoggingService {
    /**
     * 로그 전송 콜백.
     */
    public interface Callback2 {
        void onResponse(@NonNull LogRequest request, @NonNull LogResponseBody response);
        void onError(@NonNull LogResultItem error);
    }

    /**
     * Holder class idiom: the instance is created on the first getInstance call.
     */
    private static abstract class Holder {
        private static final LoggingService sInstance = new LoggingService();
    }

    public static LoggingService getInstance() {
        return Holder.sInstance;
    }

    private final LoggingClient client;
    private final ExecutorService executor;

    private LoggingService() {
        this.client = new LoggingClient.Factory().create();
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 로그 전송 요청을 동기 방식으로 처리한다.
     *
     * @param request 로그 전송 요청 정보.
     */
    public LogResponseBody send(@NonNull LogRequest request) throws LoggingException, InterruptedException {
        Callable task = new Callable() {
            @Override
            public LogResponseBody call() throws LoggingException {
                return client.send(request);
            }
        };

        Future future = executor.submit(task);
        LogResponseBody response = null;

        try {
            // Blocks until the task ends; an interrupt of the waiting thread surfaces as
            // InterruptedException.
            response = (LogResponseBody) future.get();
        } catch (ExecutionException e) {
            // A LoggingException from the client is rethrown as it is; any other cause is wrapped
            // in RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof LoggingException) {
                throw (LoggingException) cause;
            }
            throw new RuntimeException(cause);
        }

        return response;
    }

    /**
     * 로그 전송 요청을 비동기 방식으로 처리한다.
     *
     * @param request  로그 전송 요청 정보.
     * @param callback 콜백.
     */
    public void sendAsync(@NonNull LogRequest request, @NonNull LoggingService.Callback2 callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Callbacks run on the executor thread; a failure reaches onError as the
                    // exception's LogResultItem.
                    LogResponseBody response = client.send(request);
                    callback.onResponse(request, response);
                } catch (LoggingException e) {
                    callback.onError(e.getResult());
                }
            }
        });
    }
}
