/*
 * Collapses places where a block of frames repeats back to back, as in recursion, keeping at most
 * maxRepeats copies of each block. The trimmed array replaces the input only when it is strictly
 * shorter.
 */
package crash.stacktrace;

import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 반복 stacktrace를 제거한다.
 */
public class RemoveRepeatsStrategy implements StackTraceTrimmingStrategy {

    private final int maxRepeats;

    /**
     * The default of 1 keeps a single copy of each repeated block.
     */
    public RemoveRepeatsStrategy() {
        this(1);
    }

    public RemoveRepeatsStrategy(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    /**
     * Tests whether the block from startA up to startB recurs immediately after startB. It returns
     * false when that second copy would run past the end of the trace.
     */
    private static boolean matchesSequence(StackTraceElement[] trace, int startA, int startB) {
        int length = startB - startA;
        if (startB + length > trace.length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            if (!trace[startA + i].equals(trace[startB + i])) {
                return false;
            }
        }
        return true;
    }

    private static StackTraceElement[] removeRepeats(StackTraceElement[] trace, int maxRepeats) {
        // Maps each frame to its latest recorded position, which marks where a candidate repeated
        // block starts.
        Map<StackTraceElement, Integer> seenIndex = new HashMap<>();
        StackTraceElement[] newTrace = new StackTraceElement[trace.length];
        int newDepth = 0;
        int repeatCount = 1;

        for (int oldDepth = 0; oldDepth < trace.length; oldDepth++) {
            StackTraceElement element = trace[oldDepth];
            int elementDepth = oldDepth;

            Integer lastSeenIndex = seenIndex.get(element);
            // Trace A B A B A B C with maxRepeats 1: at index 2, A was seen at 0 and indices 2–3
            // match 0–1, so the copy is skipped. The same happens at index 4, and the result is A
            // B C. With maxRepeats 2 the result is A B A B C.
            if (lastSeenIndex != null && matchesSequence(trace, lastSeenIndex, oldDepth)) {
                int repeatLength = oldDepth - lastSeenIndex;
                // repeatCount is reset only when a non-repeating frame is copied.
                if (repeatCount < maxRepeats) {
                    System.arraycopy(trace, oldDepth, newTrace, newDepth, repeatLength);
                    newDepth += repeatLength;
                    repeatCount++;
                }
                // Jumps to the block's last frame; the loop increment then moves past it.
                oldDepth += repeatLength - 1;
            } else {
                newTrace[newDepth] = trace[oldDepth];
                newDepth++;
                repeatCount = 1;
            }
            // Stores the position where this block started, so an identical block that follows is
            // measured from here.
            seenIndex.put(element, elementDepth);
        }

        StackTraceElement[] result = new StackTraceElement[newDepth];
        System.arraycopy(newTrace, 0, result, 0, newDepth);
        return result;
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        StackTraceElement[] newTrace = removeRepeats(stackTrace, maxRepeats);

        // Equal length means nothing was removed, so the original array is returned as is.
        if (newTrace.length < stackTrace.length) {
            return newTrace;
        } else {
            return stackTrace;
        }
    }
}
