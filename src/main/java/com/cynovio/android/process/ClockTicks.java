package com.cynovio.android.process;

import android.system.Os;
import android.system.OsConstants;

abstract class ClockTicks {

    private static abstract class ClockTickHolder {
        /**
         * Computed once, on the first getTicksPerSecond call, through lazy holder-class
         * initialization; 100 is used when sysconf gives no positive value.
         */
        static final long clockTicks = queryTicks(100);

        // Falls back to the given value when the system reports no clock tick rate.
        static long queryTicks(long fallbackValue) {
            long systemValue = Os.sysconf(OsConstants._SC_CLK_TCK);
            return systemValue > 0 ? systemValue : fallbackValue;
        }
    }

    static long getTicksPerSecond() {
        return ClockTickHolder.clockTicks;
    }
}
