/*
 * Reads a process's cmdline entry through ProcFile, which loads the text at construction, and
 * returns it with leading and trailing characters up to U+0020, including NUL, trimmed.
 */
package com.cynovio.android.process;

import java.io.IOException;

class ProcCmdLine extends ProcFile {
    private ProcCmdLine(String path) throws IOException {
        super(path);
    }

    public static ProcCmdLine forPid(int pid) throws IOException {
        return new ProcCmdLine("proc/" + pid + "/cmdline");
    }

    String readCommandLine() {
        String content = getContent();
        if (content != null) {
            return content.trim();
        }
        return null;
    }
}
