/*
 * Chooses how to fetch a notification image from the URL's scheme. http and https go to the
 * network loader with retries; anything else goes to the asset/resource loader. Exceptions the
 * loader throws are turned into Tasks.immediate(null) instead of propagating.
 */
package push.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.push.notification.util.BitmapLoader;

import java.util.concurrent.Future;

import app.push2.Tasks;

public class NotificationImageLoader {
    private final String url;
    private BitmapLoader loader;

    public NotificationImageLoader(@NonNull String url) {
        this.url = url;
        // getScheme gives null for a string without a scheme, and equalsIgnoreCase treats that as
        // a mismatch, so such strings use the resource loader.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            loader = new UrlBitmapLoader(2); //최대 3회
        } else {
            loader = new ResourceBitmapLoader();
        }
    }

    @WorkerThread
    @NonNull
    public Future<Bitmap> loadBitmap(@NonNull Context context) {
        try {
            // Only exceptions thrown while starting the load are caught here. Failures inside the
            // network loader's submitted task surface from the returned Future instead.
            return loader.load(context, url);
        } catch (Exception e) {
            return Tasks.immediate(null);
        }
    }
}
