/*
 * Deque of LogFile entries, held in a LinkedList that is re-sorted by File's natural ordering (the
 * pathname) after every insertion. As a result, addFirst, addLast, push and offer all leave the
 * file at its sorted position, so first and last mean smallest and greatest path, not oldest and
 * newest. Removal and peek calls delegate to the list without sorting.
 */
package com.cynovio.android.logger.storage;

import androidx.annotation.NonNull;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

class LogFileQueue extends AbstractQueue implements Deque {

    private LinkedList files;

    @Override
    public void addFirst(Object o) {
        // An argument that is not a LogFile throws ClassCastException, here and in the other
        // insert methods that take Object.
        this.addFirstFile((LogFile) o);
    }

    @Override
    public void addLast(Object o) {
        this.addLastFile((LogFile) o);
    }

    @NonNull
    @Override
    public Iterator<LogFile> descendingIterator() {
        return files.descendingIterator();
    }

    @NonNull
    @Override
    public Iterator<LogFile> iterator() {
        return files.iterator();
    }

    @Override
    public LogFile poll() {
        return (LogFile) this.files.poll();
    }

    @Override
    public LogFile pollFirst() {
        return (LogFile) this.files.pollFirst();
    }

    @Override
    public LogFile pollLast() {
        return (LogFile) this.files.pollLast();
    }

    @Override
    public LogFile pop() {
        // Throws NoSuchElementException on an empty queue, unlike pollFirst, which returns null.
        return this.removeFirst();
    }

    @Override
    public LogFile peekFirst() {
        return (LogFile) this.files.peekFirst();
    }

    @Override
    public LogFile peekLast() {
        return (LogFile) this.files.peekLast();
    }

    @Override
    public boolean offer(Object o) {
        return this.offerFile((LogFile) o);
    }

    @Override
    public boolean offerFirst(Object o) {
        return this.offerFirstFile((LogFile) o);
    }

    @Override
    public boolean offerLast(Object o) {
        return this.offerLastFile((LogFile) o);
    }

    @Override
    public void push(Object o) {
        this.pushFile((LogFile) o);
    }

    @Override
    public boolean removeFirstOccurrence(Object o) {
        return files.removeFirstOccurrence(o);
    }

    @Override
    public boolean removeLastOccurrence(Object o) {
        return files.removeLastOccurrence(o);
    }

    @Override
    public int size() {
        return files.size();
    }

    @Override
    public LogFile getFirst() {
        return (LogFile) this.files.getFirst();
    }

    @Override
    public LogFile getLast() {
        return (LogFile) this.files.getLast();
    }

    @Override
    public LogFile peek() {
        return (LogFile) this.files.peek();
    }

    @Override
    public LogFile removeFirst() {
        return (LogFile) this.files.removeFirst();
    }

    @Override
    public LogFile removeLast() {
        return (LogFile) this.files.removeLast();
    }

    LogFileQueue(Collection fileList) {
        // Copies the given collection and then sorts it, so the order does not depend on the order
        // the caller passes.
        this.files = new LinkedList(fileList);
        this.sortFiles();
    }

    private void sortFiles() {
        // File implements Comparable<File> by comparing pathnames lexicographically.
        Collections.sort(this.files);
    }

    public void addFirstFile(LogFile file) {
        this.files.addFirst(file);
        this.sortFiles();
    }

    public void addLastFile(LogFile file) {
        this.files.addLast(file);
        this.sortFiles();
    }

    public void pushFile(LogFile file) {
        this.addFirstFile(file);
    }

    public boolean offerFile(LogFile file) {
        // LinkedList.offer always adds the element and returns true, so the sort always runs.
        boolean result = this.files.offer(file);
        if (result) {
            this.sortFiles();
        }

        return result;
    }

    public boolean offerFirstFile(LogFile file) {
        this.addFirstFile(file);
        // Always true, because the list is unbounded.
        return true;
    }

    public boolean offerLastFile(LogFile file) {
        this.addLastFile(file);
        return true;
    }

}
