package preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.util.ServerConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The settings row opens the terms page, which the server serves. */
    @Test
    public void opensTerms() throws Exception {
        AppRunner runner = SignedIn.launch(server);
        runner.step("click:btn_view_navigation_setting");
        runner.step("click:ll_fragment_Service");

        String url = shadowOf((WebView) runner.find("wv_activity_service_term")).getLastLoadedUrl();
        assertEquals(new ServerConfig().getServiceTermURL(), url);
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("서비스 이용약관"));
        }
    }
}
