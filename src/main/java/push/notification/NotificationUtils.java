/*
 * Static helpers that build what a push notification needs, mainly the PendingIntent opened on
 * tap. On API 31 and up, getApplicationContentIntent wraps the push message into a view or launch
 * intent. On older versions it uses the plain launch intent. Either way the result is a
 * PendingIntent with a fresh random request code. The other helpers resolve the app's icon, name
 * and drawables by path, map priorities to channel importance, and dispatch a link to receivers or
 * an activity.
 */
package push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import util.StringUtils;

import com.cynovio.android.push.message.CynoVioPushMessage;

import java.security.SecureRandom;
import java.util.List;

import app.push.PushLogger;

public abstract class NotificationUtils {
    private static final String LOG_TAG = "NotificationUtils";

    public static int createNewId() {
        // Masking with Integer.MAX_VALUE clears the sign bit, so ids fall in 0..2147483647; -1
        // becomes 2147483647. Nothing checks for collisions between ids.
        return new SecureRandom().nextInt() & Integer.MAX_VALUE;
    }

    private static Intent createMessageIntent(Context context, CynoVioPushMessage cynoVioPushMessage) {
        Intent intent;
        // A click action is opened as a URL view intent; otherwise the app's launch intent is
        // used.
        if (!StringUtils.isEmpty(cynoVioPushMessage.getClickAction())) {
            intent = getOpenURLIntent(cynoVioPushMessage.getClickAction());
        } else {
            intent = getLaunchIntentForPackage(context);
        }

        // The message sits inside a nested Bundle, so a receiver must read the Bundle extra first
        // and then the parcelable inside it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("cynovio.push.message", cynoVioPushMessage);
        intent.putExtra("cynovio.push.analytics.data", bundle);
        return intent;
    }

    @DrawableRes
    public static int getApplicationIcon(@NonNull Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An icon value of 0 means none is set. The method returns 0 both for that and for a
            // failed lookup, so callers must treat 0 as no icon.
            if (appInfo.icon > 0) {
                return appInfo.icon;
            }
        } catch (Exception e) {
            PushLogger.e(LOG_TAG, "getDefaultSmallIcon,fail to find icon(icon must be set in <application> of AndroidManifest.xml)!", e);
        }
        return 0;
    }

    @NonNull
    public static String getApplicationName(@NonNull Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @NonNull
    public static Intent getLaunchIntentForPackage(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Both failure paths return an empty Intent with no target, so callers always get a
        // non-null Intent.
        if (packageManager == null) {
            PushLogger.e(LOG_TAG, "Context has no PackageManager.");
            return new Intent();
        }
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            PushLogger.e(LOG_TAG, "Failed to get launchIntent for package : " + context.getPackageName());
            return new Intent();
        }
        return launchIntent;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static int getNotificationImportance(int importance) {
        // Maps a NotificationCompat priority to the matching channel importance.
        switch (importance) {
            case NotificationCompat.PRIORITY_MIN:
                return NotificationManager.IMPORTANCE_MIN;
            case NotificationCompat.PRIORITY_LOW:
                return NotificationManager.IMPORTANCE_LOW;
            case NotificationCompat.PRIORITY_DEFAULT:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case NotificationCompat.PRIORITY_MAX:
                return NotificationManager.IMPORTANCE_MAX;
            // PRIORITY_HIGH and any unrecognised value, such as an out-of-range 5, both map to
            // IMPORTANCE_HIGH.
            case NotificationCompat.PRIORITY_HIGH:
            default:
                return NotificationManager.IMPORTANCE_HIGH;
        }
    }

    @NonNull
    @RequiresApi(Build.VERSION_CODES.S)
    public static Intent getOpenURLIntent(@NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK with CLEAR_TASK starts the viewer in a new task, clearing any existing
        // activities of that task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @NonNull
    public static PendingIntent getApplicationContentIntent(@NonNull Context context, @NonNull CynoVioPushMessage cynoVioPushMessage) {
        int flags;
        Intent intent;
        // Above API 30, the message intent is used and FLAG_IMMUTABLE is added, since those
        // versions require a mutability flag. This branch is also the only path to
        // getOpenURLIntent, which requires API 31. Older versions reopen the app without the
        // message attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            intent = createMessageIntent(context, cynoVioPushMessage);
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
            intent = getLaunchIntentForPackage(context);
        }

        // These flags bring an existing instance of the target activity to the front instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT replaces only matching intents.
        return PendingIntent.getActivity(context, NotificationUtils.createNewId(), intent, flags);
    }

    public static int getResourceId(@NonNull Context context, @Nullable String imagePath, @NonNull String type) {
        if (TextUtils.isEmpty(imagePath)) {
            return 0;
        }

        // Get the resource name from the path of the image
        String lastFolderChar = System.getProperty("file.separator");
        // The path is cut to its last segment and its last extension is dropped. With separator
        // "/", "img/icons/logo.png" becomes "logo".
        if (!StringUtils.isEmpty(lastFolderChar)) {
            int startIndex = imagePath.lastIndexOf(lastFolderChar);
            if (startIndex != -1) {
                imagePath = imagePath.substring(startIndex + 1);
            }
        }
        // Only the text from the last dot onward is removed.
        int extensionIndex = imagePath.lastIndexOf(".");
        if (extensionIndex >= 0) {
            imagePath = imagePath.substring(0, extensionIndex);
        }
        // getIdentifier returns 0 when the app's package has no resource of that name and type.
        return context.getResources().getIdentifier(imagePath, type, context.getPackageName());
    }

    public static boolean openURL(@NonNull Context context, @Nullable final String linkUrl) {
        if (StringUtils.isEmpty(linkUrl)) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            PushLogger.e(LOG_TAG, "Context has no PackageManager.");
            return false;
        }

        // Receivers declared for this VIEW intent are tried first; an activity is started only
        // when no receiver matches.
        final Intent broadcastIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(broadcastIntent, 0);
        if (resolveInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                try {
                    // Each match is addressed explicitly by the class named in its receiver info.
                    // A receiver whose class can't be loaded is skipped.
                    broadcastIntent.setClass(context, Class.forName(resolveInfo.activityInfo.name));
                    context.sendBroadcast(broadcastIntent.setData(Uri.parse(linkUrl)));
                } catch (ClassNotFoundException ignored) {
                    // Nothing to do
                }
            }
        } else {
            final Intent startIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }

        // true means the link was dispatched, not that anything handled it. Only an empty link or
        // a missing PackageManager gives false.
        return true;
    }
}
