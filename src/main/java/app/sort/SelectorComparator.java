/*
 * Comparator that orders objects ascending by a key extracted with the given function.
 */
package app.sort;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class SelectorComparator implements Comparator {
    final Function1 keySelector;

    public SelectorComparator(Function1<Object, ? extends Comparable<?>> function1) {
        this.keySelector = function1;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // The selector runs on both arguments on every compare, and compareValues places a null
        // key before any non-null key.
        return SortComparisons.compareValues((Comparable) this.keySelector.invoke(obj), (Comparable) this.keySelector.invoke(obj2));
    }
}
