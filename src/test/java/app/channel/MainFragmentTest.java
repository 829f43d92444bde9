package app.channel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.activity.community.CommunityDetailActivity;
import start.FoodTime.activity.community.CommunityDetailActivityTest;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.UserPrefs;
import stubserver.CommunityRoutes;

/** The home screen of a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Rule
    public SignedIn device = new SignedIn();

    @Test
    public void anotherMembersLikeShowsTheCommunityDotOnTheWritersHome() throws Exception {
        device.server.area(CommunityRoutes.class).articles.add(new JSONObject().put("idx", 50).put("communityIdx", 2)
                .put("writerIdx", SignedIn.USER).put("nickname", "급식왕").put("contents", "hello").put("date", "2026-12-01 오전 09:00:00"));
        AppRunner app = device.launch();
        assertEquals(View.GONE, app.find("iv_main_btn_comm_e").getVisibility());

        CommunityDetailActivityTest.login(3); // another member signs in on this device and likes the article
        app.app.startActivity(new Intent(app.app, CommunityDetailActivity.class).putExtra(CommunityArticle.IDX_KEY, 50)
                .putExtra(CommunityArticle.COMMUNITYIDX_KEY, 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        app.step("click:btn_activity_community_detail_likecount");
        UserPrefs.setUserIdx(app.app, SignedIn.USER); // the writer again
        app.step("back");

        assertEquals(View.VISIBLE, app.find("iv_main_btn_comm_e").getVisibility());
    }
}
