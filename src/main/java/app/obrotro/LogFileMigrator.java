/*
 * Migrates one app's legacy log files into a new directory under the app's files dir. nncba checks
 * the old directory, lists its files ending in .tlog and creates the new directory. It then reads
 * each file's legacy entries, converts them in order, writes them under the same file name and
 * deletes the source. The static helpers share no state; the instance holds only the context and
 * app name.
 */
package app.obrotro;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.logger.storage.ObjectsFile;
import com.toast.android.logger.LogData;
import com.toast.android.logger.nncba;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves .tlog files from files/toast/logger/<appName> to files/cynovio/logger/<appName>,
 * converting each entry to the new log data type.
 */
class LogFileMigrator implements nncba {

    private final Context context;
    private final String appName;


    public LogFileMigrator(@NonNull Context context, @NonNull String appName) {
        this.context = context;
        this.appName = appName;
    }

    @Override
    @WorkerThread
    public void nncba() {
        File toastLogDir = new File(getToastLogDir(this.context, this.appName));
        if (!toastLogDir.exists()) {
            return;
        }

        List<File> toastLogFiles = listTlogFiles(toastLogDir);
        // Null means the directory could not be read or listed; an empty list still goes on to
        // create the target directory.
        if (toastLogFiles == null) {
            return;
        }

        File cloudLogDir = new File(getCynoVioLogDir(this.context, this.appName));
        // Migration continues only when this call creates the target directory; any other outcome
        // returns before any file is read or deleted.
        if (!cloudLogDir.mkdirs()) {
            return;
        }

        for (File toastLogFile : toastLogFiles) {
            try {
                List<LogData> logData = readLogFile(toastLogFile);
                List<com.cynovio.android.logger.LogData> migratedLogData = toCynoVioLogData(logData);
                File cloudLogFile = new File(cloudLogDir, toastLogFile.getName());
                writeLogFile(cloudLogFile, migratedLogData);
            } catch (Exception e) {
                // A failure in one file is logged and the loop moves on, so the remaining files
                // are still migrated.
                com.cynovio.android.Logger.e("LogFileMigrator", "An error occurred during log migration.", e);
            }

            // Deletion sits outside the try block, so each source file is removed after its
            // attempt whether or not the write succeeded.
            if (!toastLogFile.delete()) {
                com.cynovio.android.Logger.e("LogFileMigrator", "Failed to delete file.");
            }
        }
    }


    private static String getToastLogDir(Context context, String appName) {
        return buildLogDirPath(context, "%1$s/toast/logger/%2$s", appName);
    }

    private static String getCynoVioLogDir(Context context, String appName) {
        return buildLogDirPath(context, "%1$s/cynovio/logger/%2$s", appName);
    }

    /**
     * Fills the format's first slot with the absolute files directory and the second with the app
     * name; for app name demo the legacy pattern gives <files>/toast/logger/demo.
     */
    private static String buildLogDirPath(Context context, String format, String appName) {
        return String.format(format,
                context.getFilesDir().getAbsolutePath(),
                appName);
    }

    private static List<File> listTlogFiles(File dir) {
        if (!(dir.exists() && dir.isDirectory() && dir.canRead())) {
            return null;
        }

        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Lowercasing first makes the match case-insensitive, so both a.tlog and A.TLOG
                // are picked up.
                String lower = filename.toLowerCase();
                return lower.endsWith(".tlog");
            }
        });

        return files == null ? null : Arrays.asList(files);
    }

    private static List<LogData> readLogFile(File file) throws IOException, ClassNotFoundException {
        ObjectsFile<LogData> legacyFile = new ObjectsFile<>(file);
        return legacyFile.getObjects();
    }

    private static List<com.cynovio.android.logger.LogData> toCynoVioLogData(List<LogData> logData) {
        List<com.cynovio.android.logger.LogData> migratedData = new ArrayList<>();

        for (LogData data : logData) {
            migratedData.add(new com.cynovio.android.logger.LogData(data));
        }

        return migratedData;
    }

    private static void writeLogFile(File file, List<com.cynovio.android.logger.LogData> objects) throws IOException, ClassNotFoundException {
        ObjectsFile<com.cynovio.android.logger.LogData> cloudFile = new ObjectsFile<>(file);
        cloudFile.saveObjects(objects, false);
    }
}
