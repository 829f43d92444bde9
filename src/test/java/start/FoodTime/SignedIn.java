package start.FoodTime;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.resource.StringRes;
import start.FoodTime.object.UserPrefs;
import stubserver.MemberRoutes;

/**
 * A test's stand-in server, and a device where a member signed in with auto-login on an earlier
 * run: launch() starts the app from the launcher, and it opens at home, signed in.
 */
public final class SignedIn extends StandInServer {
    public static final int USER = 7;
    public static final String EMAIL = "student@example.com";

    public AppRunner launch() throws Exception {
        AppRunner runner = device();
        runner.launch();
        return runner;
    }

    /** Opens one screen of the app as the side menu does, without the home screen under it. */
    public AppRunner open(Intent intent) throws Exception {
        AppRunner runner = device();
        runner.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        runner.settle();
        return runner;
    }

    private AppRunner device() throws Exception {
        MemberRoutes.Member member = new MemberRoutes.Member();
        member.idx = USER;
        member.email = EMAIL;
        member.nickname = "급식왕";
        member.phone = "";
        member.userEmail = EMAIL;
        member.schools.add(new String[] {"101", "1", "1"});
        server.area(MemberRoutes.class).members.put(USER, member);
        AppRunner runner = new AppRunner(server, null);
        runner.installSigningCertificate(new File("stubs/data/app-signing.pem"));
        Context app = runner.app;
        app.getSharedPreferences(app.getString(StringRes.app_name), Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        UserPrefs.setUserIdx(app, USER);
        UserPrefs.setEmail(app, EMAIL);
        UserPrefs.setAutoLoginState(app, true);
        UserPrefs.setLoginState(app, true);
        return runner;
    }
}
