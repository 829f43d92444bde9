package push.analytics.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cynovio.android.push.analytics.Analytics;
import com.cynovio.android.push.analytics.AnalyticsEvent;
import com.cynovio.android.push.analytics.util.QueueFile;
import com.cynovio.android.push.fcm.FirebaseMessageReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import app.push.PushConfiguration;
import app.push.CynoVioPush;
import stubserver.PushRoutes;
import stubserver.StubServer;

/** A delivered push's RECEIVED receipt goes through the queue file to the receipt collector. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptQueueTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private PushRoutes push;

    /** Ends the queue manager of an earlier app run (its sender thread), as a process restart does. */
    private static void restartQueue() throws Exception {
        Field instance = AnalyticsQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object running = instance.get(null);
        if (running != null) {
            Method stop = AnalyticsQueueManager.class.getDeclaredMethod("stopSender");
            stop.setAccessible(true);
            stop.invoke(running);
            instance.set(null, null);
        }
    }

    @Before
    public void start() throws Exception {
        restartQueue();
        server = StubServer.start();
        push = server.area(PushRoutes.class);
        CynoVioPush.initialize("FCM", PushConfiguration.newBuilder(app, push.appKey).build());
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

    private void deliver(String messageId) {
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm").setMessageId(messageId)
                .addData("title", "급식").addData("body", "오늘의 메뉴").addData("type", "일반")
                .addData("messageDeliveryReceipt", "true")
                .addData("messageDeliveryReceiptData", "{\"messageId\":\"" + messageId + "\"}").build();
        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onMessageReceived(message);
    }

    @Test
    public void receivedPushIsReportedToTheCollector() throws Exception {
        deliver("m1");
        await(() -> !push.receipts.isEmpty());
        JSONObject receipt = push.receipts.get(0);
        assertEquals("RECEIVED", receipt.getString("event"));
        assertEquals("m1", receipt.getJSONObject("messageDeliveryReceiptData").getString("messageId"));
    }

    @Test
    public void receiptWaitsInTheQueueFileWhileTheCollectorIsDown() throws Exception {
        push.collectorUp = false;
        deliver("m2");
        File queue = new File(app.getFilesDir(), "cynovio/push/analytics-queue");
        await(() -> queue.length() > 0 && server.calls().stream().anyMatch(c -> c.startsWith("collector-push")));
        Thread.sleep(200);
        assertTrue(push.receipts.isEmpty());

        // The app is restarted while the collector is still down: the receipt is in the queue file.
        restartQueue();
        Thread.sleep(100);
        QueueFile file = new QueueFile(queue, 4096 * 5, true);
        file.open();
        assertFalse(file.isEmpty());
        AnalyticsEvent stored = new AnalyticsEventSerializer().deserialize(file.peek());
        assertEquals("RECEIVED", stored.getEventType());
        file.close();

        push.collectorUp = true;
        Analytics.initialize(app);
        await(() -> !push.receipts.isEmpty());
        assertEquals("m2", push.receipts.get(0).getJSONObject("messageDeliveryReceiptData").getString("messageId"));
    }
}
