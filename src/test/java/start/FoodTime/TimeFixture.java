package start.FoodTime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.storage.SchoolDatabase;
import school2.SchoolSetting;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;
import stubserver.MemberRoutes;
import stubserver.SchoolRoutes;
import stubserver.StubServer;

/**
 * The timetable and calendar tests' device: the stand-in server with stubs/data, a member of grade 1
 * class 1 of a school signed in, the school stored as the app stores it, the main screen, and the
 * activities the screens start.
 */
public final class TimeFixture {
    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    public TimeFixture() throws Exception {
        // The database helpers are singletons that outlive a test's data folder; each test opens its own.
        for (String helper : new String[]{"Timetable", "Schedule", "School", "Notification"}) {
            Field instance = Class.forName("app.storage." + helper + "DbHelper").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = StubServer.start();
    }

    public void stop() {
        server.stop();
    }

    /** Member userIdx of schoolId (grade 1, class 1), known to the server and signed in here. */
    public TimeFixture member(int userIdx, int schoolId) {
        MemberRoutes.Member m = new MemberRoutes.Member();
        m.idx = userIdx;
        m.email = "student" + userIdx + "@example.com";
        m.nickname = "학생" + userIdx;
        m.schools.add(new String[]{String.valueOf(schoolId), "1", "1"});
        server.area(MemberRoutes.class).members.put(userIdx, m);
        UserPrefs.setUserIdx(app, userIdx);
        UserPrefs.setLoginState(app, true);
        MemberInfo.setNickName(app, m.nickname);
        MemberInfo.setGrade(app, 1);
        MemberInfo.setHalf(app, "1");
        JSONObject s = server.area(SchoolRoutes.class).school(schoolId);
        SchoolSetting setting = new SchoolSetting();
        setting.setId(schoolId);
        setting.setName(s.optString("schoolName"));
        setting.setDistrict(s.optString("district"));
        setting.setScDate(s.optString("scdate"));
        new SchoolDatabase(app).setSchoolSetting(setting);
        settle();
        return this;
    }

    /** The main screen with one side-menu entry chosen. */
    public MainActivity open(DrawerView.DrawerItemType item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.onNavigationDrawerItemSelected(item);
        settle();
        return main;
    }

    /** Starts the screen that `from` asked for, as the system does. */
    public Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return a;
    }

    public void settle() {
        AppRunner.settle(server);
    }
}
