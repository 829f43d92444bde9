package com.cynovio.android;

import androidx.annotation.Nullable;

/**
 * Service zone of the cloud services: the real service or the alpha and beta test zones.
 */
public enum Environment {
    REAL, ALPHA, BETA;

    /**
     * Reads a zone name ("real", "alpha", "beta", any case); an unknown or null name gives the
     * default.
     */
    public static Environment toServiceZone(@Nullable String name, Environment defaultZone) {
        for (Environment zone : values()) {
            if (zone.name().equalsIgnoreCase(name)) {
                return zone;
            }
        }
        return defaultZone;
    }
}
