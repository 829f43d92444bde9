package start.FoodTime.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.main.MainActivity;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class DormancyMainActivityTest {

    /** A member the server marks dormant sees the dormancy popup at home and reactivates with the password. */
    @Test
    public void dormantMemberReactivates() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            MemberRoutes.Member m = run.add("d@example.com", "abcd123!", "오하늘", "잠꾸러기");
            m.dormant = true;
            run.loggedIn(m);
            run.open(MainActivity.class);
            assertEquals(DormancyPopupActivity.class, run.runner.current().getClass());
            run.steps("click:tv_dormancy_ok");
            assertEquals(DormancyMainActivity.class, run.runner.current().getClass());
            run.steps("text:et_dormancy_password=wrong123!", "click:btn_dormancy_ok");
            assertEquals(true, m.dormant);
            run.steps("text:et_dormancy_password=abcd123!", "click:btn_dormancy_ok");
            assertFalse(m.dormant);
        }
    }
}
