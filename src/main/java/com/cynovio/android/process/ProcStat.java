/*
 * Reads a process's stat entry once and splits it on runs of whitespace; each getter parses one
 * field by its zero-based index (user time 13, system time 14, start time 21), and throws if that
 * field is missing or not numeric.
 */
package com.cynovio.android.process;

import java.io.IOException;

class ProcStat extends ProcFile {
    private final String[] mFields;

    private ProcStat(String path) throws IOException {
        super(path);
        this.mFields = getContent().split("\\s+");
    }

    public static ProcStat forPid(int pid) throws IOException {
        return new ProcStat("proc/" + pid + "/stat");
    }

    long getStartTime() {
        return Long.parseLong(this.mFields[21]);
    }

    long getSystemTime() {
        return Long.parseLong(this.mFields[14]);
    }

    long getUserTime() {
        return Long.parseLong(this.mFields[13]);
    }
}
