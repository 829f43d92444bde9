// Stand-in for the older Kakao SDK's login session (not served by any registry): a sign-in service,
// not rebuilt. A callback added to it hears, on the main thread, that the session opened when this
// machine is configured with a Kakao account (system property kakao.userId), or that it failed.
package com.kakao.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public final class Session {
    private static final Session currentSession = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();

    public static Session getCurrentSession() {
        return currentSession;
    }

    public boolean isOpened() {
        return System.getProperty("kakao.userId") != null;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!callbacks.contains(callback)) {
                return;
            }
            if (isOpened()) {
                callback.onSessionOpened();
            } else {
                callback.onSessionOpenFailed(new KakaoException("no Kakao account is configured"));
            }
        });
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
