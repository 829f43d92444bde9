package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.api.ApiClientFactory;
import app.api.ApiConfig;
import app.api2.JsonResponseCallback;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(new File("target/no-data"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The app's own client and callback reach the backend host over HTTPS, host name checked. */
    @Test
    public void appClientReachesBackendOverHttps() throws Exception {
        server.area(LaunchRoutes.class).badWords.add("bad");
        JSONObject[] got = new JSONObject[1];
        int[] code = {-1};
        ApiClientFactory.getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(ApiConfig.getBaseUrl() + "API/get_badword_list.asp").post(new FormBody.Builder().build()).build())
                .enqueue(new JsonResponseCallback() {
                    @Override
                    public void onResponse(int c, JSONObject obj) {
                        code[0] = c;
                        got[0] = obj;
                    }
                });
        for (int i = 0; i < 500 && code[0] < 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(200, code[0]);
        assertEquals("bad", got[0].getJSONArray("data").getJSONObject(0).getString("word"));
        assertTrue(server.calls().contains("api.example/API/get_badword_list.asp"));
    }
}
