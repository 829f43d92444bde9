package pushprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynovio.android.Environment;

import app.push.PushConfiguration;

/**
 * The push SDK's stored values: the configuration last set (app key, service zone, country,
 * language), the registered token per push type, and the push device id.
 */
public class PushPreferences {
    private final SharedPreferences prefs;

    private PushPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cynovio.push.preferences", Context.MODE_PRIVATE);
    }

    public static PushPreferences getPreferences(Context context) {
        return new PushPreferences(context);
    }

    public void putConfiguration(PushConfiguration configuration) {
        prefs.edit().putString("appKey", configuration.getAppKey())
                .putString("serviceZone", configuration.getServiceZone().name())
                .putString("country", configuration.getCountry())
                .putString("language", configuration.getLanguage()).apply();
    }

    public String getAppKey() {
        return prefs.getString("appKey", null);
    }

    public Environment getServiceZone() {
        return Environment.toServiceZone(prefs.getString("serviceZone", null), null);
    }

    public String getCountry() {
        return prefs.getString("country", null);
    }

    public String getLanguage() {
        return prefs.getString("language", null);
    }

    public String getToken(Context context, String pushType) {
        return prefs.getString("token." + pushType, null);
    }

    public void putToken(Context context, String pushType, String token) {
        prefs.edit().putString("token." + pushType, token).apply();
    }

    public String getDeviceId() {
        return prefs.getString("deviceId", null);
    }

    public void putDeviceId(String deviceId) {
        prefs.edit().putString("deviceId", deviceId).apply();
    }
}
