package stubserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import start.FoodTime.AppRunner;
import start.FoodTime.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutesTest {
    @Rule
    public final StandInServer stand = new StandInServer();

    /** A signing certificate whose hash the server was not given: the app shows its error and closes. */
    @Test
    public void unapprovedSigningCertificateClosesTheApp() throws Exception {
        stand.server.area(LaunchRoutes.class).approvedAppKeys.clear();
        AppRunner runner = new AppRunner(stand.server, System.out);
        runner.installSigningCertificate(new File("stubs/data/app-signing.pem"));
        runner.launch();
        System.out.print(runner.screen());
        assertTrue(stand.server.calls().contains("api.example/API/chkAppType.asp"));
        assertTrue(runner.screen().contains(runner.app.getString(app.resource.StringRes.app_error)));
        runner.step("button:" + DialogInterface.BUTTON_POSITIVE);
        assertNull(runner.current());
        assertFalse(stand.server.calls().contains("api.example/API/get_badword_list.asp"));
    }
}
