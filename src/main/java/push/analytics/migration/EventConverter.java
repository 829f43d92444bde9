/*
 * Converts analytics events read from the legacy queue into the current event type, checking each
 * field and copying it through the current builder. Event types are mapped by name, and only
 * RECEIVED and OPENED are accepted in either direction; any other name throws.
 */
package push.analytics.migration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.Environment;
import com.cynovio.android.push.analytics.AnalyticsEvent;

/**
 * Helper class for {@link com.toast.android.push.analytics.AnalyticsEvent} and {@link AnalyticsEvent} migration.
 */
public final class EventConverter {
    @NonNull
    public static AnalyticsEvent toCynoVioAnalyticsEvent(@NonNull Context context,
                                                          @NonNull com.toast.android.push.analytics.AnalyticsEvent toastEvent) {
        // Both checks run before any conversion, so a null type or zone fails with a clear message
        // instead of inside the builder or the type mapping.
        if (toastEvent.getEventType() == null) {
            throw new IllegalArgumentException("EventType is null.");
        }
        if (toastEvent.getServiceZone() == null) {
            throw new IllegalArgumentException("ServiceZone's name is null.");
        }

        return new AnalyticsEvent.Builder(context, toCynoVioEventType(toastEvent.getEventType()))
                .setAppKey(toastEvent.getAppKey())
                .setServiceZone(Environment.valueOf(toastEvent.getServiceZone()))
                .setPushType(toastEvent.getPushType())
                .setReceiptData(toastEvent.getReceiptData())
                .setDate(toastEvent.getDate())
                .build();
    }

    @NonNull
    public static String toCynoVioEventType(@NonNull String toastType) {
        // Names pass through unchanged, so the switch acts as a whitelist: for example OPENED
        // returns OPENED, while CLICKED throws IllegalArgumentException.
        switch (toastType) {
            case "RECEIVED":
                return "RECEIVED";

            case "OPENED":
                return "OPENED";

            default:
                throw new IllegalArgumentException("EventType not matched.");
        }
    }


    /**
     * Mirror of toCynoVioEventType with the same two accepted values.
     */
    @NonNull
    public static String toToastEventType(@NonNull String cynoVioType) {
        switch (cynoVioType) {
            case "RECEIVED":
                return "RECEIVED";

            case "OPENED":
                return "OPENED";

            default:
                throw new IllegalArgumentException("EventType not matched.");
        }
    }
}
