package com.cynovio.android;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the SDK's broadcasts to this app only.
 */
public final class LocalBroadcaster {
    private final Context context;

    private LocalBroadcaster(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(context);
    }

    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
