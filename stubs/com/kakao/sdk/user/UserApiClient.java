// Stand-in for the Kakao SDK v2 user API (not served by any registry): a sign-in service, not rebuilt.
// It signs in the Kakao account this machine is configured with (system properties kakao.userId and
// kakao.nickname); nothing is sent to Kakao. There is no KakaoTalk app, so login goes by account.
package com.kakao.sdk.user;

import android.content.Context;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UserApiClient {
    private static final UserApiClient instance = new UserApiClient();
    private User user;

    public static UserApiClient getInstance() {
        return instance;
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        return false;
    }

    public void loginWithKakaoTalk(Context context, Function2<OAuthToken, Throwable, Unit> callback) {
        loginWithKakaoAccount(context, callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<OAuthToken, Throwable, Unit> callback) {
        String id = System.getProperty("kakao.userId");
        if (id == null) {
            user = null;
            callback.invoke(null, new IllegalStateException("no Kakao account is configured"));
        } else {
            user = new User(Long.parseLong(id), System.getProperty("kakao.nickname", ""));
            callback.invoke(new OAuthToken(), null);
        }
    }

    public void me(Function2<User, Throwable, Unit> callback) {
        if (user == null) {
            callback.invoke(null, new IllegalStateException("not signed in to Kakao"));
        } else {
            callback.invoke(user, null);
        }
    }
}
