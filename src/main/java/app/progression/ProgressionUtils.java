/*
 * Computes the last value an arithmetic progression from start toward end actually reaches, for
 * int and long.
 */
package app.progression;

import kotlin.PublishedApi;

public abstract class ProgressionUtils {
    @PublishedApi
    public static final int getProgressionLastElement(int start, int end, int step) {
        // An empty range returns end; a zero step throws. Example: start 1, end 9, step 3 gives (0
        // - 1) mod 3 = 2, so 9 - 2 = 7. Start 10, end 1, step -4 gives 1 + 1 = 2.
        if (step > 0) {
            return start >= end ? end : end - progressionRemainder(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + progressionRemainder(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    @PublishedApi
    public static final long getProgressionLastElement(long start, long end, long step) {
        if (step > 0L) {
            return start >= end ? end : end - progressionRemainder(end, start, step);
        } else if (step < 0L) {
            return start <= end ? end : end + progressionRemainder(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    // (last - first) modulo step, always non-negative
    private static final int progressionRemainder(int last, int first, int step) {
        // Reducing both values first keeps r1 - r2 within (-step, step), so it cannot overflow.
        int r1 = positiveMod(last, step);
        int r2 = positiveMod(first, step);
        int rem = positiveMod(r1 - r2, step);
        return rem;
    }

    private static final long progressionRemainder(long last, long first, long step) {
        long r1 = positiveMod(last, step);
        long r2 = positiveMod(first, step);
        long rem = positiveMod(r1 - r2, step);
        return rem;
    }

    /**
     * Java's % keeps the sign of value, so -1 % 3 gives -1, returned as 2; mod must be positive.
     */
    private static final int positiveMod(int value, int mod) {
        int remainder = value % mod;
        return remainder >= 0 ? remainder : remainder + mod;
    }

    private static final long positiveMod(long value, long mod) {
        long remainder = value % mod;
        return remainder >= 0L ? remainder : remainder + mod;
    }
}
