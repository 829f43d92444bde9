/*
 * Loads a bitmap synchronously from an app asset or a drawable resource and returns it wrapped by
 * Tasks.immediate. Strings under the android_asset prefix are read from assets; any other string
 * is reduced to a drawable name. An unreadable asset gives null. Bitmap and vector drawables
 * become bitmaps, and any other drawable type gives null.
 */
package push.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.cynovio.android.push.notification.util.BitmapLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Future;

import app.push.PushLogger;
import app.push2.Tasks;

/**
 * Android asset 또는 resource가 지정된 경우 해당 url을 이미지로 불러온다.
 */
public class ResourceBitmapLoader implements BitmapLoader {
    private static final String LOG_TAG = "nncjd";

    @Override
    @AnyThread
    @NonNull
    public Future<Bitmap> load(@NonNull Context context, @NonNull String url) {
        // The bitmap is loaded on the calling thread before it is wrapped, so the decoding runs
        // wherever load is called.
        return Tasks.immediate(loadBitmap(context, url));
    }

    private Bitmap loadBitmap(Context context, String url) {
        Bitmap bitmap;
        if (url.startsWith("file:///android_asset/")) {
            // replace removes every occurrence of the prefix, not only the leading one. What
            // remains is the asset path, e.g. "images/a.png".
            bitmap = loadFromAssets(context, url.replace("file:///android_asset/", ""));
        } else {
            bitmap = loadFromResource(context, url);
        }
        return bitmap;
    }

    private Bitmap loadFromAssets(Context context, String filename) {
        Bitmap bitmap = null;
        InputStream in = null;

        try {
            in = context.getAssets().open(filename);
            // decodeStream returns null rather than throwing when the data isn't a decodable
            // image, so null can come from here as well as from the catch.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to create image from assets", e);
        }

        return bitmap;
    }

    private Bitmap loadFromResource(Context context, String imagePath) {
        // The path is first reduced to a bare name, so "res/drawable/icon.png" looks up the
        // drawable "icon".
        int resourceId = NotificationUtils.getResourceId(context, imagePath, "drawable");

        Bitmap notificationIconImage = null;
        // An unknown name gives id 0, which getDrawable rejects with an exception that reaches the
        // caller of load.
        Drawable drawable = context.getResources().getDrawable(resourceId, null);

        if (drawable instanceof BitmapDrawable) {
            notificationIconImage = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            // A vector has no pixels of its own, so it is drawn at its intrinsic size onto a new
            // ARGB_8888 bitmap. Bounds must be set to the canvas size first, or the drawable has
            // no area to draw into.
            notificationIconImage = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(notificationIconImage);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        // Drawable types other than bitmap and vector fall through and return null.
        return notificationIconImage;
    }
}
