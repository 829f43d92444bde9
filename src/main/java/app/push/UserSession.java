package app.push;

import androidx.annotation.Nullable;

import com.cynovio.android.push.fcm.FirebasePushService;

import java.util.HashMap;
import java.util.Map;

import pushprefs.PushPreferences;

/**
 * One push project's session in this process: its configuration, push service, user id and last
 * agreement. Creating one stores the configuration, so receivers started later find it.
 */
public class UserSession {
    private static final Map<String, UserSession> sessions = new HashMap<>();

    private final String pushType;
    private final PushConfiguration configuration;
    private PushProvider service;
    private String userId;
    private PushAgreement latestAgreement;

    private UserSession(String pushType, PushConfiguration configuration) {
        this.pushType = pushType;
        this.configuration = configuration;
    }

    @Nullable
    public static synchronized UserSession getInstance(String appKey) {
        return sessions.get(appKey);
    }

    public static synchronized UserSession newInstance(String pushType, PushConfiguration configuration) {
        PushPreferences.getPreferences(configuration.getContext()).putConfiguration(configuration);
        UserSession session = new UserSession(pushType, configuration);
        sessions.put(configuration.getAppKey(), session);
        return session;
    }

    public String getPushType() {
        return pushType;
    }

    public PushConfiguration getConfiguration() {
        return configuration;
    }

    /** The push service of this session's push type; FCM is the one this app ships. */
    public synchronized PushProvider getService() {
        if (service == null && "FCM".equals(pushType)) {
            service = new FirebasePushService(configuration.getContext());
        }
        return service;
    }

    public String getLatestToken() {
        return PushPreferences.getPreferences(configuration.getContext()).getToken(configuration.getContext(), pushType);
    }

    /** This app registers no tenants. */
    @Nullable
    public PushUser getTenant() {
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PushAgreement getLatestAgreement() {
        return latestAgreement;
    }

    void setLatestAgreement(PushAgreement agreement) {
        this.latestAgreement = agreement;
    }
}
