package start.FoodTime.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import stubserver.CommunityRoutes;
import stubserver.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class PaparazziDetailActivityTest {
    @Rule
    public SignedIn device = new SignedIn();

    @Test
    public void photoShowsOnTheHomeTilesAndInThePhotoTabAndTakesALikeAndAComment() throws Exception {
        device.server.area(HomeRoutes.class).photos.add(new JSONObject().put("idx", 9).put("date", "2026-12-01").put("nickname", "cook")
                .put("imageUrl", "https://static.example:8443/img/lunch.png").put("viewcount", 0).put("replycount", 0)
                .put("likecount", 0).put("myLikeFlag", 0).put("foodType", "중식").put("schoolName", "한빛중학교"));
        AppRunner app = device.launch();
        assertEquals("한빛중학교 중식", ((TextView) app.find("tv_photo_1")).getText().toString());

        app.step("click:rl_photo_1");
        assertTrue(app.current() instanceof PaparazziDetailActivity);
        app.step("click:btn_activity_community_detail_likecount");
        app.step("text:etx_activity_community_detail_comment=looks good");
        app.step("click:btn_activity_community_detail_comment");
        CommunityRoutes community = device.server.area(CommunityRoutes.class);
        assertTrue(community.likes.contains("photo:9:" + SignedIn.USER));
        assertEquals("looks good", community.replies.get(0).getString("contents"));
        assertEquals("1", ((TextView) app.find("tv_activity_community_detail_likecount")).getText().toString());
        assertEquals(1, ((LinearLayout) app.find("ll_activity_community_detail_reply")).getChildCount());

        app.step("back");
        app.step("click:tv_main_photo_more");
        assertEquals(1, ((GridView) app.find("gv_paparazzi_list")).getAdapter().getCount());
    }
}
