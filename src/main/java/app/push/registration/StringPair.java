/*
 * Holds two strings given at construction. With no setters, the pair keeps those values for its
 * whole lifetime.
 */
package app.push.registration;

import androidx.annotation.NonNull;

public class StringPair {
    private String first;
    private String second;

    public StringPair(@NonNull String first, @NonNull String second) {
        this.first = first;
        this.second = second;
    }

    @NonNull
    public String getFirst() {
        return first;
    }

    @NonNull
    public String getSecond() {
        return second;
    }
}
