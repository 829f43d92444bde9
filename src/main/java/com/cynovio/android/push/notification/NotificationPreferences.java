/*
 * Persists notification channel defaults in a private SharedPreferences file: the default channel
 * id, the default channel name, and the default NotificationOptions serialized as a JSON string.
 * One instance is shared. Each setter writes through its own editor with apply, which updates
 * memory at once and writes to disk asynchronously.
 */
package com.cynovio.android.push.notification;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationPreferences {
    private static NotificationPreferences instance;

    private static final String PREFERENCE_NAME = "com.toast.Notification.Preferences";
    private static final String KEY_DEFAULT_CHANNEL_NAME = "default-channel-name";
    private static final String KEY_DEFAULT_CHANNEL_ID = "default-channel-id";
    private static final String KEY_DEFAULT_OPTIONS = "default-options";

    private SharedPreferences sharedPreferences;

    private NotificationPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls don't create two instances; the context passed
     * to later calls is ignored.
     */
    static synchronized NotificationPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationPreferences(context);
        }
        return instance;
    }

    String getDefaultChannelId() {
        return sharedPreferences.getString(KEY_DEFAULT_CHANNEL_ID, null);
    }

    void setDefaultOptions(NotificationOptions options) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null options value removes the stored entry, so getDefaultOptions returns null
        // afterwards.
        if (options != null) {
            try {
                JSONObject jsonObject = options.toJSONObject();
                editor.putString(KEY_DEFAULT_OPTIONS, jsonObject.toString());
            } catch (JSONException e) {
                // On a serialization failure the editor is still applied, but with no changes, so
                // any previously stored options stay in place.
                PushLogger.e("NotificationPreferences", "Failed to set default notification options", e);
            }
        } else {
            editor.remove(KEY_DEFAULT_OPTIONS);
        }
        editor.apply();
    }

    void setDefaultChannelId(String defaultChannelId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DEFAULT_CHANNEL_ID, defaultChannelId);
        editor.apply();
    }

    String getDefaultChannelName() {
        return sharedPreferences.getString(KEY_DEFAULT_CHANNEL_NAME, null);
    }

    void setDefaultChannelName(String defaultChannelName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DEFAULT_CHANNEL_NAME, defaultChannelName);
        editor.apply();
    }

    NotificationOptions getDefaultOptions() {
        String json = sharedPreferences.getString(KEY_DEFAULT_OPTIONS, null);
        if (json == null) {
            return null;
        }

        try {
            // Stored JSON that fails to parse is logged and treated like a missing entry, so null
            // is returned.
            return new NotificationOptions(new JSONObject(json));
        } catch (JSONException e) {
            PushLogger.e("NotificationPreferences", "Failed to get default notification options", e);
        }
        return null;
    }
}
