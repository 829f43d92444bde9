/*
 * Asks the server to drop the registration of the token this session last stored and reports the
 * outcome to an UnregisterTokenCallback. execute treats an empty stored token as already
 * unregistered and reports code 0 without a request. Otherwise it forms the token key, with a
 * tenant suffix when there is a tenant, and sends it paired with the push type through
 * UserTagApi.unregister. Success passes on the token string the server returns; failure is traced
 * and reported as 104 with a null token. Results are delivered through notifyUnregisterResult.
 */
package app.push.token;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.cynovio.android.push.CynoVioPushException;
import com.cynovio.android.push.UnregisterTokenCallback;
import com.cynovio.android.push.flow.PushFlow;

import util.UiThreadUtils;

import app.push.PushConfiguration;
import app.push.PushResult;
import app.push.PushUser;
import app.push.UserSession;
import app.push.registration.StringPair;
import app.push.registration.UserTagApi;

import app.push.trace.Tracer;

public final class UnregisterTokenFlow implements PushFlow {
    @NonNull
    private final Context context;
    @NonNull
    private final UserSession pushClient;
    @NonNull
    private final UnregisterTokenCallback unregisterCallback;

    public UnregisterTokenFlow(@NonNull Context context, @NonNull UserSession pushClient,
                               @NonNull UnregisterTokenCallback callback) {
        this.context = context;
        this.pushClient = pushClient;
        this.unregisterCallback = callback;
    }

    /**
     * Here the first argument becomes the trace tag and the exception is attached, unlike the
     * query flow's helper.
     */
    private void traceUnregisterError(String message, String userId, String token, String resultMessage, Throwable throwable) {
        Tracer.traceError(context, message, resultMessage, pushClient.getPushType(),
                userId, token, null, throwable);
    }

    private void notifyUnregisterResult(final PushResult result, final String registeredToken) {
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unregisterCallback.onUnregister(result, registeredToken);
            }
        });
    }

    @AnyThread
    @Override
    public void execute() {
        PushConfiguration configuration = pushClient.getConfiguration();

        // For a null or empty token no request is made, and the callback gets code 0 with a null
        // token.
        if (TextUtils.isEmpty(pushClient.getLatestToken())) {
            notifyUnregisterResult(new PushResult(0, "Already a token has been unregistered."), null);
            return;
        }

        String distinctToken;
        PushUser tenant = pushClient.getTenant();
        // Same key form as at registration: token abc with tenant t1 is sent as abc#tenant=t1.
        if (tenant != null) {
            distinctToken = pushClient.getLatestToken() + "#tenant=" + tenant.getId();
        }
        else {
            distinctToken = pushClient.getLatestToken();
        }

        StringPair request = new StringPair(pushClient.getPushType(), distinctToken);

        // 토큰해지 요청
        final String token = distinctToken;
        UserTagApi userTagApi = new UserTagApi(context, configuration.getServiceZone());
        userTagApi.unregister(configuration.getAppKey(), request, new com.cynovio.android.push.api.PushApiCallback<String>() {
            @Override
            public void onSuccess(String registeredToken) {
                // 토큰해지 성공
                notifyUnregisterResult(PushResult.newSuccess(), registeredToken);
            }

            @Override
            public void onFailure(CynoVioPushException exception) {
                // 토큰해지 실패
                PushResult result = new PushResult(104,
                        exception.getMessage(), exception);

                // Traces the session's user id and the suffixed key, then reports 104 with a null
                // token.
                traceUnregisterError("UNREGISTER", pushClient.getUserId(), token, "Failed to unregister token.", exception);
                notifyUnregisterResult(result, null);
            }
        });
    }
}
