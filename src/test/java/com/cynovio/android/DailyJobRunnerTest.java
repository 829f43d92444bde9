package com.cynovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cynovio.android.application.ActivityLifecycleTracker;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import start.FoodTime.StandInServer;
import stubserver.PushRoutes;

/**
 * With an SDK project named in the manifest, the first activity of the day sends the daily
 * indicator report and the SDK's usage log.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyJobRunnerTest {
    @Rule
    public final StandInServer stand = new StandInServer();

    @Test
    public void firstActivityOfTheDaySendsTheIndicators() throws Exception {
        PushRoutes push = stand.server.area(PushRoutes.class);
        Application app = RuntimeEnvironment.getApplication();
        // A new process: no activity created yet, and the job's last-run store read afresh.
        Field created = ActivityLifecycleTracker.class.getDeclaredField("createdCount");
        created.setAccessible(true);
        created.set(null, 0);
        Field preferences = DailyJobRunner.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(DailyJobRunner.getInstance(), null);
        Bundle metaData = new Bundle();
        metaData.putString("com.toast.sdk.ToastProjectId", push.projectId);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        CynoVio.initialize(app);

        Robolectric.buildActivity(Activity.class).setup();
        // The job ends with the SDK's usage log; its thread is then drained before the next test's server.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && push.logs.stream().noneMatch(l -> "nbi".equals(l.optString("sdkFunction"))); ) {
            Thread.sleep(20);
        }
        CountDownLatch drained = new CountDownLatch(1);
        DailyJobRunner.getInstance().execute2(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));

        assertTrue(stand.server.calls().contains("api-launching.cloud.toast.com/launching/v1/projects/" + push.projectId));
        JSONObject report = push.indicators.get(0);
        assertEquals(push.projectId, report.getString("projectId"));
        assertEquals("appDetail", report.getJSONArray("policies").getString(0));
        assertTrue(push.logs.stream().anyMatch(l -> "nbi".equals(l.optString("sdkFunction"))));
    }
}
