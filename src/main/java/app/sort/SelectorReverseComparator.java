/*
 * Comparator that orders objects descending by a key extracted with the given function.
 */
package app.sort;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class SelectorReverseComparator implements Comparator {
    final Function1 keySelector;

    public SelectorReverseComparator(Function1<Object, ? extends Comparable<?>> function1) {
        this.keySelector = function1;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Swapping the arguments reverses the order. For example, keys 1 and 2 give a positive
        // result, so the object with key 2 sorts first.
        return SortComparisons.compareValues((Comparable) this.keySelector.invoke(obj2), (Comparable) this.keySelector.invoke(obj));
    }
}
