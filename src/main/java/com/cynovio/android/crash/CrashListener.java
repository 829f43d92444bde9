/*
 * Single-method callback contract that receives a non-null CrashReport.
 */
package com.cynovio.android.crash;

import androidx.annotation.NonNull;

import app.crash.CrashReport;

public interface CrashListener {

    void onCrash(@NonNull CrashReport report);
}
