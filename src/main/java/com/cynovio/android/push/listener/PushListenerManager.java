package com.cynovio.android.push.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.UiThreadUtils;

import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Push listener manager.
 */
public class PushListenerManager {

    /**
     * The holder class delays creating the singleton until the first getInstance call. JVM class
     * initialization ensures it is created only once across threads.
     */
    private static class InstanceHolder {
        static final PushListenerManager INSTANCE = new PushListenerManager();
    }

    /**
     * Get instance push listener manager.
     *
     * @return the push listener manager
     */
    public static PushListenerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holds at most one listener per PushListener.Type. setListener replaces any previous listener
     * for the same type.
     */
    private Map listeners;

    private PushListenerManager() {
        listeners = new HashMap();
    }

    /**
     * Gets listener.
     *
     * @param type the type
     * @return the listener
     */
    @Nullable
    public synchronized PushListener getListener(@NonNull PushListener.Type type) {
        return (PushListener) listeners.get(type);
    }

    /**
     * On clicked notification.
     *
     * @param message push message
     */
    public void onClickNotification(@NonNull final CynoVioPushMessage message) {
        // The lookup happens on the calling thread and delivery happens later on the UI thread. A
        // listener removed in between still receives this event.
        final PushListener listener = getListener(PushListener.Type.CLICK_NOTIFICATION);
        if (listener == null) {
            return;
        }

        // The listener registered under CLICK_NOTIFICATION must implement OnClickListener.
        // Otherwise the cast fails with ClassCastException on the UI thread.
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((OnClickListener) listener).onClick(message);
            }
        });
    }

    /**
     * On action.
     *
     * @param event push action event
     */
    public void onReceiveAction(@NonNull final PushAction event) {
        // The listener registered under RECEIVE_ACTION must implement OnActionListener for the
        // cast below to succeed.
        final PushListener listener = getListener(PushListener.Type.RECEIVE_ACTION);
        if (listener == null) {
            return;
        }

        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((OnActionListener) listener).onAction(event);
            }
        });
    }

    /**
     * On receive message.
     *
     * @param message            push message
     * @param analyticsAvailable the analytics available
     */
    public void onReceiveMessage(@NonNull final CynoVioPushMessage message, final boolean analyticsAvailable) {
        final PushListener listener = getListener(PushListener.Type.RECEIVE_MESSAGE);
        if (listener == null) {
            return;
        }

        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((OnReceiveMessageListener) listener).onReceive(message, analyticsAvailable);
            }
        });
    }

    /**
     * Sets listener.
     *
     * @param type     the type
     * @param listener the listener
     */
    public synchronized void setListener(@NonNull PushListener.Type type, @Nullable PushListener listener) {
        // Passing null unregisters the type instead of storing a null entry.
        if (listener != null) {
            listeners.put(type, listener);
        } else {
            listeners.remove(type);
        }
    }
}
