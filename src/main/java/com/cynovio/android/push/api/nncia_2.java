package com.cynovio.android.push.api;

import com.cynovio.android.push.CynoVioPushException;

/**
 * Answer of a push server call: the result, or the server's or network's error.
 */
public interface nncia_2<T> {
    void nncia(T result);

    void nncia(CynoVioPushException exception);
}
