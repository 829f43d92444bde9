/*
 * Read-only list of the LogFile entries a directory holds at construction, optionally narrowed by
 * a filename filter and sorted by file name. The directory is listed only once, so later changes
 * to it are not reflected.
 */
package com.cynovio.android.logger.storage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class LogFileList extends AbstractList {

    private final List files;

    @Override
    public LogFile get(int index) {
        return (LogFile) files.get(index);
    }

    @Override
    public int size() {
        return files.size();
    }

    LogFileList(File dir, FilenameFilter filter) {
        this.files = (List) new ArrayList();
        this.loadFiles(dir, filter);
        this.sort();
    }

    private void sort() {
        if (this.isEmpty()) {
            return;
        } else {
            // Compares names only, so "a.tlog" sorts before "b.tlog" whatever their modification
            // times; String.compareTo is case-sensitive.
            Collections.sort((List) this.files, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return this.compareFiles((File) o1, (File) o2);
                }

                public int compareFiles(File file1, File file2) {
                    String name1 = file1.getName();
                    String name2 = file2.getName();
                    return name1.compareTo(name2);
                }
            });
        }
    }

    private final void loadFiles(File dir, FilenameFilter filter) {
        // A missing, non-directory or unreadable path leaves the list empty.
        if (dir.exists() && dir.isDirectory() && dir.canRead()) {
            File[] files;
            if (filter != null) {
                files = dir.listFiles(filter);
            } else {
                files = dir.listFiles();
            }

            for (File file : files) {
                this.files.add(new LogFile(file));
            }

        }
    }

}
