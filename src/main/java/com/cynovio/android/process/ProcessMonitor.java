/*
 * Lists processes in two passes: it first scans /proc for directories whose names parse as
 * integers and records each one's command line, then reads each process's stat entry and converts
 * its user, system and start times from clock ticks to milliseconds.
 */
package com.cynovio.android.process;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessMonitor {

    /**
     * Only the pid is fixed at construction; ProcessMonitor writes the other fields directly, so
     * any value that was never read stays null or 0.
     */
    public static class ProcessInfo {
        private final int pid;
        private String cmdLine;
        private long userTime;
        private long systemTime;
        private long startTime;

        ProcessInfo(int pid) {
            this.pid = pid;
        }

        public String getCmdLine() {
            return this.cmdLine;
        }

        public int getPid() {
            return this.pid;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public long getSystemTime() {
            return this.systemTime;
        }

        public long getUserTime() {
            return this.userTime;
        }
    }

    /**
     * Multiplies before dividing so that fractions of a second survive integer division: at 100
     * ticks per second, 250 ticks give 250000 / 100 = 2500 ms.
     */
    private static long ticksToMillis(long ticks) {
        return (1000 * ticks) / ClockTicks.getTicksPerSecond();
    }

    // Every numeric directory under /proc is a process id; unreadable entries are skipped.
    private static List scanProcesses() {
        File[] dirs = new File("/proc").listFiles();
        List<ProcessInfo> processInfos = new ArrayList<>();
        for (File entry : dirs) {
            if (entry.isDirectory()) {
                try {
                    // Parsing the name is the filter here: a non-numeric directory name throws
                    // NumberFormatException, and the catch below drops that entry.
                    int pid = Integer.parseInt(entry.getName());
                    ProcCmdLine cmdline = ProcCmdLine.forPid(pid);
                    ProcessInfo info = new ProcessInfo(pid);
                    info.cmdLine = cmdline.readCommandLine();
                    processInfos.add(info);
                } catch (Exception e) {
                }
            }
        }
        return processInfos;
    }

    private static List loadProcesses(@NonNull Context context) {
        return scanProcesses();
    }

    /**
     * Returns null rather than an empty list when the scan finds nothing, so callers must check
     * for null.
     */
    public static List<ProcessInfo> getProcesses(@NonNull Context context) {
        List processInfos = loadProcesses(context);
        if (processInfos == null || processInfos.isEmpty()) {
            return null;
        }
        Iterator it = processInfos.iterator();
        while (it.hasNext()) {
            ProcessInfo info = (ProcessInfo) it.next();
            // If reading or parsing the stat entry fails, only the stack trace is printed; the
            // entry stays in the list with zero times.
            try {
                ProcStat stat = ProcStat.forPid(info.getPid());
                info.userTime = ticksToMillis(stat.getUserTime());
                info.systemTime = ticksToMillis(stat.getSystemTime());
                info.startTime = ticksToMillis(stat.getStartTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processInfos;
    }
}
