/*
 * Uses a ContentProvider as a startup hook, because Android creates declared providers when the
 * app process starts. The hook registers PushActivityCallbacks, so a notification tap that
 * launches an activity is detected. No data is served: query, getType and insert return null, and
 * delete and update return 0.
 */
package com.cynovio.android.push.fcm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.application.ActivityLifecycleTracker;

/**
 * FirebasePushInitProvider is responsible for checking launch condition when the activity is created for notifications.
 *
 */
public class FirebasePushInitProvider extends ContentProvider {

    /**
     * Initializes activity callbacks on create content provider.
     *
     * @return False
     */
    @Override
    public boolean onCreate() {
        // Detect clicking items in the notification tray above API level 30
        if (Build.VERSION.SDK_INT > 30) {
            // PushActivityCallbacks reads the analytics bundle from each created activity's
            // intent, sends the OPENED event and forwards the click or action to
            // PushListenerManager; on API 30 and below nothing is registered here.
            ActivityLifecycleTracker.registerActivityLifecycleCallbacks(new PushActivityCallbacks());
        }

        // Nothing else is initialized; the callbacks registered above stay in place whatever this
        // returns.
        return false;
    }

    /**
     * This and the overrides below exist only because ContentProvider declares them abstract; none
     * of them reads or stores data.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull final Uri uri,
                        @Nullable final String[] projection,
                        @Nullable final String selection,
                        @Nullable final String[] selectionArgs,
                        @Nullable final String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull final Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull final Uri uri,
                      @Nullable final ContentValues values,
                      @Nullable final String selection,
                      @Nullable final String[] selectionArgs) {
        return 0;
    }
}
