package app.privateinfo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.MemberTestRun;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class PrivateInfoFragmentTest {

    /** A checked new nickname is saved on the server and shown in the side menu. */
    @Test
    public void changeNickname() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            MemberRoutes.Member m = run.add("e@example.com", "abcd123!", "유하늘", "옛별명");
            run.loggedIn(m);
            run.open(MainActivity.class);
            run.steps("click:tv_view_navigation_myinfo", "text:etx_fragment_privateinfo_nickname=새별명",
                    "click:btn_fragment_privateinfo_nickname_check", "click:btn_fragment_privateinfo_save");
            assertEquals("새별명", m.nickname);
            assertEquals("새별명", ((TextView) run.runner.find("tv_view_navigation_nickname")).getText().toString());
        }
    }
}
