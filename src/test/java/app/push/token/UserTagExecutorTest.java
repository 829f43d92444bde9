package app.push.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.push.PushConfiguration;
import app.push.PushResult;
import app.push.UserSession;
import stubserver.PushRoutes;
import stubserver.StubServer;

/** User tags set through UserTagExecutor are kept by the push server and read back. */
@RunWith(RobolectricTestRunner.class)
public class UserTagExecutorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private UserSession session;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        session = UserSession.newInstance("FCM", PushConfiguration.newBuilder(app, server.area(PushRoutes.class).appKey).build());
    }

    @After
    public void stop() {
        server.stop();
    }

    private PushResult run(String action, Set<String> tags, AtomicReference<Set<String>> read) throws Exception {
        AtomicReference<PushResult> result = new AtomicReference<>();
        new UserTagExecutor(app, session, action, tags, (r, tagIds) -> {
            read.set(tagIds);
            result.set(r);
        }).execute();
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void tagsSetAreReadBackFromTheServer() throws Exception {
        session.setUserId("user-7");
        AtomicReference<Set<String>> read = new AtomicReference<>();
        assertTrue(run("SET", new HashSet<>(Arrays.asList("meal", "notice")), read).isSuccess());
        assertTrue(run("REMOVE", new HashSet<>(Arrays.asList("meal")), read).isSuccess());

        assertTrue(run("GET", null, read).isSuccess());
        assertEquals(new HashSet<>(Arrays.asList("notice")), read.get());
        assertEquals(new HashSet<>(Arrays.asList("notice")), server.area(PushRoutes.class).tags.get("user-7"));
    }

    @Test
    public void unknownUserIsReportedAsUserIdNotFound() throws Exception {
        session.setUserId("nobody");
        PushResult result = run("GET", null, new AtomicReference<>());
        assertEquals(102, result.getCode());
    }
}
