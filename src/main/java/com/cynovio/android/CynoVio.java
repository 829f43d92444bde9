package com.cynovio.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Entry point of the SDK: started once by the Application, then holds the user id.
 */
public final class CynoVio {
    public static void initialize(@NonNull Context context) {
        SdkCore.getInstance().initialize(context);
    }

    public static void setUserId(@Nullable String userId) {
        SdkCore.getInstance().setUserId(userId);
    }

    @Nullable
    public static String getUserId() {
        return SdkCore.getInstance().getUserId();
    }
}
