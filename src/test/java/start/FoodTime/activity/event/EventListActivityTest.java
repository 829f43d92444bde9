package start.FoodTime.activity.event;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import app.resource.ViewIds;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** Tapping an open event's banner earns its points once, on the server and in a toast. */
    @Test
    public void bannerTapEarnsPointsOnce() throws Exception {
        AppRunner runner = app.open(new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class));

        ListView list = (ListView) runner.find("listView");
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.ivBanner).performClick();
        runner.settle();
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.ivBanner).performClick();
        runner.settle();

        List<JSONObject> ledger = app.server.area(MemberRoutes.class).member(SignedIn.USER).points;
        assertEquals(1, ledger.size());
        assertEquals(50, ledger.get(0).getInt("point"));
        assertEquals("포인트 50P가 적립 되었습니다.", ShadowToast.getTextOfLatestToast());
    }
}
