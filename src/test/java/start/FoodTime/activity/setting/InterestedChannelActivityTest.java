package start.FoodTime.activity.setting;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import app.resource.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.object.MemberInfo;
import stubserver.SettingsRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InterestedChannelActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Channels picked in the grid keep their names, and the choice reaches the device and the server. */
    @Test
    public void pickedChannelsShowNamesAndAreSaved() throws Exception {
        AppRunner runner = SignedIn.launch(server);
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:ll_fragment_preference_interestedchannel");
        runner.step("item:gv_fragment_selectchannel=0");
        runner.step("item:gv_fragment_selectchannel=1");
        runner.step("item:gv_fragment_selectchannel=1");

        GridView grid = (GridView) runner.find("gv_fragment_selectchannel");
        for (int i : new int[] {0, 1}) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(ViewIds.tv_item_select_interested_channel);
            assertEquals(runner.app.getResources().getStringArray(app.resource.ArrayRes.channel_list)[i], name.getText().toString());
        }

        runner.step("click:btn_channel_confirm");
        assertEquals("3,4,5,6,7,8,9,10,11", MemberInfo.getInterestedChannel(runner.app));
        Set<Integer> expected = new TreeSet<>(java.util.Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 11));
        assertEquals(expected, server.area(SettingsRoutes.class).channels.get(SignedIn.USER));
    }
}
