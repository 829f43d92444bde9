package com.cynovio.android.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A class representing log data.
 */
public class LogData extends HashMap<String, Object> {

    /**
     * Fixed serialization identity for this map subclass.
     */
    private static final long serialVersionUID = 3721944969307887185L;

    /**
     * Creates an empty {@code LogData} instance.
     */
    public LogData() {
    }

    /**
     * Creates a {@code LogData} instance having all elements of map.
     * @param map Elements.
     */
    public LogData(@NonNull Map<String, Object> map) {
        putAll(map);
    }

    /**
     * Gets the message.
     * @return Message.
     */
    @Nullable
    public String getBody() {
        // Throws ClassCastException if the entry holds something other than a String.
        return (String)get("body");
    }

    /**
     * Gets the create time.
     * @return Create time.
     */
    public long getCreateTime() {
        // Reads only a Long, as stored by setCreateTime. 0 means unset, and the default enricher
        // treats it that way.
        Long value = (Long)get("createTime");
        if (value == null) {
            return 0;
        }

        return value;
    }

    /**
     * Gets the log level.
     * @return Log level.
     */
    @Nullable
    public LogLevel getLogLevel() {
        String level = (String)get("logLevel");
        // A missing or empty level gives null. An unknown name throws IllegalArgumentException.
        // Matching ignores case.
        if (level == null || level.isEmpty()) {
            return null;
        }

        return LogLevel.valueOf(level);
    }

    /**
     * Gets the log source.
     * @return Log source.
     */
    @Nullable
    public String getLogSource() {
        return (String)get("logSource");
    }

    /**
     * Gets the log type.
     * @return Log type.
     */
    @Nullable
    public String getLogType() {
        return (String)get("logType");
    }

    /**
     * Gets the log version.
     * @return Log version.
     */
    @Nullable
    public LogVersion getLogVersion() {
        String logVersion = (String)get("logVersion");
        if (logVersion == null || logVersion.isEmpty()) {
            return null;
        }

        // Same rule as the level: an empty value gives null, and an unknown value throws. Matching
        // ignores case.
        return LogVersion.valueOf(logVersion);
    }

    /**
     * Gets the project name.
     * @return Project name.
     */
    @Nullable
    public String getProjectName() {
        return (String)get("projectName");
    }

    /**
     * Gets the project version.
     * @return Project version.
     */
    @Nullable
    public String getProjectVersion() {
        return (String)get("projectVersion");
    }

    /**
     * Gets the send time.
     * @return Send time.
     */
    public long getSendTime() {
        Object value = get("sendTime");
        // Accepts any Number. For example, an Integer 5 gives 5L.
        if (value instanceof Number) {
            return ((Number)value).longValue();
        }

        return 0;
    }

    /**
     * Gets the transaction ID.
     * @return Transaction ID.
     */
    @Nullable
    public String getTransactionId() {
        // The key is spelled "transactionID" and must match the default enricher in CoreLogger.
        return (String)get("transactionID");
    }

    /**
     * Set the message.
     * @param bodyText Message.
     */
    public void setBody(@NonNull String bodyText) {
        put("body", bodyText);
    }

    /**
     * Set the create time.
     * @param milliseconds Create time. Milliseconds elapsed since January 1, 1970 00:00:00 UTC.
     */
    public void setCreateTime(long milliseconds) {
        put("createTime", milliseconds);
    }

    /**
     * Set the log level.
     * @param level Log level.
     */
    public void setLogLevel(@NonNull LogLevel level) {
        // The level is stored as its name, so getLogLevel can turn it back into a level with
        // valueOf.
        put("logLevel", level.name());
    }

    /**
     * Set the log source.
     * @param source Log source.
     */
    public void setLogSource(@NonNull String source) {
        put("logSource", source);
    }

    /**
     * Set the log type.
     * @param type Log type.
     */
    public void setLogType(@NonNull String type) {
        put("logType", type);
    }

    /**
     * Set the log version.
     * @param version Log version.
     */
    public void setLogVersion(@NonNull LogVersion version) {
        put("logVersion", version.name());
    }

    /**
     * Set the project name.
     * @param name Project name.
     */
    public void setProjectName(@NonNull String name) {
        put("projectName", name);
    }

    /**
     * Set the project version.
     * @param version Project version.
     */
    public void setProjectVersion(@NonNull String version) {
        put("projectVersion", version);
    }

    /**
     * Package-private. LogBatch sets this on every log of a batch at once.
     */
    void setSendTime(long milliseconds) {
        put("sendTime", milliseconds);
    }

    /**
     * Set the transaction ID.
     * @param transactionId Transaction ID.
     */
    public void setTransactionId(@NonNull String transactionId) {
        put("transactionID", transactionId);
    }

    @Override
    public Object put(String key, Object value) {
        // Every single put is sanitized before it is stored.
        return super.put(key, sanitizeValue(key, value));
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void putAll(Map<? extends String, ?> from) {
        // Entries are added one at a time so bulk inserts are sanitized too. This is how enricher
        // results get merged.
        for (String key : from.keySet()) {
            put(key, from.get(key));
        }
    }

    /**
     * Sanitize a value.
     * @param key parameter key.
     * @param value Value to sanitize
     * @return Sanitized value.
     */
    private Object sanitizeValue(String key, Object value) {
        // Rules: null stays null, and Number and String are kept. A Map is kept as a sanitized
        // copy only when its key starts with '_'. Everything else is stored as toString(). For
        // example, Boolean true is stored as "true".
        if (value == null) {
            return null;
        } else if (value instanceof Serializable) {
            if (value instanceof Number || value instanceof String) {
                return value;
            }

            // Nested entries are sanitized with their own key, so a deeper map needs a '_' key
            // too. Example: "_extra" -> {"a":1, "b":null, 2:"x"} stores {"a":1}. The same map
            // under "extra" is stored as text.
            if (value instanceof Map && key != null && key.length() > 0 && key.charAt(0) == '_') {
                Map result = new HashMap();

                Map sourceMap = (Map)value;
                for (Object mapKey : sourceMap.keySet()) {
                    if (mapKey instanceof String) {
                        String itemKey = (String)mapKey;
                        Object itemValue = sanitizeValue(itemKey, sourceMap.get(mapKey));
                        if (itemValue != null) {
                            result.put(itemKey, itemValue);
                        }
                    }
                }

                return result;
            }
        }

        return value.toString();
    }
}
