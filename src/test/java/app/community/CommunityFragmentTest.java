package app.community;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.resource.ViewIds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.activity.community.CommunityDetailActivityTest;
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
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void communityHomeShowsTheCommunityBannerAndRecordsItsClick() throws Exception {
        CommunityDetailActivityTest.login(3);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityFragment shown = CommunityFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        AppRunner.settle(server);
        View banner = shown.getView().findViewById(ViewIds.img_fragment_community_bannerlist);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        AppRunner.settle(server);
        assertEquals(1, home.bannerActions.get(30)[0]);
        assertEquals(1, home.bannerActions.get(30)[1]);
    }
}
