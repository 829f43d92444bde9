/*
 * Static wrappers over android.os.Trace sections; each endSection closes the latest section begun
 * on the same thread.
 */
package tracing;

import android.os.Trace;

import androidx.annotation.NonNull;

abstract class TraceSections {
    public static void beginSection(@NonNull String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
