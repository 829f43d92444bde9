/*
 * Holds an immutable set of notification settings: priority, small icon, accent color, light color
 * and timing, vibration pattern, sound, and foreground and badge flags. Instances come from
 * NotificationOptionsBuilder, from a JSON object written by toJSONObject, or from buildUpon, which
 * copies every field into a new builder for editing. Int settings that were never set hold
 * NOT_CONFIGURED, so an unset value cannot be mistaken for zero, which is a valid color. equals
 * and hashCode cover all ten fields, so two option sets compare equal only when every setting
 * matches.
 */
package com.cynovio.android.push.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ObjectUtils;

public class NotificationOptions {
    /**
     * Integer.MIN_VALUE marks an int setting as unset. It is written into JSON as -2147483648 and
     * read back unchanged.
     */
    public final static int NOT_CONFIGURED = Integer.MIN_VALUE;

    private final int priority;
    private final int smallIcon;
    private final int color;
    private final int lightColor;
    private final int lightOnMs;
    private final int lightOffMs;
    private final long[] vibratePattern;
    private final Uri sound;
    private final boolean foregroundEnabled;
    private final boolean badgeEnabled;

    /**
     * Mutable staging area for the final fields. Its starting values are the defaults that
     * newDefaultOptions returns, and each setter returns the builder so calls chain.
     */
    public static class NotificationOptionsBuilder {
        // high priority by default
        private int priority = 1;
        private int smallIcon = NOT_CONFIGURED;
        private int color = NOT_CONFIGURED;
        private int lightColor = NOT_CONFIGURED;
        private int lightOnMs = NOT_CONFIGURED;
        private int lightOffMs = NOT_CONFIGURED;
        private long[] vibratePattern;
        private Uri sound;
        private boolean foregroundEnabled = false;
        private boolean badgeEnabled = true;

        public NotificationOptionsBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public NotificationOptionsBuilder setSmallIcon(@DrawableRes int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public NotificationOptionsBuilder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public NotificationOptionsBuilder setVibratePattern(@Nullable long[] vibratePattern) {
            this.vibratePattern = vibratePattern;
            return this;
        }

        public NotificationOptionsBuilder setSound(@Nullable Uri sound) {
            this.sound = sound;
            return this;
        }

        /**
         * Turns a raw resource id into an android.resource URI whose authority is the app's
         * package name and whose only path segment is the id in decimal, then stores it like any
         * other sound URI.
         */
        public NotificationOptionsBuilder setSound(@NonNull Context context, @RawRes int soundResId) {
            return this.setSound(new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .appendPath(String.valueOf(soundResId))
                    .build());
        }

        /**
         * Color, on time and off time are set together; buildUpon passes NOT_CONFIGURED values
         * through here unchanged.
         */
        public NotificationOptionsBuilder setLights(@ColorInt int color, int onMs, int offMs) {
            this.lightColor = color;
            this.lightOnMs = onMs;
            this.lightOffMs = offMs;
            return this;
        }

        public NotificationOptionsBuilder enableForeground(boolean foregroundEnabled) {
            this.foregroundEnabled = foregroundEnabled;
            return this;
        }

        public NotificationOptionsBuilder enableBadge(boolean badgeEnabled) {
            this.badgeEnabled = badgeEnabled;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(this);
        }
    }

    /**
     * Missing int keys fall back to NOT_CONFIGURED, priority included, so a JSON object without
     * "priority" gives NOT_CONFIGURED rather than the builder's 1. The booleans default as in the
     * builder, with foreground false and badge true.
     */
    public NotificationOptions(@NonNull JSONObject json) throws JSONException {
        int priority = json.optInt("priority", NOT_CONFIGURED);
        int smallIcon = json.optInt("smallIcon", NOT_CONFIGURED);
        int color = json.optInt("color", NOT_CONFIGURED);
        int lightColor = json.optInt("lightColor", NOT_CONFIGURED);
        int lightOnMs = json.optInt("lightOnMs", NOT_CONFIGURED);
        int lightOffMs = json.optInt("lightOffMs", NOT_CONFIGURED);
        boolean foregroundEnabled = json.optBoolean("foregroundEnabled", false);
        boolean badgeEnabled = json.optBoolean("badgeEnabled", true);

        long[] vibratePattern;
        JSONArray vibratePatternArray = json.optJSONArray("vibratePattern");
        if (vibratePatternArray != null) {
            final int vibratePatternLength = vibratePatternArray.length();
            vibratePattern = new long[vibratePatternLength];
            for (int i = 0; i < vibratePatternLength; i++) {
                // getLong throws JSONException for an entry that cannot be read as a number, and
                // the whole constructor fails instead of skipping that entry.
                vibratePattern[i] = vibratePatternArray.getLong(i);
            }
        } else {
            vibratePattern = null;
        }

        Uri sound;
        // With a null fallback, a missing "sound" key leaves sound null rather than an empty URI.
        String soundString = json.optString("sound", null);
        if (soundString != null) {
            sound = Uri.parse(soundString);
        } else {
            sound = null;
        }

        this.priority = priority;
        this.smallIcon = smallIcon;
        this.color = color;
        this.lightColor = lightColor;
        this.lightOnMs = lightOnMs;
        this.lightOffMs = lightOffMs;
        this.vibratePattern = vibratePattern;
        this.sound = sound;
        this.foregroundEnabled = foregroundEnabled;
        this.badgeEnabled = badgeEnabled;
    }

    /**
     * Reads the builder's values at build time, so later setter calls on the same builder leave
     * this object's ints, flags and sound unchanged.
     */
    public NotificationOptions(NotificationOptionsBuilder builder) {
        this.priority = builder.priority;
        this.smallIcon = builder.smallIcon;
        this.color = builder.color;
        this.lightColor = builder.lightColor;
        this.lightOnMs = builder.lightOnMs;
        this.lightOffMs = builder.lightOffMs;
        this.vibratePattern = builder.vibratePattern;
        this.sound = builder.sound;
        this.foregroundEnabled = builder.foregroundEnabled;
        this.badgeEnabled = builder.badgeEnabled;
    }

    /**
     * Gives priority 1, badge on, foreground off, every other int NOT_CONFIGURED, and no pattern
     * or sound.
     */
    @NonNull
    public static NotificationOptions newDefaultOptions() {
        return new NotificationOptionsBuilder().build();
    }

    /**
     * Copies every field, unset markers included, so buildUpon().build() equals this object.
     */
    @NonNull
    public NotificationOptionsBuilder buildUpon() {
        return new NotificationOptionsBuilder()
                .setPriority(getPriority())
                .setColor(getColor())
                .setSmallIcon(getSmallIcon())
                .setSound(getSound())
                .setVibratePattern(getVibratePattern())
                .setLights(getLightColor(), getLightOnMs(), getLightOffMs())
                .enableBadge(isBadgeEnabled())
                .enableForeground(isForegroundEnabled());
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(other instanceof NotificationOptions)) {
            return false;
        }

        final NotificationOptions option = (NotificationOptions) other;
        if (priority != option.priority) {
            return false;
        }
        if (smallIcon != option.smallIcon) {
            return false;
        }
        if (color != option.color) {
            return false;
        }
        if (lightColor != option.lightColor) {
            return false;
        }
        if (lightOnMs != option.lightOnMs) {
            return false;
        }
        if (lightOffMs != option.lightOffMs) {
            return false;
        }
        // Arrays are compared by content, so {100, 200} equals another {100, 200}, and a null
        // pattern equals only another null.
        if (vibratePattern != null ? !Arrays.equals(vibratePattern, option.vibratePattern) : option.vibratePattern != null) {
            return false;
        }
        if (!ObjectUtils.equals(sound, option.sound)) {
            return false;
        }
        if (foregroundEnabled != option.foregroundEnabled) {
            return false;
        }
        return badgeEnabled == option.badgeEnabled;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    @ColorInt
    public int getLightColor() {
        return lightColor;
    }

    public int getLightOffMs() {
        return lightOffMs;
    }

    public int getLightOnMs() {
        return lightOnMs;
    }

    public int getPriority() {
        return priority;
    }

    @DrawableRes
    public int getSmallIcon() {
        return smallIcon;
    }

    @Nullable
    public Uri getSound() {
        return sound;
    }

    @Nullable
    public long[] getVibratePattern() {
        return vibratePattern;
    }

    @Override
    public int hashCode() {
        // Every field that equals compares feeds this value, so equal options hash alike.
        int result = priority;
        result = 31 * result + smallIcon;
        result = 31 * result + color;
        result = 31 * result + lightColor;
        result = 31 * result + lightOnMs;
        result = 31 * result + lightOffMs;
        result = 31 * result + (vibratePattern != null ? Arrays.hashCode(vibratePattern) : 0);
        result = 31 * result + (sound != null ? sound.hashCode() : 0) + (foregroundEnabled ? 1 : 0);
        result = 31 * result + (badgeEnabled ? 1 : 0);
        return 31 * result;
    }

    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    public boolean isForegroundEnabled() {
        return foregroundEnabled;
    }

    @NonNull
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject()
                .put("priority", priority)
                .put("smallIcon", smallIcon)
                .put("color", color)
                .put("lightColor", lightColor)
                .put("lightOnMs", lightOnMs)
                .put("lightOffMs", lightOffMs)
                .put("foregroundEnabled", foregroundEnabled)
                .put("badgeEnabled", badgeEnabled);

        if (vibratePattern != null) {
            // Arrays.toString gives text such as "[100, 200]", which JSONArray parses back into
            // the numbers 100 and 200 for the constructor's getLong loop.
            json.putOpt("vibratePattern", new JSONArray(Arrays.toString(vibratePattern)));
        }
        if (sound != null) {
            json.putOpt("sound", sound.toString());
        }

        return json;
    }

    @NonNull
    @Override
    public String toString() {
        return "ToastNotificationOptions{"
                + "priority=" + priority
                + ", smallIcon=" + smallIcon
                + ", color=" + color
                + ", lightColor=" + lightColor
                + ", lightOnMs=" + lightOnMs
                + ", lightOffMs=" + lightOffMs
                + ", vibratePattern=" + Arrays.toString(vibratePattern)
                + ", sound=" + sound
                + ", foregroundEnabled=" + foregroundEnabled
                + ", badgeEnabled=" + badgeEnabled
                + '}';
    }

}
