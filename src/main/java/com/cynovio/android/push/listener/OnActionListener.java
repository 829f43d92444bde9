package com.cynovio.android.push.listener;

/** Told when the user taps a button of a push notification. */
public interface OnActionListener extends PushListener {
    void onAction(PushAction action);
}
