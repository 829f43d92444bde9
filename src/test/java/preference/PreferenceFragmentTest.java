package preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.util.ServerConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import start.FoodTime.activity.member.register.ServiceTermActivity;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** The terms screen shows the terms page, which the server serves. */
    @Test
    public void opensTerms() throws Exception {
        AppRunner runner = app.open(new Intent(RuntimeEnvironment.getApplication(), ServiceTermActivity.class));

        String url = shadowOf((WebView) runner.find("wv_activity_service_term")).getLastLoadedUrl();
        assertEquals(new ServerConfig().getServiceTermURL(), url);
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("서비스 이용약관"));
        }
    }
}
