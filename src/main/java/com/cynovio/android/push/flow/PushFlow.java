package com.cynovio.android.push.flow;

/**
 * One push SDK operation (register, query, unregister, tags), run by execute().
 */
public interface PushFlow {
    void execute();
}
