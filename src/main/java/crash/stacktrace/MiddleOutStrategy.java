/*
 * Shortens an over-long trace to exactly maxStackSize frames by keeping its first and last frames
 * and dropping the middle.
 */
package crash.stacktrace;

import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;

/**
 * 최대 stacktrace 크기의 반은 exception이 발생한 지점부터 유지하고, 나머지 반은 예외가 전파된 지점을
 * 유지하도록 한다.
 */
public class MiddleOutStrategy implements StackTraceTrimmingStrategy {
    private final int maxStackSize;

    public MiddleOutStrategy(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        int length = stackTrace.length;
        if (length <= maxStackSize) {
            return stackTrace;
        }

        // An odd limit gives the extra frame to the front. With a limit of 7, frontLength is 4 and
        // backLength is 3, so a 20-frame trace keeps indices 0–3 and 17–19.
        int backLength = maxStackSize / 2;
        int frontLength = maxStackSize - backLength;
        StackTraceElement[] newTrace = new StackTraceElement[maxStackSize];
        System.arraycopy(stackTrace, 0, newTrace, 0, frontLength);
        System.arraycopy(stackTrace, stackTrace.length - backLength, newTrace, frontLength, backLength);
        return newTrace;
    }
}
