package start.FoodTime.activity.member;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import start.FoodTime.AppRunner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;
import stubserver.MemberRoutes;
import stubserver.StubServer;

/**
 * For the member tests: the stand-in servers, the app run against them, members put on the server
 * and screens opened as the app opens them.
 */
public final class MemberTestRun implements AutoCloseable {
    public final StubServer server;
    public final MemberRoutes members;
    public final AppRunner runner;

    public MemberTestRun() throws Exception {
        server = StubServer.start();
        members = server.area(MemberRoutes.class);
        runner = new AppRunner(server, System.getenv("MEMBER_TRACE") != null ? System.out : null);
        runner.setOnline(true);
    }

    /** A member as e-mail sign-up leaves one: school 101, grade 2, class 3. */
    public MemberRoutes.Member add(String email, String password, String name, String nickname) {
        MemberRoutes.Member m = new MemberRoutes.Member();
        m.idx = 100 + members.members.size();
        m.email = email;
        m.pwd = AppUtils.getMD5Hash(password);
        m.username = name;
        m.nickname = nickname;
        m.phone = "01012345678";
        m.userEmail = "";
        m.birthDt = "2008-3-5";
        m.allergy = "";
        m.snstype = "EMAIL";
        m.snstoken = "";
        m.joinDate = "2026-01-02";
        m.schools.add(new String[] {"101", "2", "3"});
        members.members.put(m.idx, m);
        return m;
    }

    /** The app's stored state after this member's login. */
    public void loggedIn(MemberRoutes.Member m) {
        UserPrefs.setUserIdx(runner.app, m.idx);
        UserPrefs.setEmail(runner.app, m.email);
        UserPrefs.setLoginType(runner.app, MemberInfo.RegisterType.EMAIL);
        UserPrefs.setLoginState(runner.app, true);
        MemberInfo.setNickName(runner.app, m.nickname);
    }

    /** Starts a screen as the app starts one, and lets it settle. */
    public Activity open(Class<? extends Activity> type) {
        runner.app.startActivity(new Intent(runner.app, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        runner.settle();
        return runner.current();
    }

    public void steps(String... steps) {
        for (String s : steps) {
            runner.step(s);
            if (System.getenv("MEMBER_TRACE") != null) System.out.print(runner.screen() + server.calls() + "\n");
        }
    }

    /**
     * The rest of the sign-up form after the route's own steps: a student, password abcd123!, man,
     * the nickname checked, a birthday, no phone, 푸드타임고등학교 2-3, every consent, register.
     */
    public void finishSignUp(String nickname) {
        steps("click:radio_userType1", "text:etx_fragment_mandatory_memberinfo_password=abcd123!",
                "text:etx_fragment_mandatory_memberinfo_passwordconfirm=abcd123!", "click:rl_fragment_mandatory_memberinfo_man",
                "text:etx_fragment_mandatory_memberinfo_nickname=" + nickname, "click:btn_fragment_mandatory_nickname_check",
                "click:ll_birthday", "click:tv_ok", "click:cb_fragment_mandatory_phone_none",
                "click:tv_fragment_mandatory_memberinfo_search",
                "text:tv_fragment_selectschool_name=푸드타임", "click:btn_fragment_selectschool_search",
                "item:lv_fragment_schoollist=0", "select:spn_grade=2", "select:spn_class=3", "click:tv_register",
                "click:btn_fragment_mandatory_memberinfo_next",
                "click:img_fragment_selection_memberinfo_all_chk", "click:btn_fragment_selection_memberinfo_register");
    }

    /** The last code the server sent to an e-mail or phone ("email x@y" or "phone 010..."), whatever its kbn. */
    public String code(String to) {
        for (java.util.Map.Entry<String, String> e : members.codes.entrySet()) {
            if (e.getKey().startsWith(to)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Override
    public void close() {
        server.stop();
    }
}
