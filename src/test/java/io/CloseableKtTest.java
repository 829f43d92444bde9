package io;

import static org.junit.Assert.assertArrayEquals;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

public class CloseableKtTest {
    @Test
    public void closeFailureIsSuppressedIntoTheEarlierCause() {
        IOException closeFailure = new IOException("close");
        Closeable closeable = () -> {
            throw closeFailure;
        };
        RuntimeException cause = new RuntimeException("body");
        CloseableKt.closeFinally(closeable, cause);
        assertArrayEquals(new Throwable[]{closeFailure}, cause.getSuppressed());
    }
}
