package com.cynovio.android.push.listener;

import com.cynovio.android.push.message.CynoVioPushMessage;

/** Told when the user taps a push notification. */
public interface OnClickListener extends PushListener {
    void onClick(CynoVioPushMessage message);
}
