/*
 * Entry point that asserts the caller is off the UI thread, then runs one log file migration for
 * the given app name.
 */
package app.obrotro;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.util.Assert;

public class ObroTroRunner {
    @WorkerThread
    public static void migrate(@NonNull Context context, @NonNull String appName) {
        Assert.runningNotOnUiThread();
        new LogFileMigrator(context, appName).nncba();
    }
}
