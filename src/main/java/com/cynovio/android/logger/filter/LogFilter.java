package com.cynovio.android.logger.filter;

import androidx.annotation.NonNull;

import com.cynovio.android.logger.LogData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstract class used for filtering log data.
 */
public abstract class LogFilter {
    /**
     * A constant that indicates that the log data is accepted.
     */
    public static final int ACCEPT = 0;
    /**
     * A constant that indicates that the log data is denied.
     */
    public static final int DENY = 1;

    /**
     * Source retention only: the compiler drops this annotation, so it is never visible through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterMarker {

    }

    private final String mName;
    /**
     * Not final: setEnabled can change it at any time after construction.
     */
    private boolean mEnabled;

    /**
     * Constructor.
     *
     * @param name    The name of the log filter.
     * @param enabled the enabled status
     */
    public LogFilter(@NonNull String name, boolean enabled) {
        // The name is stored as given, with no check for null or empty values here.
        mName = name;
        mEnabled = enabled;
    }

    /**
     * Filters the LogData.
     *
     * @param logData The log data object to be filtered.
     * @return Returns one of {{@link #ACCEPT}, {@link #DENY}}.
     * @see #ACCEPT
     * @see #DENY
     */
    public abstract int filter(@NonNull LogData logData);

    /**
     * Get the name of current filter.
     *
     * @return The name of a log filter.
     */
    @NonNull
    public String getName() {
        return mName;
    }

    /**
     * Checks if activated now.
     *
     * @return If true, the filter is active now.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Configure enabled.
     *
     * @param enabled If true, the filter is activated. If false, it is deactivated.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
