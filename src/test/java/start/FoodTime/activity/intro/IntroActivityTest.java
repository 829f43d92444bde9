package start.FoodTime.activity.intro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.activity.main.MainAccessActivity;
import start.FoodTime.activity.main.MainActivity;
import stubserver.LaunchRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private StubServer server;
    private AppRunner runner;

    @Before
    public void install() throws Exception {
        server = StubServer.start();
        runner = new AppRunner(server, new PrintStream(OutputStream.nullOutputStream()));
        runner.installSigningCertificate(new File("stubs/data/app-signing.pem"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstRunWalksTheSetupToTheChosenSchoolsHomeThenLaterRunsGoStraightHome() {
        assertTrue(runner.launch() instanceof MainAccessActivity);
        runner.step("click:tv_access_agree");
        runner.step("click:intro_tutorial_set");
        assertTrue(runner.current() instanceof InteoActivity);
        runner.step("click:radio_userType1");
        runner.step("click:rl_fragment_mandatory_memberinfo_man");
        runner.step("text:tv_fragment_selectschool_name=푸드");
        runner.step("click:btn_fragment_selectschool_search");
        runner.step("item:lv_fragment_schoollist=0");
        runner.step("click:btn_fragment_selectallergy_next");
        assertTrue(runner.current() instanceof MainActivity);
        assertTrue(runner.screen(), runner.screen().contains("푸드타임"));

        runner.finishAll();
        assertTrue(runner.launch() instanceof MainActivity);
    }

    /** Leaving a school search that finds nothing before its answer comes closes the app without a crash. */
    @Test
    public void leavingTheSchoolSearchBeforeItsAnswer() {
        runner.launch();
        runner.step("click:tv_access_agree");
        runner.step("click:intro_tutorial_set");
        runner.step("click:radio_userType1");
        runner.step("click:rl_fragment_mandatory_memberinfo_man");
        runner.step("text:tv_fragment_selectschool_name=없는학교");
        runner.find("btn_fragment_selectschool_search").performClick();
        runner.finishAll();
        runner.settle();
        assertNull(runner.current());
        assertTrue(server.calls().contains("api.example/API/schoollist_v3.asp"));
    }

    @Test
    public void refusedCertificateHashShowsTheErrorAndCloses() {
        server.area(LaunchRoutes.class).approvedAppKeys.clear();
        runner.launch();
        assertTrue(runner.screen(), runner.screen().contains("앱을 실행할 수 없습니다."));
        runner.step("button:-1");
        assertNull(runner.current());
        assertFalse(server.calls().contains("api.example/API/get_badword_list.asp"));
    }

    @Test
    public void offlineShowsTheNetworkDialog() {
        runner.setOnline(false);
        runner.launch();
        assertTrue(runner.screen(), runner.screen().contains("네트워크에 연결할 수 없습니다."));
        assertFalse(server.calls().contains("api.example/API/chkAppType.asp"));
    }
}
