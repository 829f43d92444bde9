package app.push2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future that already holds its result.
 */
public class ImmediateFuture<T> implements Future<T> {
    private final T result;

    public ImmediateFuture(T result) {
        this.result = result;
    }

    public boolean cancel(boolean mayInterruptIfRunning) { return false; }

    public boolean isCancelled() { return false; }

    public boolean isDone() { return true; }

    public T get() { return result; }

    public T get(long timeout, TimeUnit unit) { return result; }
}
