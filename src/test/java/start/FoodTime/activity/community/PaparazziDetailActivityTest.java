package start.FoodTime.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.community.CommunityListFragment;
import app.resource.ViewIds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.FoodTime.object.CommunityArticle;
import stubserver.CommunityRoutes;
import stubserver.HomeRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaparazziDetailActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        server.area(HomeRoutes.class).photos.add(new JSONObject().put("idx", 9).put("date", "2026-12-01").put("nickname", "cook")
                .put("imageUrl", "https://static.example:8443/img/lunch.png").put("viewcount", 0).put("replycount", 0)
                .put("likecount", 0).put("myLikeFlag", 0).put("foodType", "중식").put("schoolName", "한빛중학교"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void photoShowsInThePhotoTabAndTakesALikeAndAComment() throws Exception {
        CommunityDetailActivityTest.login(3);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityListFragment board = CommunityListFragment.newInstance(CommunityArticle.CommunityType.COMMUNITY4.ordinal());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
        CommunityDetailActivityTest.settle(server);
        GridView grid = board.getView().findViewById(ViewIds.gv_paparazzi_list);
        assertEquals(1, grid.getAdapter().getCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaparazziDetailActivity.class).putExtra(CommunityArticle.IDX_KEY, 9);
        PaparazziDetailActivity a = Robolectric.buildActivity(PaparazziDetailActivity.class, intent).setup().get();
        CommunityDetailActivityTest.settle(server);
        a.findViewById(ViewIds.btn_activity_community_detail_likecount).performClick();
        ((EditText) a.findViewById(ViewIds.etx_activity_community_detail_comment)).setText("looks good");
        a.findViewById(ViewIds.btn_activity_community_detail_comment).performClick();
        CommunityDetailActivityTest.settle(server);

        CommunityRoutes community = server.area(CommunityRoutes.class);
        assertTrue(community.likes.contains("photo:9:3"));
        assertEquals("looks good", community.replies.get(0).getString("contents"));
        assertEquals("1", ((TextView) a.findViewById(ViewIds.tv_activity_community_detail_likecount)).getText().toString());
        assertEquals(1, ((android.widget.LinearLayout) a.findViewById(ViewIds.ll_activity_community_detail_reply)).getChildCount());
    }
}
