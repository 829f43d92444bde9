/*
 * Trims a stack trace to a size limit by trying the configured strategies in order, stopping at
 * the first result that fits. If none fits, the last result is cut down by a MiddleOutStrategy
 * built with the same limit. Each fallback strategy receives the untrimmed trace rather than the
 * previous strategy's output, so strategies never chain; only the last result tried is passed on.
 */
package crash.stacktrace;

import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;

/**
 * {@link StackTraceTrimmingStrategy} fallback strategy들을 순서대로 원본 stacktrace에 적용하며,
 * 결과가 최대 스택크기 이하가 되면 중단한다. 모든 결과가 최대 스택크기를 초과하는 경우
 * MiddleOutStrategy를 사용하여 stacktrace를 반환한다.
 */
public class MiddleOutFallbackStrategy implements StackTraceTrimmingStrategy {
    private final StackTraceTrimmingStrategy[] fallbackStrategies;

    private final MiddleOutStrategy middleOutStrategy;
    private final int maxStackSize;

    public MiddleOutFallbackStrategy(int maxStackSize, StackTraceTrimmingStrategy... fallbackStrategies) {
        this.maxStackSize = maxStackSize;
        this.fallbackStrategies = fallbackStrategies;
        this.middleOutStrategy = new MiddleOutStrategy(maxStackSize);
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        // A trace already within the limit skips every strategy, and the same array comes back.
        if (stackTrace.length <= maxStackSize) {
            return stackTrace;
        }

        StackTraceElement[] strategiedStack = stackTrace;
        for (StackTraceTrimmingStrategy strategy : fallbackStrategies) {
            if (strategiedStack.length <= maxStackSize) {
                break;
            }
            // The original trace is always the input. With a limit of 10 and a 30-frame trace, a
            // first result of 15 frames is thrown away and replaced by whatever the second
            // strategy makes of all 30.
            strategiedStack = strategy.getTrimmedStackTrace(stackTrace);
        }
        // The middle-out cut works on the last strategy's output, or on the original when no
        // strategies were given.
        if (strategiedStack.length > maxStackSize) {
            return middleOutStrategy.getTrimmedStackTrace(strategiedStack);
        } else {
            return strategiedStack;
        }
    }
}
