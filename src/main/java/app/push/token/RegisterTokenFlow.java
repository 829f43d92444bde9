/*
 * Obtains a push token from the session's push service, registers it with the server together with
 * user, agreement and device data, then looks up the stored record and hands that to a
 * RegisterTokenCallback. execute resolves the user id, tenant id and latest token from the
 * session. When the user id or agreement is missing, it first queries the existing registration to
 * inherit them; otherwise it goes straight to requestToken2. requestToken2 fills any gaps that
 * remain, registers, saves the raw token in PushPreferences and ends with queryToken. The fields
 * are shared across these asynchronous steps: values set in one callback are read by the next, and
 * agreement keeps its filled-in value after a run.
 */
package app.push.token;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.TimeZone;
import util.StringUtils;
import util.UiThreadUtils;

import com.cynovio.android.push.CynoVioPushException;
import com.cynovio.android.push.QueryTokenInfoCallback;
import com.cynovio.android.push.RegisterTokenCallback;
import com.cynovio.android.push.RequestTokenCallback;
import com.cynovio.android.push.flow.PushFlow;

import app.device.DeviceIdProvider;

import app.push.PushAgreement;
import app.push.PushConfiguration;
import app.push.PushRegistration;
import app.push.PushResult;
import app.push.PushUser;
import app.push.UserSession;
import app.push.registration.TokenInfoRequest;
import app.push.registration.UserTagApi;
import pushprefs.PushPreferences;

import java.util.HashMap;
import java.util.Map;

import app.push.trace.Tracer;

public final class RegisterTokenFlow implements PushFlow {
    @NonNull
    private final Context context;
    @NonNull
    private final UserSession pushClient;
    /**
     * Null means the caller gave none; it is then filled from the existing registration, then the
     * session's latest agreement, then PushAgreement.defaultAgreement().
     */
    @Nullable
    private PushAgreement agreement;
    /**
     * Set from the session, or from the tenant when there is one; a missing value is taken from
     * the existing registration, then from the device id.
     */
    @Nullable
    private String userId;
    @Nullable
    private String tenantId;
    /**
     * Stored token key from the session, used both for the lookup and as the old token when the
     * new key differs.
     */
    @Nullable
    private String latestToken;
    @NonNull
    private final RegisterTokenCallback registerCallback;

    public RegisterTokenFlow(@NonNull Context context, @NonNull UserSession pushClient,
                             @Nullable PushAgreement agreement, @NonNull RegisterTokenCallback callback) {
        this.context = context;
        this.pushClient = pushClient;
        this.agreement = agreement;
        this.registerCallback = callback;
    }

    @AnyThread
    @Override
    public void execute() {
        userId = pushClient.getUserId();
        latestToken = pushClient.getLatestToken();

        PushUser tenant = pushClient.getTenant();
        if (tenant != null) {
            tenantId = tenant.getId();
            // The tenant's user id replaces the session's even when it is empty, and an empty
            // value then sends execute down the lookup path.
            userId = tenant.getUserId();
            // An empty stored token gets no suffix, so queryToken still sees it as empty and
            // answers 105 without a request.
            if (!TextUtils.isEmpty(latestToken)) {
                latestToken = latestToken + "#tenant=" + tenantId;
            }
        }

        // userId 또는 agreement 가 없는 경우, 토큰을 요청하기 전에 TokenInfo 를 확인한다.
        if (StringUtils.isEmpty(userId) || agreement == null) {
            // 1. userId 가 없는 경우, 기존에 등록된 토큰에서 userId 설정이 되어있을 수 있기 때문에 토큰정보 확인
            // 2. agreement 가 생략되어 있는 경우, 기존에 등록된 토큰의 agreement 를 설정해주어야 하므로 토큰정보 확인

            // userId 만 생략된 경우는 기존의 userId 설정을 유지할 수 있음
            // agreement 만 생략된 경우는 기존의 agreement 설정을 유지할 수 있음
            queryThenRequestToken();
        } else {
            requestToken2();
        }
    }

    private void requestToken2() {
        pushClient.getService().requestToken(context, new RequestTokenCallback() {
            @Override
            public void onReceive(@NonNull PushResult result, @Nullable final String token) {
                // A provider failure is passed on unchanged, with the same GET_TOKEN trace as an
                // empty token.
                if (result.isFailure()) {
                    traceRegisterError("GET_TOKEN", token, "Failed to get a token with a push provider", result.getMessage());
                    notifyRegisterResult(result, null);
                    return;
                }

                // A successful result without a token is reported as code 101.
                if (StringUtils.isEmpty(token)) {
                    traceRegisterError("GET_TOKEN", token, "Failed to get a token with a push provider", result.getMessage());
                    notifyRegisterResult(new PushResult(101, "Token is null or empty"), null);
                    return;
                }

                // The push device id also serves as the user ID when neither the caller nor an
                // earlier registration supplied one.
                String deviceId = DeviceIdProvider.getDeviceId(context);

                // The tenant suffix goes on the new token so it can be compared with latestToken,
                // which carries the suffix too.
                String distinctToken = token;
                if (tenantId != null) {
                    distinctToken = token + "#tenant=" + tenantId;
                }

                if (StringUtils.isEmpty(userId)) {
                    userId = deviceId;
                }

                // Order of fallbacks is the caller's agreement, then the one from the existing
                // registration, then the session's latest, then the default.
                if (agreement == null) {
                    agreement = pushClient.getLatestAgreement();
                    if (agreement == null) {
                        agreement = PushAgreement.defaultAgreement();
                    }
                }

                PushConfiguration configuration = pushClient.getConfiguration();
                final String pushType = pushClient.getService().getPushType();

                app.push.registration.PushRegistration.Builder pushRegistrationBuilder = app.push.registration.PushRegistration.builder(distinctToken);
                pushRegistrationBuilder.setAgreement(agreement)
                                       .setCountry(configuration.getCountry())
                                       .setLanguage(configuration.getLanguage())
                                       .setDeviceId(deviceId)
                                       .setPushType(pushType)
                                       .setTimezoneId(TimeZone.getDefault().getID())
                                       .setUserId(userId);

                // Example: latestToken abc#tenant=t1 and new key xyz#tenant=t1 differ, so
                // abc#tenant=t1 is sent as the old token; an unchanged token or no stored token
                // adds nothing.
                if (!StringUtils.isEmpty(latestToken) && !distinctToken.equals(latestToken)) {
                    traceOldToken("REGISTER", distinctToken, latestToken, "Refresh a token");
                    pushRegistrationBuilder.setOldToken(latestToken);
                }

                // 토큰 등록
                UserTagApi userTagApi = new UserTagApi(context, configuration.getServiceZone());
                userTagApi.register(configuration.getAppKey(), pushRegistrationBuilder.build(), new com.cynovio.android.push.api.PushApiCallback<String>() {
                    @Override
                    public void onSuccess(String registeredToken) {
                        // Saves the raw provider token under the push type, without the tenant
                        // suffix, before the follow-up lookup.
                        PushPreferences.getPreferences(context).putToken(context, pushType, token);

                        // The lookup of the key the server returned, not the register call,
                        // supplies the result and registration passed to the caller. A lookup
                        // failure is reported as such even though registration succeeded.
                        queryToken(registeredToken, new QueryTokenInfoCallback() {
                            @Override
                            public void onQuery(@NonNull PushResult queryResult, @Nullable PushRegistration registration) {
                                // 토큰 등록과 토큰 정보 확인에 따른 결과 전달
                                notifyRegisterResult(queryResult, registration);
                            }
                        });
                    }

                    @Override
                    public void onFailure(CynoVioPushException exception) {
                        PushResult registerResult = new PushResult(104,
                                                                   exception.getMessage(), exception);
                        notifyRegisterResult(registerResult, null);
                    }
                });
            }
        });
    }

    /**
     * Calls the callback directly rather than through the UI-thread helper; both callers pass the
     * outcome on through notifyRegisterResult or requestToken2.
     */
    private void queryToken(String token, final QueryTokenInfoCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onQuery(new PushResult(105, "Token has never been registered."), null);
            return;
        }

        final String pushType = pushClient.getPushType();
        PushConfiguration configuration = pushClient.getConfiguration();
        TokenInfoRequest request = new TokenInfoRequest(token, pushType);
        UserTagApi userTagApi = new UserTagApi(context, configuration.getServiceZone());
        userTagApi.query(configuration.getAppKey(), request, new com.cynovio.android.push.api.PushApiCallback<PushRegistration>() {
            @Override
            public void onSuccess(PushRegistration registration) {
                callback.onQuery(PushResult.newSuccess(), registration);
            }

            @Override
            public void onFailure(CynoVioPushException exception) {
                // 40401: 등록된 토큰정보가 없음
                if (exception.getCode() == 40401) {
                    callback.onQuery(new PushResult(105, exception.getMessage(), exception), null);
                } else {
                    callback.onQuery(new PushResult(104, exception.getMessage(), exception), null);
                }
            }
        });
    }

    /**
     * The third argument, named resultCode, is passed to Tracer.log as given, resultMessage goes
     * into a details map under detailMessage, and the current userId field is logged.
     */
    private void traceRegisterError(String description, String token, String resultCode, String resultMessage) {
        Map<String, Object> details = new HashMap<>();
        details.put("detailMessage", resultMessage);
        Tracer.log(context, com.cynovio.android.logger.LogLevel.ERROR, description, resultCode, pushClient.getPushType(), userId, token, details, null);
    }

    private void traceOldToken(String logger, String token, String oldToken, String message) {
        Tracer.traceWithOldToken(context, logger, message, pushClient.getPushType(), userId, token, oldToken);
    }

    private void notifyRegisterResult(final PushResult result, final PushRegistration registration) {
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                registerCallback.onRegister(result, registration);
            }
        });
    }

    private void queryThenRequestToken() {
        // 토큰정보를 요청하여 얻어진 결과를 기반으로 userId 와 agreement 정보를 설정한 후 토큰을 등록한다.
        queryToken(latestToken, new QueryTokenInfoCallback() {
            @Override
            public void onQuery(@NonNull PushResult result, @Nullable PushRegistration registration) {
                // Code 105 means no registration exists yet and does not stop the flow, which goes
                // on with what it has; any other failure ends it.
                if (result.isFailure() && result.getCode() != 105) {
                    notifyRegisterResult(result, null);
                    return;
                }

                if (registration != null) {
                    // Only gaps are filled, so a caller-given user id or agreement always wins
                    // over the stored one.
                    if (StringUtils.isEmpty(userId)) {
                        userId = registration.getUserId();
                    }

                    if (agreement == null) {
                        agreement = registration.getAgreement();
                    }
                }

                requestToken2();
            }
        });
    }
}
