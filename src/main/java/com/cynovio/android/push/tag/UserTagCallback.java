package com.cynovio.android.push.tag;

import app.push.PushResult;

import java.util.Set;

/** Result of a user tag operation: the user's tags on the server after it, or null on failure. */
public interface UserTagCallback {
    void onResult(PushResult result, Set<String> tagIds);
}
