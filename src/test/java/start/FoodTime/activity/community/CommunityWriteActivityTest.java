package start.FoodTime.activity.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

import start.FoodTime.AppRunner;
import start.FoodTime.object.CommunityArticle;
import stubserver.CommunityRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityWriteActivityTest {
    private static final String IMAGE = "https://api.example:8443/upload/lunch.jpg";
    private StubServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        community = server.area(CommunityRoutes.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private CommunityWriteActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CommunityWriteActivity.class)
                .putExtra(CommunityArticle.COMMUNITYIDX_KEY, CommunityArticle.CommunityType.IPICK.ordinal());
        CommunityWriteActivity a = Robolectric.buildActivity(CommunityWriteActivity.class, intent).setup().get();
        AppRunner.settle(server);
        return a;
    }

    @Test
    public void articleWithImageIsSeenOnTheBoardByAnotherMember() throws Exception {
        CommunityDetailActivityTest.login(2);
        CommunityWriteActivity a = open(new Intent());
        ((EditText) a.findViewById(ViewIds.etx_activity_community_write)).setText("today's lunch");
        a.findViewById(ViewIds.btn_activity_community_write_select_img).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("url", IMAGE));
        a.findViewById(ViewIds.tv_activity_community_write_complete).performClick();
        AppRunner.settle(server);

        JSONObject stored = community.articles.get(community.articles.size() - 1);
        assertEquals(IMAGE, stored.getString("imageUrl"));
        assertEquals(2, stored.getInt("writerIdx"));

        CommunityDetailActivityTest.login(3);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityListFragment board = CommunityListFragment.newInstance(CommunityArticle.CommunityType.IPICK.ordinal());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
        AppRunner.settle(server);
        android.widget.ListView list = board.getView().findViewById(ViewIds.lv_community_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(stored.getInt("idx"), ((CommunityArticle) list.getAdapter().getItem(0)).getIdx());
    }

    @Test
    public void editWithoutNewPictureKeepsTheImageAndThePoll() throws Exception {
        community.articles.add(new JSONObject().put("idx", 60).put("communityIdx", 2).put("writerIdx", 2).put("nickname", "w")
                .put("contents", "before").put("imageUrl", IMAGE).put("date", "2026-12-01 오전 09:00:00")
                .put("pollflag", 1).put("poll1", "yes").put("poll2", "no"));
        CommunityDetailActivityTest.login(2);
        CommunityWriteActivity a = open(new Intent().putExtra(CommunityArticle.IDX_KEY, 60));
        ((EditText) a.findViewById(ViewIds.etx_activity_community_write)).setText("after");
        a.findViewById(ViewIds.tv_activity_community_write_complete).performClick();
        AppRunner.settle(server);

        assertEquals("after", community.articles.get(1).getString("contents"));
        assertEquals(IMAGE, community.articles.get(1).getString("imageUrl"));
        assertEquals(1, community.articles.get(1).getInt("pollflag"));
        assertEquals("yes", community.articles.get(1).getString("poll1"));
    }
}
