package start.FoodTime.activity.member.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.MemberTestRun;
import start.FoodTime.object.UserPrefs;
import stubserver.MemberRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void signOut() {
        System.clearProperty("kakao.userId");
        System.clearProperty("naver.accessToken");
    }

    /** A wrong password shows the app's message and stores no login. */
    @Test
    public void wrongPasswordShowsMessage() throws Exception {
        try (MemberTestRun run = new MemberTestRun()) {
            run.add("a@example.com", "abcd123!", "김하늘", "하늘이");
            run.open(LoginActivity.class);
            run.steps("text:etx_activity_login_id=a@example.com", "text:etx_activity_login_password=wrong123!",
                    "click:btn_activity_login");
            assertTrue(run.runner.screen().contains("비밀번호가 일치하지 않습니다."));
            assertEquals(LoginActivity.class, run.runner.current().getClass());
            assertEquals(false, UserPrefs.isLoginState(run.runner.app));
        }
    }

    /** Kakao sign-up through the Kakao stand-in (with the contact e-mail's code), then a Kakao login. */
    @Test
    public void kakaoSignUpThenLogin() throws Exception {
        System.setProperty("kakao.userId", "4242");
        System.setProperty("kakao.nickname", "카카오");
        try (MemberTestRun run = new MemberTestRun()) {
            run.open(LoginActivity.class);
            run.steps("click:btn_activity_login_register", "click:btn_activity_registermember_kakao",
                    "text:etx_fragment_mandatory_email=kakao@example.com", "click:btn_fragment_mandatory_email");
            run.steps("text:etx_fragment_mandatory_email_cert=" + run.code("email kakao@example.com"),
                    "click:btn_fragment_mandatory_email_cert");
            run.finishSignUp("카카오친구");
            MemberRoutes.Member m = run.members.byEmail("4242");
            assertEquals("KAKAO", m.snstype);
            assertEquals("kakao@example.com", m.userEmail);

            run.steps("click:btn_activity_login_kakao");
            assertEquals(MainActivity.class, run.runner.current().getClass());
            assertEquals(m.idx, UserPrefs.getUserIdx(run.runner.app));
        }
    }

    /** Naver sign-up with the Naver account's profile, then a Naver login. */
    @Test
    public void naverSignUpThenLogin() throws Exception {
        System.setProperty("naver.accessToken", "naver-sample-token");
        try (MemberTestRun run = new MemberTestRun()) {
            run.open(LoginActivity.class);
            run.steps("click:btn_activity_login_register", "click:btn_activity_registermember_naver");
            run.finishSignUp("네이버친구");
            MemberRoutes.Member m = run.members.byEmail("naver.user@example.com");
            assertEquals("NAVER", m.snstype);
            assertEquals("네이버", m.username);

            run.steps("click:btn_activity_login_naver");
            assertEquals(MainActivity.class, run.runner.current().getClass());
            assertEquals(m.idx, UserPrefs.getUserIdx(run.runner.app));
        }
    }
}
