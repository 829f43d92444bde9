/*
 * Static wrappers over android.os.Trace async sections and counters, reachable only inside the
 * tracing package; a section begun with a name and cookie is closed only by endAsyncSection with
 * the same pair.
 */
package tracing;

import android.os.Trace;

import androidx.annotation.NonNull;

abstract class AsyncTraceSections {
    public static void beginAsyncSection(@NonNull String name, int cookie) {
        Trace.beginAsyncSection(name, cookie);
    }

    public static void endAsyncSection(@NonNull String name, int cookie) {
        Trace.endAsyncSection(name, cookie);
    }

    public static void setCounter(@NonNull String name, int value) {
        Trace.setCounter(name, value);
    }
}
