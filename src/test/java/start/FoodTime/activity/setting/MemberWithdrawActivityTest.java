package start.FoodTime.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.member.MemberTestRun;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.object.UserPrefs;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class MemberWithdrawActivityTest {

    /** The screen shows the points to be lost; withdrawing logs out, and the login then fails. */
    @Test
    public void withdrawThenLoginFails() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            MemberRoutes.Member m = run.add("w@example.com", "abcd123!", "정하늘", "구름");
            run.members.credit(m.idx, "출석", 1500);
            run.loggedIn(m);
            run.open(MemberWithdrawActivity.class);
            assertTrue(run.runner.screen().contains("1,500"));

            run.steps("click:btn_withdraw_ok");
            assertEquals(false, m.withdrawn);
            run.steps("click:ib_withdraw_agree", "click:btn_withdraw_ok", "button:-1");
            assertTrue(m.withdrawn);
            assertEquals(false, UserPrefs.isLoginState(run.runner.app));

            run.runner.current().finish();
            run.open(LoginActivity.class);
            run.steps("text:etx_activity_login_id=w@example.com", "text:etx_activity_login_password=abcd123!",
                    "click:btn_activity_login");
            assertTrue(run.runner.screen().contains("비밀번호가 일치하지 않습니다."));
            assertEquals(LoginActivity.class, run.runner.current().getClass());
        }
    }
}
