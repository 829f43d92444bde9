package app.push;

import android.content.Context;

import com.cynovio.android.CynoVio;
import com.cynovio.android.push.RegisterTokenCallback;

import app.push.token.RegisterTokenFlow;

/**
 * The push SDK's entry for the app: set the configuration once, then register the token with the
 * user's agreement and the SDK's user id.
 */
public final class CynoVioPush {
    private static UserSession session;

    public static synchronized void initialize(String pushType, PushConfiguration configuration) {
        session = UserSession.newInstance(pushType, configuration);
    }

    public static synchronized void registerToken(Context context, PushAgreement agreement, RegisterTokenCallback callback) {
        session.setUserId(CynoVio.getUserId());
        if (agreement != null) {
            session.setLatestAgreement(agreement);
        }
        new RegisterTokenFlow(context, session, agreement, callback).execute();
    }
}
