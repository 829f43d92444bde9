package start.FoodTime.activity.member.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.MemberTestRun;
import start.FoodTime.activity.member.login.LoginActivity;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class FindIDPasswordActivityTest {

    /** Find the ID by name and phone, reset the password with an e-mail code, log in with the new one. */
    @Test
    public void findIdResetPasswordThenLogIn() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            MemberRoutes.Member m = run.add("b@example.com", "old123!a", "박하늘", "별");
            run.open(LoginActivity.class);
            run.steps("click:btn_activity_login_findid", "text:etx_fragment_findid_name=박하늘",
                    "text:etx_fragment_findid_phonenumber=01012345678", "click:btn_fragment_findid");
            assertEquals("b@example.com", ((TextView) run.runner.find("tv_fragment_findid_result_id")).getText().toString());

            run.steps("click:tv_activity_find_idpassword_password", "text:etx_fragment_findpassword_email=b@example.com",
                    "text:etx_fragment_findpassword_name=박하늘", "click:btn_fragment_findpassword",
                    "click:btn_fragment_useremailauth");
            run.steps("text:etx_fragment_useremailauthcheck_number=" + run.code("email b@example.com"),
                    "click:btn_fragment_useremailauthcheck",
                    "text:etx_activity_reset_password=new123!a", "text:etx_activity_reset_password_confirm=new123!a",
                    "click:btn_activity_reset_password");
            assertEquals(AppUtils.getMD5Hash("new123!a"), m.pwd);

            run.open(LoginActivity.class);
            run.steps("text:etx_activity_login_id=b@example.com", "text:etx_activity_login_password=new123!a",
                    "click:btn_activity_login");
            assertEquals(MainActivity.class, run.runner.current().getClass());
        }
    }

    /** A wrong e-mail code is refused with the server's message, and the user stays on the code screen. */
    @Test
    public void wrongEmailCodeIsRefused() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            run.add("c@example.com", "old123!a", "최하늘", "달");
            run.open(FindIDPasswordActivity.class);
            run.steps("click:tv_activity_find_idpassword_password", "text:etx_fragment_findpassword_email=c@example.com",
                    "text:etx_fragment_findpassword_name=최하늘", "click:btn_fragment_findpassword",
                    "click:btn_fragment_useremailauth");
            String wrong = run.code("email c@example.com").equals("111111") ? "222222" : "111111";
            run.steps("text:etx_fragment_useremailauthcheck_number=" + wrong, "click:btn_fragment_useremailauthcheck");
            assertEquals(FindIDPasswordActivity.class, run.runner.current().getClass());
            assertTrue(run.runner.screen(), run.runner.screen().contains("인증번호가 일치하지 않습니다."));
        }
    }
}
