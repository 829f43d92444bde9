package com.cynovio.android.push.notification.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Future;

/**
 * Loads a notification image (a URL or a resource name) into a bitmap.
 */
public interface BitmapLoader {
    Future<Bitmap> load(Context context, String url);
}
