/*
 * Scales a bitmap to a square 64 dp on a side for use as a large notification icon, and passes
 * null through unchanged.
 */
package push.notification;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class NotificationIconScaler {
    @Nullable
    public static Bitmap scaleToLargeIcon(@NonNull Context context, @Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        final double density = context.getResources().getDisplayMetrics().density;
        // A density of 2.0 gives 128 pixels. The cast truncates, so 1.33 gives 85. The aspect
        // ratio is not kept.
        int size = (int) (64 * density); // 64dp
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
