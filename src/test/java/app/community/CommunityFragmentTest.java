package app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resource.ViewIds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.community.CommunityDetailActivityTest;
import start.FoodTime.activity.main.MainActivity;
import stubserver.HomeRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    private StubServer server;
    private HomeRoutes home;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        home = server.area(HomeRoutes.class);
        home.photos.add(new JSONObject().put("idx", 9).put("date", "2026-12-01").put("nickname", "cook")
                .put("imageUrl", "https://static.example:8443/img/lunch.png").put("viewcount", 0).put("replycount", 0)
                .put("likecount", 0).put("myLikeFlag", 0).put("foodType", "점심").put("schoolName", "한빛중학교"));
        home.banners.add(new JSONObject().put("idx", 30).put("adType", 2).put("title", "community").put("imageUrl", "https://static.example:8443/img/b.png")
                .put("targetUrl", "app://schedule").put("fromDate", "2026-01-01").put("toDate", "2099-12-31"));
        home.settings.getJSONObject("alarm").put("new_event_on", "Y");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homeShowsPhotoTileAndDotThenCommunityHomeShowsBannerAndBoards() throws Exception {
        CommunityDetailActivityTest.login(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityDetailActivityTest.settle(server);
        assertEquals("한빛중학교 점심", ((TextView) main.findViewById(ViewIds.tv_photo_1)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.iv_main_btn_comm_e).getVisibility());

        main.findViewById(ViewIds.rl_main_btn_comm).performClick();
        CommunityDetailActivityTest.settle(server);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(ViewIds.fl_activity_main);
        assertTrue(shown instanceof CommunityFragment);
        View banner = shown.getView().findViewById(ViewIds.img_fragment_community_bannerlist);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        CommunityDetailActivityTest.settle(server);
        assertEquals(1, home.bannerActions.get(30)[1]);

        shown.getView().findViewById(ViewIds.ll_fragment_community3).performClick();
        CommunityDetailActivityTest.settle(server);
        Fragment board = main.getSupportFragmentManager().findFragmentById(ViewIds.fl_activity_main);
        assertEquals(1, ((android.widget.GridView) board.getView().findViewById(ViewIds.gv_paparazzi_list)).getAdapter().getCount());
    }
}
