package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.api2.ServerApi;
import http.ResponseCallback;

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
        String[] body = new String[1];
        int[] code = {-1};
        ServerApi.getbadwordlist(new ResponseCallback() {
            @Override
            public void onResponse(int c, String b) {
                code[0] = c;
                body[0] = b;
            }
        });
        for (int i = 0; i < 500 && code[0] < 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(200, code[0]);
        assertEquals("bad", new JSONObject(body[0]).getJSONArray("data").getJSONObject(0).getString("word"));
        assertTrue(server.calls().contains("api.example/API/get_badword_list.asp"));
    }
}
