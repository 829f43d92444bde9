/*
 * Closes a Closeable once a block has ended, so that a failure while closing never hides the
 * failure that ended the block.
 */
package io;

import java.io.Closeable;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.Nullable;

import kotlin.ExceptionsKt;

public abstract class CloseableKt {
    @PublishedApi
    @SinceKotlin(
            version = "1.1"
    )
    public static final void closeFinally(@Nullable Closeable $this$closeFinally, @Nullable Throwable cause) {
        try {
            if ($this$closeFinally != null) {
                // With no earlier failure, an exception from close() propagates to the caller as
                // is.
                if (cause == null) {
                    $this$closeFinally.close();
                } else {
                    try {
                        $this$closeFinally.close();
                    } catch (Throwable closeException) {
                        // The close failure is attached to the earlier one, which the caller still
                        // rethrows.
                        ExceptionsKt.addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (Throwable undeclared) {
            // close() declares IOException; rethrow passes it on unchanged although this method
            // declares nothing.
            throw rethrow(undeclared);
        }

    }

    // Throws any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
