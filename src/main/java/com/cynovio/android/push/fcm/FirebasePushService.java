/*
 * Implements the FCM PushProvider. Construction initializes Analytics and records usage,
 * getPushType names the provider "FCM", and requestToken gets a token from the TokenProvider that
 * TokenProviders selects. Fetching runs on one shared background thread. The outcome is turned
 * into a PushResult and handed to the caller's callback on the UI thread.
 */
package com.cynovio.android.push.fcm;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.audit.AuditLogger;
import com.cynovio.android.push.RequestTokenCallback;
import com.cynovio.android.push.analytics.Analytics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.push.PushLogger;
import app.push.PushProvider;
import app.push.PushResult;
import util.UiThreadUtils;

/**
 * FirebasePushService provides a service to get a token for FCM.
 *
 */
public class FirebasePushService extends PushProvider {

    // Log tag.
    private static final String TAG = FirebasePushService.class.getSimpleName();

    /**
     * Static and single-threaded, so token callbacks from every instance run one at a time in
     * submission order before moving to the UI thread.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Initializes FirebasePushService with the context.
     *
     * @param context App context.
     */
    public FirebasePushService(@NonNull Context context) {
        super(context);

        Analytics.initialize(context);

        AuditLogger.logUsage(context, "push-fcm");
    }

    /**
     * Returns Push type.
     *
     * @return Push type.
     */
    @Override
    public String getPushType() {
        return "FCM";
    }

    /**
     * Request a token for the service to PushManager.
     *
     * @param context  App context.
     * @param callback Token provider callback
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void requestToken(@NonNull Context context, @NonNull RequestTokenCallback callback) {
        // TokenProviders picks the provider once per process, so repeated requests reuse the same
        // FcmTokenProvider or LegacyFcmTokenProvider.
        TokenProviders.getProvider().fetchToken(EXECUTOR, new TokenProvider.TokenCallback() {
            @Override
            public void onResult(@NonNull final TokenProvider.TokenResult result) {
                // Switches to the UI thread, so the caller's onReceive runs there whichever thread
                // the provider completed on.
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure covers both an exception and a missing token; for example, an
                        // exception with message "timeout" yields "Fail to get a token caused by
                        // timeout" with code 101.
                        if (!result.isSuccessful()) {
                            Exception e = result.getException();
                            String message = "Fail to get a token";
                            if (e != null) {
                                message += String.format(" caused by %s", e.getMessage());
                            }

                            PushLogger.error(TAG, message, e);

                            callback.onReceive(new PushResult(101, message, e), null);
                            return;
                        }

                        String token = result.getToken();
                        // Both failure paths use code 101, so callers can tell them apart only by
                        // the message.
                        PushResult pushResult = token != null ? PushResult.newSuccess() : new PushResult(101, "Fail to get a token (token is null)");
                        callback.onReceive(pushResult, token);
                    }
                });
            }
        });
    }
}
