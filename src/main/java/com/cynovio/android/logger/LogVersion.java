/*
 * Defines log API versions as registered singletons keyed by their string, so valueOf maps text to
 * the shared instance and equality reduces to comparing that string. Registering a second version
 * with an existing string fails in the constructor.
 */
package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressWarnings("WeakerAccess")
public final class LogVersion {

    /**
     * Declared before V1 to V3 because their constructors write to it during static
     * initialization.
     */
    private static final ConcurrentMap registry = new ConcurrentHashMap();

    public static final LogVersion V1 = new LogVersion("v1");
    public static final LogVersion V2 = new LogVersion("v2");
    public static final LogVersion V3 = new LogVersion("v3");

    @NonNull
    public static LogVersion valueOf(@NonNull String logVersion) {
        // Lower-cases the input, so "V2" finds V2; unknown text throws instead of returning null.
        final LogVersion syncLevel = (LogVersion)registry.get(logVersion.toLowerCase());
        if (syncLevel == null) {
            throw new IllegalArgumentException("Unknown version constant [" + logVersion + "].");
        }

        return syncLevel;
    }

    private final String value;

    private LogVersion(String value) {
        this.value = value;

        if (registry.putIfAbsent(value, this) != null) {
            throw new IllegalStateException("API version " + value + " has already benn defined.");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (LogVersion.class != obj.getClass()) {
            return false;
        } else if (this == obj) {
            return true;
        }

        final LogVersion that = (LogVersion)obj;
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    public String name() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
