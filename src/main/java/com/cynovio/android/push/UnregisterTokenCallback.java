/*
 * Callback for token unregistration; it receives the PushResult and a token that may be null.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushResult;

public interface UnregisterTokenCallback {
    void onUnregister(@NonNull PushResult pushResult, @Nullable String token);
}
