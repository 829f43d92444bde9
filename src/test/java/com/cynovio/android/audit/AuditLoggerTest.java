package com.cynovio.android.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PushRoutes;
import stubserver.StubServer;

/** Job 6: an SDK usage log goes through the logger's queue and batch to the log collector. */
@RunWith(RobolectricTestRunner.class)
public class AuditLoggerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void usageLogReachesTheLogCollector() throws Exception {
        PushRoutes push = server.area(PushRoutes.class);
        // A product nothing else in the process logs (the daily job logs "nbi", push "push-fcm"): once per process.
        AuditLogger.logUsage(RuntimeEnvironment.getApplication(), "l&c");

        for (long end = System.currentTimeMillis() + 10000; push.logs.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(!push.logs.isEmpty());
        JSONObject log = push.logs.get(0);
        assertEquals("sdk-audit", log.getString("logType"));
        assertEquals("INFO", log.getString("logLevel"));
        assertEquals("l&c", log.getString("sdkFunction"));
    }
}
