package com.cynovio.android.push.api;

import com.cynovio.android.push.CynoVioPushException;

/**
 * Answer of a push server call: the result, or the server's or network's error.
 */
public interface PushApiCallback<T> {
    void onSuccess(T result);

    void onFailure(CynoVioPushException exception);
}
