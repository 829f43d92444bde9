package start.FoodTime.activity.setting;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import app.resource.ArrayRes;
import app.resource.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.object.MemberInfo;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class InterestedChannelActivityTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** Channels picked in the grid keep their names, and the choice reaches the device and the server. */
    @Test
    public void pickedChannelsShowNamesAndAreSaved() throws Exception {
        AppRunner runner = app.launch();
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:ll_fragment_preference_interestedchannel");
        runner.step("item:gv_fragment_selectchannel=0");
        runner.step("item:gv_fragment_selectchannel=1");
        runner.step("item:gv_fragment_selectchannel=1");

        GridView grid = (GridView) runner.find("gv_fragment_selectchannel");
        for (int i : new int[] {0, 1}) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(ViewIds.tv_item_select_interested_channel);
            assertEquals(runner.app.getResources().getStringArray(ArrayRes.channel_list)[i], name.getText().toString());
        }

        runner.step("click:btn_channel_confirm");
        assertEquals("3,4,5,6,7,8,9,10,11", MemberInfo.getInterestedChannel(runner.app));
        assertEquals("3,4,5,6,7,8,9,10,11", app.server.area(MemberRoutes.class).member(SignedIn.USER).channels);
    }
}
