package app.sort;

import java.util.Comparator;

/**
 * Static facade that only delegates; ordering and null handling come from NaturalComparisons and
 * ComparableUtils.
 */
public abstract class SortComparisons extends ComparisonsBase {

    public static int compareValues(Comparable comparable, Comparable comparable2) {
        return NaturalComparisons.compareValues(comparable, comparable2);
    }

    public static Comparator naturalOrder() {
        return NaturalComparisons.naturalOrder();
    }

    public static Comparator reverseOrder() {
        return NaturalComparisons.reverseOrder();
    }

    public static Comparable maxOf(Comparable a, Comparable b) {
        return ComparableUtils.maxOf(a, b);
    }

}
