/*
 * Supplies a device ID that is cached in PushPreferences after the first call. On a cache miss it
 * takes SdkCore's ID and, if the manifest meta-data holds a salt, swaps that ID for a name-based
 * UUID of ID and salt. The value is stored before returning, and synchronization lets only one
 * thread at a time run this path.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.SdkCore;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import pushprefs.PushPreferences;
import app.push.PushLogger;

public abstract class DeviceIdProvider {

    /**
     * Returns null when the package info cannot be read or the manifest has no meta-data bundle,
     * and getDeviceId then treats the salt as absent.
     */
    @Nullable
    private static String readSaltFromMetaData(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        ApplicationInfo appInfo = null;
        try {
            appInfo = appContext.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }

        BaseBundle bundle = appInfo.metaData;
        if (bundle == null) {
            return null;
        }

        return bundle.getString("com.cynovio.sdk.push.deviceId.salt");
    }

    /**
     * Device ID 를 반환합니다.
     *
     * @param context Context 객체
     * @return 디바이스 ID
     */
    @NonNull
    public static synchronized String getDeviceId(@NonNull Context context) {
        PushPreferences prefs = PushPreferences.getPreferences(context);
        String deviceId = prefs.getDeviceId();
        if (deviceId != null) {
            return deviceId;
        }

        deviceId = SdkCore.getInstance().getDeviceId(context);
        String salt = readSaltFromMetaData(context);
        // 솔트가 설정되어 있으면 디바이스 ID 와 솔트를 조합한 이름 기반 UUID 를 사용합니다.
        if (salt != null) {
            // For example, ID "abc" with salt "s" hashes the UTF-8 bytes of "abc-s". If encoding
            // fails, the unsalted ID is kept and still stored.
            String saltedDeviceId = deviceId + "-" + salt;
            try {
                deviceId = UUID.nameUUIDFromBytes(saltedDeviceId.getBytes("UTF-8")).toString();
            } catch (UnsupportedEncodingException e) {
                PushLogger.error("DeviceId", "fail to create deviceId with salt", e);
            }
        }

        prefs.putDeviceId(deviceId);
        return deviceId;
    }
}
