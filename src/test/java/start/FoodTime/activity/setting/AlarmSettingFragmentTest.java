package start.FoodTime.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import stubserver.SettingsRoutes;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingFragmentTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** Two kinds switched off stay off after a restart and reach the server; the kept kinds go as stored. */
    @Test
    public void switchedOffKindsStayOffAndReachServer() throws Exception {
        AppRunner runner = app.launch();
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:tv_fragment_setting_alarm");
        runner.step("click:tsDday");
        runner.step("click:tsCommunity");
        runner.step("click:tv_fragment_setting_preference");

        JSONObject sent = app.server.area(SettingsRoutes.class).pushSettings.get("user:" + SignedIn.USER);
        assertEquals(0, sent.getInt("dday"));
        assertEquals(0, sent.getInt("community"));
        assertEquals(1, sent.getInt("promise"));
        assertEquals(1, sent.getInt("point"));

        runner.finishAll();
        runner.launch();
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:tv_fragment_setting_alarm");
        assertFalse(((Checkable) runner.find("tsDday")).isChecked());
        assertFalse(((Checkable) runner.find("tsCommunity")).isChecked());
        assertTrue(((Checkable) runner.find("tsPromise")).isChecked());
    }
}
