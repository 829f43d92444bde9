package com.cynovio.android.push.listener;

/**
 * A listener the app registers with the push SDK, one per type of event.
 */
public interface PushListener {
    enum Type {
        CLICK_NOTIFICATION, RECEIVE_ACTION, RECEIVE_MESSAGE, DEPRECATED_RECEIVE_ACTION
    }
}
