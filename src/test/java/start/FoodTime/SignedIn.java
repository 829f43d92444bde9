package start.FoodTime;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

import app.resource.StringRes;
import start.FoodTime.object.UserPrefs;
import stubserver.StubServer;

/**
 * A device where a member signed in with auto-login on an earlier run, started from the launcher:
 * the app opens at home, signed in.
 */
public final class SignedIn {
    public static final int USER = 7;
    public static final String EMAIL = "student@example.com";

    public static AppRunner launch(StubServer server) throws Exception {
        AppRunner runner = new AppRunner(server, null);
        runner.installSigningCertificate(new File("stubs/data/app-signing.pem"));
        Context app = runner.app;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app.getSharedPreferences(app.getString(StringRes.app_name), Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        UserPrefs.setUserIdx(app, USER);
        UserPrefs.setEmail(app, EMAIL);
        UserPrefs.setAutoLoginState(app, true);
        UserPrefs.setLoginState(app, true);
        runner.launch();
        return runner;
    }
}
