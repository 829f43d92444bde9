package start.FoodTime.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import start.FoodTime.AppRunner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;
import stubserver.MemberRoutes;
import stubserver.StubServer;

/**
 * For the member tests: the stand-in servers, the app run against them, members put on the server
 * and screens opened as the app opens them.
 */
public final class MemberTestRun implements AutoCloseable {
    public final StubServer server;
    public final MemberRoutes members;
    public final AppRunner runner;

    public MemberTestRun() throws Exception {
        server = StubServer.start();
        members = server.area(MemberRoutes.class);
        runner = new AppRunner(server, System.getenv("MEMBER_TRACE") != null ? System.out : null);
        runner.setOnline(true);
        // A device has an Android ID; sign-up sends it.
        Settings.Secure.putString(runner.app.getContentResolver(), Settings.Secure.ANDROID_ID, "member-test-device");
    }

    /** A member as e-mail sign-up leaves one: school 101, grade 2, class 3. */
    public MemberRoutes.Member add(String email, String password, String name, String nickname) {
        MemberRoutes.Member m = new MemberRoutes.Member();
        m.idx = 100 + members.members.size();
        m.email = email;
        m.pwd = AppUtils.getMD5Hash(password);
        m.username = name;
        m.nickname = nickname;
        m.phone = "01012345678";
        m.userEmail = "";
        m.birthDt = "2008-3-5";
        m.allergy = "";
        m.snstype = "EMAIL";
        m.snstoken = "";
        m.joinDate = "2026-01-02";
        m.schools.add(new String[] {"101", "2", "3"});
        members.members.put(m.idx, m);
        return m;
    }

    /** The app's stored state after this member's login. */
    public void loggedIn(MemberRoutes.Member m) {
        UserPrefs.setUserIdx(runner.app, m.idx);
        UserPrefs.setEmail(runner.app, m.email);
        UserPrefs.setLoginType(runner.app, MemberInfo.RegisterType.EMAIL);
        UserPrefs.setLoginState(runner.app, true);
        MemberInfo.setNickName(runner.app, m.nickname);
    }

    /** Starts a screen as the app starts one, and lets it settle. */
    public Activity open(Class<? extends Activity> type) {
        runner.app.startActivity(new Intent(runner.app, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        return runner.current();
    }

    public void steps(String... steps) {
        for (String s : steps) {
            runner.step(s);
            settle();
            if (System.getenv("MEMBER_TRACE") != null) System.out.print(runner.screen() + server.calls() + "\n");
        }
    }

    /** The last code the server sent to an e-mail or phone ("email x@y" or "phone 010..."), whatever its kbn. */
    public String code(String to) {
        for (java.util.Map.Entry<String, String> e : members.codes.entrySet()) {
            if (e.getKey().startsWith(to)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Settles until no new request reached the server for a while (a first connection takes long). */
    private void settle() {
        int seen;
        do {
            seen = server.calls().size();
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            runner.settle();
        } while (server.calls().size() != seen);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Override
    public void close() {
        server.stop();
    }
}
