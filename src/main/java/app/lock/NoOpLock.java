/*
 * Provides one shared SimpleLock whose lock and unlock do nothing, for callers that need no
 * synchronization.
 */
package app.lock;

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;

import org.jetbrains.annotations.NotNull;

public final class NoOpLock implements SimpleLock {

    @NotNull
    public static final NoOpLock INSTANCE = new NoOpLock();

    /**
     * The private constructor means other classes must use INSTANCE.
     */
    private NoOpLock() {
    }

    @Override // kotlin.reflect.jvm.internal.impl.storage.SimpleLock
    public void lock() {
    }

    @Override // kotlin.reflect.jvm.internal.impl.storage.SimpleLock
    public void unlock() {
    }
}
