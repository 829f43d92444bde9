/*
 * Callback for a token-info query; it receives the PushResult and a PushRegistration that may be
 * null.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushRegistration;
import app.push.PushResult;

public interface QueryTokenInfoCallback {
    void onQuery(@NonNull PushResult result, @Nullable PushRegistration registration);
}
