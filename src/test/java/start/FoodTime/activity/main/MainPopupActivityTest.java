package start.FoodTime.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.object.MemberInfo;
import stubserver.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class MainPopupActivityTest {
    @Rule
    public final SignedIn app = new SignedIn();

    private AppRunner launchWithPopup() throws Exception {
        app.server.area(HomeRoutes.class).banners.add(new JSONObject().put("idx", 9).put("adType", 11).put("title", "겨울 이벤트")
                .put("imageUrl", "https://static.example:8443/img/popup.png").put("targetUrl", "app://schedule")
                .put("fromDate", "2026-01-01").put("toDate", "2099-12-31"));
        return app.launch();
    }

    /** The home popup banner, closed with "not today" ticked, does not show again on the next start. */
    @Test
    public void popupDismissedForToday() throws Exception {
        AppRunner runner = launchWithPopup();
        assertTrue(String.valueOf(runner.current()), runner.current() instanceof MainPopupActivity);
        assertEquals(1, app.server.area(HomeRoutes.class).bannerActions.get(9)[0]);

        runner.step("click:ll_popup_not_view");
        runner.step("click:tv_popup_close");
        assertTrue(runner.current() instanceof MainActivity);

        runner.finishAll();
        runner.launch();
        assertTrue(runner.current() instanceof MainActivity);
    }

    /** "Not today" kept from another day whose year, month and day add up to today's (2026-11-19 and 2026-12-18) does not hide the popup. */
    @Test
    public void popupShowsAfterAnotherDaysDismissal() throws Exception {
        Calendar c = Calendar.getInstance();
        MemberInfo.setMainPopupDate(RuntimeEnvironment.getApplication(), "" + (c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + 1 + c.get(Calendar.DAY_OF_MONTH)));
        assertTrue(launchWithPopup().current() instanceof MainPopupActivity);
    }
}
