package app.privateinfo;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.MemberTestRun;
import start.FoodTime.object.PointInfo;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class PointHistoryFragmentTest {

    /**
     * The day's first start credits the attendance points; the drawer's point row shows the balance and
     * the history the server credited.
     */
    @Test
    public void attendanceAndEarlierPointsShowInTheHistory() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            MemberRoutes.Member m = run.add("p@example.com", "abcd123!", "이하늘", "포인트왕");
            run.members.credit(m.idx, "이벤트 당첨", 100);
            run.members.credit(m.idx, "상품 구매", -30);
            run.loggedIn(m);
            run.open(MainActivity.class);
            run.steps("click:ll_lnb_point");
            assertEquals("80P", ((TextView) run.runner.find("tv_fragment_point_availablepoint")).getText().toString());
            ListView list = (ListView) run.runner.find("lv_fragment_point_list");
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("출석 포인트", ((PointInfo) list.getAdapter().getItem(0)).getTitle());
        }
    }
}
