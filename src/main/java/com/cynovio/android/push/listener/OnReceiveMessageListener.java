package com.cynovio.android.push.listener;

import com.cynovio.android.push.message.CynoVioPushMessage;

/** Told when a push message arrives. */
public interface OnReceiveMessageListener extends PushListener {
    void onReceive(CynoVioPushMessage message, boolean isForeground);
}
