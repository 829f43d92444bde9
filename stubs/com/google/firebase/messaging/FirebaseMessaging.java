// Stand-in for firebase-messaging's FirebaseMessaging (served, 22.0.0, but its getToken() needs a
// configured FirebaseApp and Google Play services to issue the token, and Robolectric has neither).
// It plays Play services' part for the members the app calls: getInstance(), and getToken(), which
// issues this app instance's token once and returns it on every later call.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final String token = "fcm-" + UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
