/*
 * Downloads and decodes an image on the shared PushExecutors executor, retrying after a
 * half-second pause whenever an attempt yields no bitmap. The Future returned by load holds the
 * bitmap, holds null once every attempt has failed, or fails with the URL parsing exception.
 */
package push.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.push.notification.util.BitmapLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import app.push.PushLogger;
import app.push2.PushExecutors;
import util2.StreamUtils;

/**
 * URL stream으로 비트맵을 불러오는 loader. 지정된 회수만큼 재시도한다.
 */
public class UrlBitmapLoader implements BitmapLoader {
    private static final String LOG_TAG = "nncje";
    private final int maxRetries;

    public UrlBitmapLoader() {
        // With no retries, exactly one attempt is made.
        this.maxRetries = 0;
    }

    public UrlBitmapLoader(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @WorkerThread
    @NonNull
    @Override
    public Future<Bitmap> load(@NonNull Context context, @NonNull String url) {
        return PushExecutors.getExecutor().submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws MalformedURLException, URISyntaxException {
                // Passing through URI escapes non-ASCII characters before URL parses the string. A
                // malformed string throws here, and the Future fails with that exception.
                URL imageUrl = new URL(new URI(url).toASCIIString());
                int retry = 0;
                Bitmap bitmap;
                // retry is incremented before each attempt and checked after it, so at most
                // maxRetries + 1 attempts run. With 2, the attempts are 1, 2 and 3.
                do {
                    retry++;
                    bitmap = downloadBitmap(imageUrl);
                    if (bitmap != null) {
                        break;
                    } else {
                        try {
                            // The pause also follows the final failed attempt, so null is returned
                            // about 500 ms after the last try.
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                            // NOP
                        }
                    }
                } while (retry <= maxRetries);
                return bitmap;
            }
        });
    }

    private Bitmap downloadBitmap(URL imageUrl) {
        Bitmap bitmap = null;
        InputStream in = null;

        try {
            in = imageUrl.openStream();
            // An IO error and undecodable data both leave bitmap null, and either one triggers a
            // retry.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to get image from url", e);
        } finally {
            // Runs whether or not decoding succeeded; in is still null here if openStream threw.
            StreamUtils.closeSafety(in);
        }

        return bitmap;
    }
}
