package com.cynovio.android.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.Map;

/**
 * RemoteMessageWrapper wraps a message from Firebase message.
 *
 */
public class RemoteMessageWrapper {

    private RemoteMessage message;

    /**
     * Instantiates a new instance of RemoteMessageWrapper.
     *
     * @param message RemoteMessage for firebase.
     */
    public RemoteMessageWrapper(RemoteMessage message) {
        this.message = message;
    }

    /**
     * Parses the given remote message into {@link CynoVioPushMessage}.
     *
     * @param context Context in which CynoVioPushMessage is created.
     * @return Parcelable CynoVioPushMessage parsed from the message.
     */
    public CynoVioPushMessage toPushMessage(Context context) {
        // Title and body come only from the data payload, and a missing key yields null. The full
        // map is passed on, so other keys stay available.
        Map<String, String> data = message.getData();

        String title = data.get("title");

        String body = data.get("body");

        return new CynoVioPushMessage(context, "FCM", title, body, data);
    }
}
