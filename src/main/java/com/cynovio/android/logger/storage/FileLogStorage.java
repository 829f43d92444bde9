/*
 * Keeps log batches as serialized .tlog files in one directory and tracks them in a queue sorted
 * by path. add either appends a small batch to the queue's last file or writes a new file named
 * after the batch id, then caps the queue at 100 files. take polls the first file and returns all
 * of its contents as one batch under that file's id. take leaves the file on disk; it is deleted
 * only when remove gets a batch carrying the same id.
 */
package com.cynovio.android.logger.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.logger.LogBatch;
import com.cynovio.android.logger.LogData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.UUID;

class FileLogStorage implements LogStore {

    private final File directory;

    private final LogFileQueue queue;

    @Nullable
    @Override
    public synchronized LogBatch take() throws IOException, ClassNotFoundException {
        LogFile file;
        String identifier;

        // The polled file leaves the queue whether or not it is read, so a file whose name is not
        // a UUID drops out of the queue but stays on disk.
        file = queue.pollFirst();
        if (file != null && file.exists()) {
            identifier = file.getName();
            // Strips the last extension, so "<uuid>.tlog" becomes "<uuid>", which UUID.fromString
            // either parses or rejects with IllegalArgumentException.
            identifier = identifier.replaceFirst("[.][^.]+$", "");

            try {
                UUID batchId = UUID.fromString(identifier);
                List logDataList = file.readObjects();

                return new LogBatch(batchId, logDataList);

            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        // A skipped file leads to polling the next one; null is returned only once the queue is
        // empty.
        return queue.isEmpty() ? null : take();
    }

    @Override
    public synchronized boolean remove(@NonNull LogBatch batch) {
        boolean success = false;
        String filePath = filePath(batch.getBatchId());
        LogFile file = new LogFile(filePath);

        if (file.delete()) {
            success = true;
        }

        return success;
    }

    FileLogStorage(String directoryPath) {
        directory = new File(directoryPath);

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                System.out.println("Failed to create log storage directory.");
            }
        }

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Check if the file name ends with ".tlog".
                return name.toLowerCase().endsWith(".tlog");
            }
        };

        LogFileList fileList = new LogFileList(directory, filter);
        queue = new LogFileQueue(fileList);
    }

    private String filePath(UUID uuid) {
        StringBuilder sb = new StringBuilder();
        sb.append(directory.getAbsolutePath());
        sb.append(File.separator);
        sb.append(uuid);
        sb.append(".tlog");

        return sb.toString();
    }

    /**
     * Gives the byte size of the batch once serialized, stream header included. On an IOException
     * it returns 20480, which fails the strict less-than check in add.
     */
    static long measureSize(LogBatch logData) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(out);
            for (LogData data : logData) {
                oos.writeObject(data);
            }

            byte[] bytes = out.toByteArray();
            return bytes.length;

        } catch (IOException ex) {
            ex.printStackTrace();

        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 20480L;
    }

    /**
     * Save log data.
     *
     * @param logData The log batch to save.
     */
    @Override
    public synchronized void add(@NonNull LogBatch logData) throws IOException, ClassNotFoundException {
        String filePath = filePath(logData.getBatchId());
        LogFile file = new LogFile(filePath);

        if (!file.exists()) {
            LogFile lastFile = queue.peekLast();
            // Example: the last file is 15000 bytes and the batch measures 3000, so the batch is
            // appended to that file and no new file or queue entry is made; take later returns it
            // under the last file's id.
            if (lastFile != null && lastFile.exists() && lastFile.length() < (long) 20480 && measureSize(logData) < (long) 20480) {
                lastFile.writeObjects(logData, true);
                return;
            }
            file.writeObjects(logData, false);
        }

        queue.addLastFile(file);
        // When a 101st entry arrives, the first file in sorted order is removed and deleted, and
        // its logs are lost unread.
        if (queue.size() > 100) {
            File removed = queue.removeFirst();
            if (removed.exists() && !removed.delete()) {
                System.out.println("Failed to delete file.");
            }
        }
    }

    @Override
    public int size() {
        // Counts every entry in the directory rather than the queue, so skipped files and
        // non-.tlog files are included.
        File[] files = directory.listFiles();
        return (files == null) ? 0 : files.length;
    }

}
