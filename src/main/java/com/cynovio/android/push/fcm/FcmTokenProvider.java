/*
 * Fetches the current FCM registration token from a FirebaseMessaging instance and reports it
 * through the TokenProvider callback. The completion listener runs on the executor the caller
 * supplies, and the result carries the token only when the task succeeded, together with any
 * exception the task reports.
 */
package com.cynovio.android.push.fcm;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Executor;

/**
 * Provides token to FCM services.
 *
 */
class FcmTokenProvider implements TokenProvider {

    private final FirebaseMessaging firebaseMessaging;

    /**
     * Takes a supplied FirebaseMessaging instance; the no-argument constructor passes the default
     * instance through here.
     */
    FcmTokenProvider(FirebaseMessaging firebaseMessaging) {
        this.firebaseMessaging = firebaseMessaging;
    }

    FcmTokenProvider() {
        this(FirebaseMessaging.getInstance());
    }

    @Override
    public void fetchToken(@NonNull Executor executor, @NonNull final TokenCallback callback) {
        firebaseMessaging.getToken().addOnCompleteListener(executor, new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // A failed task gives a null token, which makes TokenResult.isSuccessful() return
                // false.
                String token = task.isSuccessful() ? task.getResult() : null;

                callback.onResult(new TokenResult(token, task.getException()));
            }
        });
    }
}
