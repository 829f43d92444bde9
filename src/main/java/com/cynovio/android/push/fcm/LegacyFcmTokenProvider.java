/*
 * Fetches the FCM token through the older FirebaseInstanceId API by reflection, so no compile-time
 * reference to those classes is needed. getInstance().getInstanceId() returns a Task whose
 * InstanceIdResult holds the token, and the completion listener is attached on the given executor.
 * A reflection failure is also reported on that executor, as a TokenResult with a null token.
 */
package com.cynovio.android.push.fcm;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import pushutil.ReflectionUtils;

/**
 * Provides legacy token to FCM services.
 *
 */
class LegacyFcmTokenProvider implements TokenProvider {

    @Override
    public void fetchToken(@NonNull Executor executor, @NonNull final TokenCallback callback) {
        // Used when FirebaseMessaging has no getToken();
        // fetches the token from the legacy FirebaseInstanceId through reflection
        try {
            // Class.forName throws when FirebaseInstanceId is not on the classpath, which lands in
            // the catch below.
            Class<?> cls = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            Object instanceId = cls.getMethod("getInstance").invoke(null);
            Object instance = cls.getMethod("getInstanceId").invoke(instanceId);

            // addOnCompleteListener is looked up on Task and invoked on the returned task object,
            // so the Executor overload runs the listener on the caller's executor.
            Method method = ReflectionUtils.getMethod(Task.class, "addOnCompleteListener", new Class[]{Executor.class, OnCompleteListener.class});
            ReflectionUtils.invoke(instance, method, executor, new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    String token = null;
                    if (task.isSuccessful()) {
                        Object result = task.getResult();
                        if (result != null) {
                            try {
                                // InstanceIdResult is resolved by name for the same reason, so
                                // getToken is reached without referencing that type.
                                token = (String) Class.forName("com.google.firebase.iid.InstanceIdResult")
                                        .getMethod("getToken").invoke(result);
                            } catch (Exception e) {
                                callback.onResult(new TokenResult(null, e));
                            }
                        }
                    }

                    callback.onResult(new TokenResult(token, task.getException()));
                }
            });
        } catch (final Exception e) {
            // Posting to the executor keeps the callback off the calling thread, matching the
            // success path, where the listener also runs on that executor.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(new TokenResult(null, e));
                }
            });
        }
    }
}
