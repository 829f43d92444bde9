package device;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity read from the system.
 */
public final class DeviceInfo {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
