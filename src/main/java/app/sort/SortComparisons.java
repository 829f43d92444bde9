package app.sort;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Static facade that only delegates; ordering and null handling come from Kotlin's ComparisonsKt.
 */
public abstract class SortComparisons {

    public static int compareValues(Comparable comparable, Comparable comparable2) {
        return ComparisonsKt.compareValues(comparable, comparable2);
    }

    public static Comparator naturalOrder() {
        return ComparisonsKt.naturalOrder();
    }

    public static Comparator reverseOrder() {
        return ComparisonsKt.reverseOrder();
    }

    public static Comparable maxOf(Comparable a, Comparable b) {
        return ComparisonsKt.maxOf(a, b);
    }

}
