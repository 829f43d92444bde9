package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions the app asks for.
 */
public class PermissionUtils {

    /**
     * On the first start, asks at once for the permissions the app's features use (camera, photos,
     * notifications) that are not granted yet.
     */
    public static void firstStartPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        String photos = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        for (String permission : new String[]{Manifest.permission.CAMERA, photos}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    public static boolean cameraPermission(Activity activity) {
        return granted(activity, Manifest.permission.CAMERA);
    }

    /** Any photo access: all photos, or (API 34+) the photos the user selected. */
    public static boolean galleryPermission(Activity activity) {
        return galleryAllPermission(activity) || gallerySelectedPermission(activity);
    }

    public static boolean galleryAllPermission(Activity activity) {
        return granted(activity, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean gallerySelectedPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= 34 && granted(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    public static void galleryRequestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 2);
    }

    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
