package preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import start.FoodTime.AppRunner;
import start.FoodTime.DrawerView;
import start.FoodTime.SignedIn;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.UserPrefs;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** Logging out in the settings leaves the device a guest: the login row shows, the drawer offers login. */
    @Test
    public void logOut() throws Exception {
        AppRunner runner = app.launch();
        assertTrue(inMenu(runner.find("tv_view_navigation_nickname")));
        assertFalse(inMenu(runner.find("addition_btn_view_navigation_login")));
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:ll_fragment_preference_logout");
        assertFalse(UserPrefs.isLoginState(runner.app));
        assertEquals(View.VISIBLE, runner.find("ll_fragment_preference_login").getVisibility());
        assertEquals(View.GONE, runner.find("ll_fragment_preference_logout").getVisibility());
        assertTrue(inMenu(runner.find("addition_btn_view_navigation_login")));
        assertTrue(inMenu(runner.find("addition_btn_view_navigation_registermember")));
        assertFalse(inMenu(runner.find("tv_view_navigation_nickname")));
        assertFalse(inMenu(runner.find("tv_view_navigation_id")));
    }

    /** Whether the side menu, when opened, shows the view: it and every layout up to the menu are visible. */
    private static boolean inMenu(View v) {
        for (; !(v instanceof DrawerView); v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** With auto-login switched off, the next start opens signed out. */
    @Test
    public void autoLoginOffSignsOutAtNextStart() throws Exception {
        AppRunner runner = app.launch();
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:btn_fragment_preference_autologin");
        assertFalse(UserPrefs.isAutoLoginState(runner.app));
        runner.finishAll();
        runner.launch();
        assertFalse(UserPrefs.isLoginState(runner.app));
        runner.step("click:btn_view_navigation_setting");
        assertEquals(View.VISIBLE, runner.find("ll_fragment_preference_login").getVisibility());
    }

    /** The settings' password row sets a new password on the server. */
    @Test
    public void changePassword() throws Exception {
        AppRunner runner = app.launch();
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:ll_fragment_preference_change_password");
        runner.step("text:etx_activity_reset_password=new123!a");
        runner.step("text:etx_activity_reset_password_confirm=new123!a");
        runner.step("click:btn_activity_reset_password");
        MemberRoutes.Member m = app.server.area(MemberRoutes.class).members.get(SignedIn.USER);
        assertEquals(AppUtils.getMD5Hash("new123!a"), m.pwd);
        assertEquals(MainActivity.class, runner.current().getClass());
    }
}
