/*
 * Handles FCM callbacks for the SDK. An incoming message is converted to a CynoVioPushMessage and
 * posted to PushMessageDispatcher along with its sender. A refreshed token is registered again:
 * the app key, service zone, country and language saved in PushPreferences are read, and a
 * UserSession for that key is reused or built from them. RegisterTokenFlow then registers the new
 * token, and the outcome is traced together with the previously stored token.
 */
package com.cynovio.android.push.fcm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cynovio.android.Environment;
import com.cynovio.android.CynoVio;
import com.cynovio.android.logger.LogLevel;
import com.cynovio.android.push.RegisterTokenCallback;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.HashMap;
import java.util.Map;

import app.push.PushConfiguration;
import app.push.PushLogger;
import app.push.PushMessageDispatcher;
import app.push.PushRegistration;
import app.push.PushResult;
import app.push.UserSession;
import app.push.trace.Tracer;
import pushprefs.PushPreferences;
import app.push.token.RegisterTokenFlow;

/**
 * FirebaseMessageReceiver receives Firebase message events.
 *
 */
public class FirebaseMessageReceiver extends FirebaseMessagingService {

    // Log tag.
    private static final String TAG = FirebaseMessageReceiver.class.getSimpleName();

    /**
     * Called when a message is received.
     *
     * @param remoteMessage Remote message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Wraps the FCM message so its data payload becomes an CynoVioPushMessage. The sender
        // from getFrom() is passed to the dispatcher as well.
        RemoteMessageWrapper messageWrapper = new RemoteMessageWrapper(remoteMessage);
        // toPushMessage takes the title and body from the data map and passes the whole map along,
        // so the fields read here come from the data payload.
        CynoVioPushMessage pushMessage = messageWrapper.toPushMessage(this);
        PushMessageDispatcher.post(this, pushMessage, remoteMessage.getFrom());
    }

    /**
     * Called when the FCM registration token is updated; registers the new token.
     *
     * @param token New FCM registration token.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        PushPreferences preferences = PushPreferences.getPreferences(this);
        String appKey = preferences.getAppKey();
        Environment serviceZone = preferences.getServiceZone();

        // Without a stored app key and service zone there is nothing to register against, so the
        // token is not sent; a null or empty key counts as missing.
        if (TextUtils.isEmpty(appKey) || serviceZone == null) {
            PushLogger.info(TAG, "It's the first time that you get a token. Or You must initialize the ToastPush by calling ToastPush.initialize(...).");
            return;
        }

        UserSession userSession = UserSession.getInstance(appKey);
        // No in-memory session exists for this key, so a new "FCM" session is built from the
        // stored zone, country and language and given CynoVio's current user ID.
        if (userSession == null) {
            String country = preferences.getCountry();
            String language = preferences.getLanguage();

            PushConfiguration configuration = new PushConfiguration.Builder(this, appKey)
                    .setServiceZone(serviceZone)
                    .setCountry(country)
                    .setLanguage(language)
                    .build();

            userSession = UserSession.newInstance("FCM", configuration);
            userSession.setUserId(CynoVio.getUserId());
        }

        // Read before the flow runs so the trace can record which token is being replaced.
        String previousToken = preferences.getToken(this, "FCM");
        // The third argument is null; the callback only traces the outcome and does not retry on
        // failure.
        RegisterTokenFlow flow = new RegisterTokenFlow(this, userSession, null, new RegisterTokenCallback() {
            @Override
            public void onRegister(@NonNull PushResult result, @Nullable PushRegistration registration) {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("oldToken", previousToken);

                // User ID and token fall back to null when the flow reports no registration.
                Tracer.log(FirebaseMessageReceiver.this, LogLevel.INFO, "REGISTER",
                        "Update FCM token : " + result.getMessage(), "FCM",
                        registration != null ? registration.getUserId() : null,
                        registration != null ? registration.getToken() : null,
                        extraMap,
                        result.getCause());
            }
        });

        // Starts registration; the outcome arrives only through the callback above.
        flow.execute();
    }
}
