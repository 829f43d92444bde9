package com.cynovio.android.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.cynovio.android.push.listener.PushAction;
import com.cynovio.android.push.message.CynoVioPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's own rich notification, and its buttons reported to the app's action listener. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    @Test
    public void dismissButtonClosesTheNotificationAndTellsTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<PushAction> heard = new AtomicReference<>();
        PushNotifications.setOnActionListener(heard::set);

        Map<String, String> data = new HashMap<>();
        data.put("richMessage", "{\"buttons\":[{\"buttonType\":\"DISMISS\",\"name\":\"닫기\"},"
                + "{\"buttonType\":\"OPEN_APP\",\"name\":\"열기\"}]}");
        PushNotifications.notify(app, new CynoVioPushMessage(app, "FCM", "급식", "오늘의 메뉴", data));

        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (long end = System.currentTimeMillis() + 10000; manager.getAllNotifications().isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals("급식", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, notification.actions.length);
        assertEquals("닫기", notification.actions[0].title.toString());

        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushAction.ActionType.DISMISS, heard.get().getActionType());
        assertTrue(manager.getAllNotifications().isEmpty());
    }

    /** A message recreated from a parcel, as an intent carries it, still gives its context. */
    @Test
    public void parcelledMessageKeepsItsContext() {
        Application app = RuntimeEnvironment.getApplication();
        Parcel parcel = Parcel.obtain();
        new CynoVioPushMessage(app, "FCM", "급식", "오늘의 메뉴", new HashMap<>()).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertSame(app, CynoVioPushMessage.CREATOR.createFromParcel(parcel).getContext());
    }
}
