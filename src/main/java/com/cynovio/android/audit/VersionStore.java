/*
 * Persists, per product name, the last seen app version code and name in one preference file. Each
 * key appends the product name to a fixed prefix, so every product keeps an independent record.
 */
package com.cynovio.android.audit;

import android.content.Context;

import util.Preferences;

class VersionStore {
    private final Preferences prefs;

    VersionStore(Context context) {
        prefs = new Preferences(context, "com.toast.Audit.Preferences");
    }

    private String versionCodeKey(String sdkFunction) {
        return "app.version.code." + sdkFunction;
    }

    private String versionNameKey(String sdkFunction) {
        return "app.version.name." + sdkFunction;
    }

    void setVersionCode(String sdkFunction, int versionCode) {
        String key = versionCodeKey(sdkFunction);
        prefs.putInt(key, versionCode);
    }

    void setVersionName(String sdkFunction, String versionName) {
        String key = versionNameKey(sdkFunction);
        prefs.putString(key, versionName);
    }

    int getVersionCode(String sdkFunction) {
        String key = versionCodeKey(sdkFunction);
        // A product with no stored code reads as 0, which differs from any real code above 0.
        return prefs.getInt(key, 0);
    }

    String getVersionName(String sdkFunction) {
        String key = versionNameKey(sdkFunction);
        return prefs.getString(key);
    }
}
