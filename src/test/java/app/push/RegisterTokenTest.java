package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cynovio.android.CynoVio;
import com.cynovio.android.push.fcm.FirebaseMessageReceiver;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.resource.StringRes;
import start.FoodTime.AppRunner;
import stubserver.PushRoutes;
import stubserver.StubServer;

/** The token is registered with the user id and agreement, and the marketing choice re-registers it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTokenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private PushRoutes push;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        push = server.area(PushRoutes.class);
        CynoVio.initialize(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private PushResult register(boolean marketing) throws Exception {
        // As IntroActivity.initPushService and PushAlarmSetting.setValue do.
        CynoVioPush.initialize("FCM", PushConfiguration.newBuilder(app, app.getString(StringRes.toast_app_key)).build());
        CynoVio.setUserId("android-id-1");
        AtomicReference<PushResult> result = new AtomicReference<>();
        CynoVioPush.registerToken(app, PushAgreement.newBuilder(true).setAllowAdvertisements(marketing).build(),
                (r, registration) -> result.set(r));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void registersTokenAndMarketingChoice() throws Exception {
        assertTrue(register(true).isSuccess());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        JSONObject held = push.tokens.get(token);
        assertEquals("android-id-1", held.getString("uid"));
        assertTrue(held.getBoolean("isAdAgreement"));
        assertEquals("FCM", held.getString("pushType"));

        assertTrue(register(false).isSuccess());
        assertFalse(push.tokens.get(token).getBoolean("isAdAgreement"));
        assertEquals(1, push.tokens.size());
    }

    @Test
    public void newTokenFromFirebaseIsRegisteredWithTheStoredConfiguration() throws Exception {
        register(true);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        JSONObject held = push.tokens.get(token);
        held.put("isAdAgreement", false); // the marketing choice on the server changed since this registration

        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onNewToken(token);

        await(() -> push.tokens.get(token) != held);
        // The agreement already on the server is kept: with none given, the flow reads it first.
        assertFalse(push.tokens.get(token).getBoolean("isAdAgreement"));
    }

    @Test
    public void newTokenBeforeAnyConfigurationIsDropped() throws Exception {
        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onNewToken("t1");
        AppRunner.settle(server);
        assertFalse(server.calls().stream().anyMatch(call -> call.endsWith("/tokens")));
    }
}
