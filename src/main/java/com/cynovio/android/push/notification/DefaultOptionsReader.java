/*
 * Reads default notification settings from the application's manifest meta-data and turns them
 * into a NotificationOptions object. The constructor loads the meta-data bundle once. Every
 * private getter first checks that bundle for null and returns its own fallback
 * (Integer.MIN_VALUE, 0, null or a given default). getDefaultOptions treats those fallbacks as
 * "not set" markers, so only keys that are present reach the builder, and it returns null when
 * hasDefaultOptions finds none of the known keys.
 */
package com.cynovio.android.push.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;

import util.StringUtils;

import app.push.PushLogger;

import push.notification.NotificationUtils;

class DefaultOptionsReader {
    private static final String TAG = "nncjc";

    private final Context context;
    /**
     * Stays null when the package info can't be read, which makes every getter return its fallback
     * value.
     */
    private Bundle metaData;

    private DefaultOptionsReader(Context context) {
        // Keeps the application context so the reader doesn't hold on to an activity or service
        // that was passed in.
        this.context = context.getApplicationContext();

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = this.context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        metaData = applicationInfo.metaData;
    }

    private int getInt(String key) {
        if (metaData == null) {
            return Integer.MIN_VALUE;
        }
        // Integer.MIN_VALUE marks "absent", so a stored value of exactly Integer.MIN_VALUE can't
        // be told apart from a missing key; Bundle.getInt also returns the default when the key
        // holds a non-int value.
        return metaData.getInt(key, Integer.MIN_VALUE);
    }

    private int getIntWithDefault(String key, int defaultValue) {
        if (metaData == null) {
            return defaultValue;
        }
        return metaData.getInt(key, defaultValue);
    }

    private boolean getBooleanWithDefault(String key, boolean defaultValue) {
        if (metaData == null) {
            return defaultValue;
        }
        // Meta-data may hold the flag as an integer or a boolean. The int is read first and any
        // non-zero value means true (0 gives false, 2 gives true). If no int is stored, the
        // MIN_VALUE marker comes back and the boolean lookup decides, falling back to
        // defaultValue.
        int result = getIntWithDefault(key, Integer.MIN_VALUE);
        if (result != Integer.MIN_VALUE) {
            return (result != 0);
        }
        return metaData.getBoolean(key, defaultValue);
    }

    private long[] toLongArray(int[] intArray) {
        // Returns null rather than an empty array, so an empty resource is treated as "no pattern"
        // by getDefaultOptions.
        if (intArray == null || intArray.length == 0) {
            return null;
        }
        long[] longArray = new long[intArray.length];
        for (int i = 0; i < intArray.length; ++i) {
            longArray[i] = intArray[i];
        }
        return longArray;
    }

    private long[] parseLongArray(String[] stringArray) {
        if (stringArray == null || stringArray.length == 0) {
            return null;
        }
        long[] longArray = new long[stringArray.length];
        for (int i = 0; i < stringArray.length; ++i) {
            // Each comma-separated piece is trimmed, so "0, 250,100" becomes {0, 250, 100}; a
            // non-numeric piece throws NumberFormatException, which nothing in this class catches.
            longArray[i] = Long.valueOf(stringArray[i].trim());
        }
        return longArray;
    }

    private long[] getVibratePattern(String key) {
        long[] vibratePattern = null;

        if (metaData == null) {
            return null;
        }

        // The pattern is either an integer-array resource or a comma separated string.
        int resourceId = getIntWithDefault(key, 0);
        // A positive int is taken as an integer-array resource id; a string value makes getInt
        // return the default 0 and sends the lookup to the string branch.
        if (resourceId > 0) {
            try {
                vibratePattern = toLongArray(context.getResources().getIntArray(resourceId));
            } catch (Resources.NotFoundException e) {
                // A missing resource is logged and null is returned, so no vibrate pattern is
                // applied.
                PushLogger.e(TAG, "Failed to get array by resourceId", e);
            }
        } else {
            String value = getString(key);
            if (!StringUtils.isEmpty(value)) {
                vibratePattern = parseLongArray(value.split(","));
            }
        }
        return vibratePattern;
    }

    private int getSoundResourceId(String key) {
        if (metaData == null) {
            return 0;
        }
        // The value is a resource name resolved against the raw resource type; 0 means no sound
        // was found.
        String resource = metaData.getString(key, null);
        if (StringUtils.isEmpty(resource)) {
            return 0;
        }
        return NotificationUtils.getResourceId(context, resource, "raw");
    }

    private int getSmallIconId(String key) {
        if (metaData == null) {
            return 0;
        }
        return getIntWithDefault(key, 0);
    }

    private String getString(String key) {
        if (metaData == null) {
            return null;
        }
        return metaData.getString(key, null);
    }

    @NonNull
    public static DefaultOptionsReader create(@NonNull Context context) {
        return new DefaultOptionsReader(context);
    }

    String getDefaultChannelName() {
        return getString("com.toast.sdk.push.notification.default_channel_name");
    }

    NotificationOptions getDefaultOptions() {
        if (!hasDefaultOptions()) {
            return null;
        }

        NotificationOptions.NotificationOptionsBuilder builder
                = new NotificationOptions.NotificationOptionsBuilder();

        // Each option below is applied only when its key yields something other than its "unset"
        // marker, so the builder keeps its own defaults for everything else.
        int priority = getIntWithDefault("com.toast.sdk.push.notification.default_priority", Integer.MIN_VALUE);
        if (priority != Integer.MIN_VALUE) {
            builder.setPriority(priority);
        }

        int smallIcon = getSmallIconId("com.toast.sdk.push.notification.default_small_icon");
        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
        }

        int color = getInt("com.toast.sdk.push.notification.default_background_color");
        if (color != Integer.MIN_VALUE) {
            builder.setColor(color);
        }

        int lightOnMs = getIntWithDefault("com.toast.sdk.push.notification.default_light_on_ms", -1);
        int lightOffMs = getIntWithDefault("com.toast.sdk.push.notification.default_light_off_ms", -1);
        // Lights need all three values: both durations must be 0 or more and a light color must be
        // present, otherwise no light setting is made.
        if (lightOnMs > -1 && lightOffMs > -1) {
            int lightColor = getInt("com.toast.sdk.push.notification.default_light_color");
            if (lightColor != Integer.MIN_VALUE) {
                builder.setLights(lightColor, lightOnMs, lightOffMs);
            }
        }

        long[] vibratePattern = getVibratePattern("com.toast.sdk.push.notification.default_vibrate_pattern");
        if (vibratePattern != null) {
            builder.setVibratePattern(vibratePattern);
        }

        int soundResourceId = getSoundResourceId("com.toast.sdk.push.notification.default_sound");
        if (soundResourceId > 0) {
            builder.setSound(context, soundResourceId);
        }

        // Badges default to enabled and foreground display to disabled when their keys are
        // missing.
        boolean enableBadge = getBooleanWithDefault("com.toast.sdk.push.notification.badge_enabled", true);
        builder.enableBadge(enableBadge);

        boolean enableForeground = getBooleanWithDefault("com.toast.sdk.push.notification.foreground_enabled", false);
        builder.enableForeground(enableForeground);

        return builder.build();
    }

    boolean hasDefaultOptions() {
        if (metaData == null) {
            return false;
        }
        // Because && binds tighter than ||, the three light keys count only when all are present,
        // while any one of the other keys is enough on its own; with only default_light_on_ms set
        // the result is false.
        if (metaData.containsKey("com.toast.sdk.push.notification.default_small_icon")
                || metaData.containsKey("com.toast.sdk.push.notification.default_priority")
                || metaData.containsKey("com.toast.sdk.push.notification.default_background_color")
                || metaData.containsKey("com.toast.sdk.push.notification.default_vibrate_pattern")
                || metaData.containsKey("com.toast.sdk.push.notification.default_sound")
                || metaData.containsKey("com.toast.sdk.push.notification.default_light_on_ms")
                && metaData.containsKey("com.toast.sdk.push.notification.default_light_off_ms")
                && metaData.containsKey("com.toast.sdk.push.notification.default_light_color")
                || metaData.containsKey("com.toast.sdk.push.notification.badge_enabled")
                || metaData.containsKey("com.toast.sdk.push.notification.foreground_enabled")) {
            return true;
        }
        return false;
    }
}
