package start.FoodTime;


import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.storage.SchoolDatabase;
import school2.SchoolSetting;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.UserPrefs;
import stubserver.SchoolRoutes;

/**
 * The meal tests' device: the stand-in server with stubs/data, the user's school chosen as the app
 * stores it (SchoolDatabase.setSchoolSetting, which asks the server for the school's codes), a member
 * signed in when asked, and the main looper advanced while the server answers. A JUnit rule: the
 * server runs for the test.
 */
public final class MealFixture extends StandInServer {
    public final Application app = RuntimeEnvironment.getApplication();

    /** Chooses the school; userIdx > 0 signs that member in. */
    public MealFixture choose(int schoolId, int userIdx) {
        if (userIdx > 0) {
            UserPrefs.setUserIdx(app, userIdx);
            UserPrefs.setLoginState(app, true);
        }
        JSONObject s = server.area(SchoolRoutes.class).school(schoolId);
        SchoolSetting setting = new SchoolSetting();
        setting.setId(schoolId);
        setting.setName(s.optString("schoolName"));
        setting.setDistrict(s.optString("district"));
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

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
    }

    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    public void settle() {
        AppRunner.settle(server);
    }
}
