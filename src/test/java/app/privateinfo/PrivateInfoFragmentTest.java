package app.privateinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.MemberTestRun;
import start.FoodTime.object.MemberInfo;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class PrivateInfoFragmentTest {

    /**
     * The profile lists the member's schools as home stored them; a checked new nickname and another
     * main school are saved on the server and shown in the side menu.
     */
    @Test
    public void changeNicknameAndSchool() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            MemberRoutes.Member m = run.add("e@example.com", "abcd123!", "유하늘", "옛별명");
            m.schools.add(new String[] {"201", "1", "1"});
            m.userEmail = "sky@example.com";
            run.loggedIn(m);
            MemberInfo.setUserEmail(run.runner.app, m.userEmail);
            run.open(MainActivity.class);
            run.steps("click:tv_view_navigation_myinfo");
            assertTrue(((TextView) run.runner.find("tv_fragment_privateinfo_schoolname1")).getText().toString().contains("푸드타임중학교"));
            run.steps("text:etx_fragment_privateinfo_nickname=새별명",
                    "click:btn_fragment_privateinfo_nickname_check", "click:ll_fragment_privateinfo_school",
                    "text:tv_fragment_selectschool_name=한빛", "click:btn_fragment_selectschool_search",
                    "item:lv_fragment_schoollist=0", "select:spn_grade=1", "select:spn_class=2", "click:tv_register",
                    "click:btn_fragment_privateinfo_save");
            assertEquals("새별명", m.nickname);
            assertEquals("sky@example.com", m.userEmail);
            assertEquals("102", m.schools.get(0)[0]);
            assertEquals("201", m.schools.get(1)[0]);
            assertTrue(((TextView) run.runner.find("tv_view_navigation_schoolname")).getText().toString().contains("한빛고등학교"));
            assertEquals("새별명", ((TextView) run.runner.find("tv_view_navigation_nickname")).getText().toString());
        }
    }
}
