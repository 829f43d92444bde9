package com.cynovio.android.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.FoodTime.StandInServer;
import stubserver.PushRoutes;

/** An SDK usage log goes through the logger's queue and batch to the log collector. */
@RunWith(RobolectricTestRunner.class)
public class AuditLoggerTest {
    @Rule
    public final StandInServer stand = new StandInServer();

    @Test
    public void usageLogReachesTheLogCollector() throws Exception {
        PushRoutes push = stand.server.area(PushRoutes.class);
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
