package start.FoodTime.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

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

    /** The popup banner, closed with "not today" ticked, keeps today's date and is counted as seen. */
    @Test
    public void popupDismissedForToday() throws Exception {
        AppRunner runner = app.open(new Intent(RuntimeEnvironment.getApplication(), MainPopupActivity.class)
                .putExtra("type", 0).putExtra("idx", 9).putExtra("imageUrl", "https://static.example:8443/img/popup.png")
                .putExtra("targetUrl", "app://schedule"));
        runner.step("click:ll_popup_not_view");
        runner.step("click:tv_popup_close");

        assertNull(runner.current());
        Calendar c = Calendar.getInstance();
        String today = "" + (c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH));
        assertEquals(today, MemberInfo.getMainPopupDate(runner.app));
        assertEquals(1, app.server.area(HomeRoutes.class).bannerActions.get(9)[0]);
    }
}
