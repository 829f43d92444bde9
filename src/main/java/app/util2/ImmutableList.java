/*
 * Wraps a raw List in Collections.unmodifiableList and forwards each List method it overrides to
 * that view. Reads behave like the underlying list, and every mutator (add, remove, set, clear,
 * retainAll and the rest) throws UnsupportedOperationException from the wrapper. Instances come
 * only from the two from factories, through the private constructor. The wrapper is a view and
 * copies nothing, so changes to the source list, or to an array passed to the varargs form, still
 * show through.
 */
package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ImmutableList implements List, RandomAccess {
    /**
     * Always the unmodifiable view made in the constructor, never the caller's list itself.
     */
    private final List list;

    @NonNull
    public static <E> ImmutableList from(E... elements) {
        // Arrays.asList keeps the varargs array as its backing store; calling from() with no
        // arguments gives an empty list.
        return new ImmutableList(Arrays.asList(elements));
    }

    @Override
    public boolean add(@NonNull Object element) {
        // Throws UnsupportedOperationException from the unmodifiable view, as do all the mutators
        // below.
        return list.add(element);
    }

    @Override
    public boolean addAll(@NonNull Collection collection) {
        return list.addAll(collection);
    }

    @Override
    @NonNull
    public ListIterator listIterator() {
        // Iterators come from the view, so their remove, set and add also throw.
        return list.listIterator();
    }

    @Override
    public boolean remove(@Nullable Object element) {
        return list.remove(element);
    }

    @Override
    @Nullable
    public Object[] toArray() {
        return list.toArray();
    }

    @NonNull
    public static <E> ImmutableList from(@NonNull List<E> list) {
        return new ImmutableList(list);
    }

    @Override
    public void add(int index, @NonNull Object element) {
        list.add(index, element);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection collection) {
        return list.addAll(index, collection);
    }

    @Override
    @NonNull
    public ListIterator listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public Object[] toArray(@Nullable Object[] array) {
        return list.toArray(array);
    }

    private ImmutableList(List list) {
        this.list = Collections.unmodifiableList(list);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public boolean contains(@Nullable Object element) {
        return list.contains(element);
    }

    @Override
    public boolean containsAll(@NonNull Collection collection) {
        return list.containsAll(collection);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Compares by elements, so it returns true for any List with equal elements in the same
        // order, including a plain ArrayList; hashCode follows the same List contract.
        return list.equals(other);
    }

    @Override
    @NonNull
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public int indexOf(@Nullable Object element) {
        return list.indexOf(element);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    @NonNull
    public Iterator iterator() {
        return list.iterator();
    }

    @Override
    public int lastIndexOf(@Nullable Object element) {
        return list.lastIndexOf(element);
    }

    @Override
    public boolean removeAll(@NonNull Collection collection) {
        return list.removeAll(collection);
    }

    @Override
    public boolean retainAll(@NonNull Collection collection) {
        return list.retainAll(collection);
    }

    @Override
    @NonNull
    public Object set(int index, @NonNull Object element) {
        return list.set(index, element);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    @NonNull
    public List subList(int fromIndex, int toIndex) {
        // The sublist is also an unmodifiable view over the same range.
        return list.subList(fromIndex, toIndex);
    }
}
