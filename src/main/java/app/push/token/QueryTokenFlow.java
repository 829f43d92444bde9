/*
 * Looks up the server's registration record for the token this session last stored and hands the
 * outcome to a QueryTokenInfoCallback. execute reports code 105 at once when no token is stored.
 * Otherwise it builds the token key, appending a tenant suffix when the session has a tenant, and
 * sends it with the push type through UserTagApi.query. Success passes the returned
 * PushRegistration on. Failure becomes code 105 for server code 40401 or 104 otherwise, is traced,
 * and every outcome goes through notifyQueryResult.
 */
package app.push.token;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.cynovio.android.push.CynoVioPushException;
import com.cynovio.android.push.QueryTokenInfoCallback;
import com.cynovio.android.push.flow.PushFlow;

import util.UiThreadUtils;

import app.push.PushConfiguration;
import app.push.PushRegistration;
import app.push.PushResult;
import app.push.PushUser;
import app.push.UserSession;
import app.push.registration.TokenInfoRequest;
import app.push.registration.UserTagApi;

import app.push.trace.Tracer;

public final class QueryTokenFlow implements PushFlow {
    @NonNull
    private final Context context;
    @NonNull
    private final UserSession pushClient;
    @NonNull
    private final QueryTokenInfoCallback queryCallback;

    public QueryTokenFlow(@NonNull Context context, @NonNull UserSession pushClient,
                          @NonNull QueryTokenInfoCallback callback) {
        this.context = context;
        this.pushClient = pushClient;
        this.queryCallback = callback;
    }

    /**
     * Logs a failed lookup under the QUERY tag with the session's push type, so the trace shows
     * the token key that was actually sent.
     */
    private void traceQueryError(String userId, String token, String message) {
        Tracer.traceError(context, "QUERY", message, pushClient.getPushType(),
                          userId, token, null, null);
    }

    /**
     * Every outcome of execute, including the early return, is posted through UiThreadUtils rather
     * than calling the callback directly on the current thread.
     */
    private void notifyQueryResult(final PushResult result, final PushRegistration registration) {
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                queryCallback.onQuery(result, registration);
            }
        });
    }

    @AnyThread
    @Override
    public void execute() {
        PushConfiguration configuration = pushClient.getConfiguration();
        final String pushType = pushClient.getPushType();

        // Covers both null and empty tokens: no request is made, and the code is the same one used
        // for server code 40401.
        if (TextUtils.isEmpty(pushClient.getLatestToken())) {
            notifyQueryResult(new PushResult(105, "Token has never been registered."), null);
            return;
        }

        String distinctToken;
        PushUser tenant = pushClient.getTenant();
        // The key must match the form RegisterTokenFlow registers: token abc with tenant id t1
        // becomes abc#tenant=t1.
        if (tenant != null) {
            distinctToken = pushClient.getLatestToken() + "#tenant=" + tenant.getId();
        }
        else {
            distinctToken = pushClient.getLatestToken();
        }

        TokenInfoRequest request = new TokenInfoRequest(distinctToken, pushType);

        // 토큰정보 요청
        UserTagApi userTagApi = new UserTagApi(context, configuration.getServiceZone());
        userTagApi.query(configuration.getAppKey(), request, new com.cynovio.android.push.api.PushApiCallback<PushRegistration>() {
            @Override
            public void onSuccess(PushRegistration registration) {
                // 등록된 토큰정보 획득
                notifyQueryResult(PushResult.newSuccess(), registration);
            }

            @Override
            public void onFailure(CynoVioPushException exception) {
                // Any failure other than 40401 reports 104.
                int resultCode = 104;
                // 40401: 등록된 토큰정보가 없음
                if (exception.getCode() == 40401) {
                    resultCode = 105;
                }
                traceQueryError(pushClient.getUserId(), distinctToken, "Failed to get tokeninfo.");
                PushResult result = new PushResult(resultCode, exception.getMessage(), exception);
                notifyQueryResult(result, null);
            }
        });
    }
}
