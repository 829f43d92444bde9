package start.FoodTime.activity.member.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.MemberTestRun;
import start.FoodTime.activity.member.login.LoginActivity;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoInputActivityTest {

    /** E-mail sign-up through every step, then a login shows the nickname and school in the side menu. */
    @Test
    public void signUpWithEmailThenLogIn() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            run.open(LoginActivity.class);
            run.steps("click:btn_activity_login_register", "click:btn_activity_registermember_email",
                    "text:etx_fragment_useremailauth_email=sky@example.com", "click:btn_fragment_useremailauth");
            run.steps("text:etx_fragment_useremailauthcheck_number=" + run.code("email sky@example.com"),
                    "click:btn_fragment_useremailauthcheck",
                    "text:etx_fragment_mandatory_memberinfo_name=김하늘");
            run.finishSignUp("하늘이");

            MemberRoutes.Member m = run.members.byEmail("sky@example.com");
            assertNotNull(m);
            assertEquals("하늘이", m.nickname);
            assertEquals("101", m.schools.get(0)[0]);
            assertEquals(LoginActivity.class, run.runner.current().getClass());

            run.steps("text:etx_activity_login_id=sky@example.com", "text:etx_activity_login_password=abcd123!",
                    "click:btn_activity_login");
            assertEquals(MainActivity.class, run.runner.current().getClass());
            assertEquals("하늘이", ((TextView) run.runner.find("tv_view_navigation_nickname")).getText().toString());
            assertTrue(((TextView) run.runner.find("tv_view_navigation_schoolname")).getText().toString().contains("푸드타임고등학교"));
        }
    }
}
