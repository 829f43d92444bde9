/*
 * Callback for token registration; it receives the PushResult and a PushRegistration that may be
 * null.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushRegistration;
import app.push.PushResult;

public interface RegisterTokenCallback {
    void onRegister(@NonNull PushResult pushResult, @Nullable PushRegistration pushRegistration);
}
