// Stand-in for the Naver login SDK (not served by any registry): a sign-in service, not rebuilt.
// It signs in the account this machine is configured with (system property naver.accessToken) and
// holds the app's context; nothing is sent to Naver.
package com.navercorp.nid;

import android.app.Activity;
import android.content.Context;

import com.navercorp.nid.oauth.util.NidOAuthCallback;

public final class NidOAuth {
    public static final NidOAuth INSTANCE = new NidOAuth();
    private Context context;
    private String accessToken;

    private NidOAuth() {
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }

    public void requestLogin(Activity activity, NidOAuthCallback callback) {
        accessToken = System.getProperty("naver.accessToken");
        if (accessToken == null) {
            callback.onFailure("user_cancel", "no Naver account is configured");
        } else {
            callback.onSuccess();
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void disconnect(NidOAuthCallback callback) {
        accessToken = null;
        callback.onSuccess();
    }
}
