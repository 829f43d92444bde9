/*
 * Single-method contract that produces a value of any type from a Context.
 */
package com.cynovio.android.indicator.data;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DataProvider {

    Object provide(@NonNull Context context);
}
