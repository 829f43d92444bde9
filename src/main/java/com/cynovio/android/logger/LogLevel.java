/*
 * Defines an open set of log levels as named, prioritized singletons. Each constructor call
 * registers the instance under its name in a shared map. That lets toLevel and valueOf turn text
 * into the same instance, and it makes a second level with an existing name fail. Priorities order
 * the levels from DEBUG at 0 to NONE at 5.
 */
package com.cynovio.android.logger;

import androidx.annotation.NonNull;

import app.util.Assert;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Log level definitions about logger.
 */

public class LogLevel {

    /**
     * Must be declared before the constants, because static fields initialize top to bottom and
     * each constant's constructor writes to this map.
     */
    private static final ConcurrentMap registry = new ConcurrentHashMap();

    public static final LogLevel DEBUG = new LogLevel("DEBUG", 0);
    public static final LogLevel INFO = new LogLevel("INFO", 1);
    public static final LogLevel WARN = new LogLevel("WARN", 2);
    public static final LogLevel ERROR = new LogLevel("ERROR", 3);
    public static final LogLevel FATAL = new LogLevel("FATAL", 4);
    public static final LogLevel NONE = new LogLevel("NONE", 5);

    @NonNull
    public static LogLevel toLevel(@NonNull String logLevel, @NonNull LogLevel defaultLevel) {
        // The input is upper-cased before lookup, so "warn" yields WARN; an unknown name returns
        // defaultLevel instead of throwing.
        final LogLevel level = (LogLevel)registry.get(logLevel.toUpperCase());
        if (level == null) {
            return defaultLevel;
        }

        return level;
    }

    @NonNull
    public static LogLevel valueOf(@NonNull String logLevel) {
        final LogLevel level = (LogLevel)registry.get(logLevel.toUpperCase());
        if (level == null) {
            throw new IllegalArgumentException("Unknown level constant [" + logLevel + "].");
        }

        return level;
    }

    public static LogLevel[] values() {
        // The order of the array follows map iteration, not priority.
        final Collection collection = registry.values();
        return (LogLevel[])collection.toArray(new LogLevel[collection.size()]);
    }

    private final String name;
    private final int priority;

    private LogLevel(String name, int priority) {
        Assert.notNullOrEmpty(name, "Name cannot be null or empty.");

        if (priority < 0) {
            throw new IllegalArgumentException("Priority must not be less than zero.");
        }

        this.name = name;
        this.priority = priority;

        // Registration happens after validation, so a rejected name or priority leaves no entry in
        // the map.
        if (registry.putIfAbsent(name, this) != null) {
            throw new IllegalStateException("Level " + name + " has already benn defined.");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else if (this == obj) {
            return true;
        }

        final LogLevel that = (LogLevel)obj;
        return name.equals(that.name) && priority == that.priority;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Compares raw priorities: DEBUG (0) is less than INFO (1), and equal levels are neither less
     * nor more.
     */
    public boolean isLessPriorityThan(@NonNull LogLevel other) {
        return priority < other.priority;
    }

    public boolean isMorePriorityThan(@NonNull LogLevel other) {
        return priority > other.priority;
    }

    public String name() {
        return name;
    }

    public int priority() {
        return priority;
    }

    @Override
    public String toString() {
        return name;
    }
}
