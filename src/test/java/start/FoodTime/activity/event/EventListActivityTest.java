package start.FoodTime.activity.event;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import app.resource.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import stubserver.SettingsRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Tapping an open event's banner earns its points once, on the server and in a toast. */
    @Test
    public void bannerTapEarnsPointsOnce() throws Exception {
        AppRunner runner = SignedIn.launch(server);
        runner.step("click:btn_activity_main_event");

        ListView list = (ListView) runner.find("listView");
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.ivBanner).performClick();
        runner.settle();
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.ivBanner).performClick();
        runner.settle();

        assertEquals(50, (int) server.area(SettingsRoutes.class).eventPoints.get(SignedIn.USER));
        assertEquals("포인트 50P가 적립 되었습니다.", ShadowToast.getTextOfLatestToast());
    }
}
