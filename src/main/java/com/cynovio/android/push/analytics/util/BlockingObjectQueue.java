/*
 * Wraps the file-backed object queue so that every queue operation runs under one ReentrantLock,
 * and adds blocking put, take and peekWait on top of it. Two conditions tie producers to
 * consumers: inserts (add, offer, put) signal notEmpty, and removals (poll, take, remove, clear,
 * iterator remove) signal notFull. put waits until remainingCapacity covers the serialized entry
 * size. take and peekWait wait until size is nonzero. Because the lock is reentrant, put can call
 * the locked remainingCapacity while already holding it.
 */
package com.cynovio.android.push.analytics.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * {@code Persistent state} 를 고려한 blocking object queue (FIFO)
 * - ReentrantLock 으로 동기화한 버전
 */
public class BlockingObjectQueue extends ObjectQueue {
    private final static String LOG_TAG = "a";

    //
    // ReentrantLock, Condition
    //
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * notFull is awaited by put and signalled after bytes are freed; notEmpty is awaited by take
     * and peekWait and signalled after an insert. Both belong to the same lock, so await releases
     * it while waiting.
     */
    private final Condition notFull = lock.newCondition();
    private final Condition notEmpty = lock.newCondition();

    /**
     * 생성자
     *
     * @param queueFile    queue file
     * @param converterRef 객체 변환 Converter
     */
    public BlockingObjectQueue(@NonNull QueueFile queueFile, @NonNull ObjectQueue.Converter<Object> converterRef) throws IOException {
        super(queueFile, converterRef);
    }

    //
    // Blocking methods
    //

    /**
     * 큐에 입력한다. 남은 용량이 부족하면 공간이 생길 때까지 대기한다.
     *
     * @param src 입력하려는 엔트리
     */
    public void put(@NonNull Object src) throws InterruptedException {
        // Interruptible acquisition, so a thread stuck waiting for the lock or the condition
        // leaves with InterruptedException.
        lock.lockInterruptibly();
        try {
            // Serializes src to get its byte cost including the per-entry length header; if
            // serialization throws IOException, the catch logs it and nothing is queued.
            int required = entrySize(src);

            // wait
            while (remainingCapacity() < required) {
                // The loop rechecks after each wakeup because a signal only means something was
                // removed, not that enough room exists; an entry needing 104 bytes with 60 free
                // keeps waiting across several removals.
                notFull.await();
            }

            offerAndSignal(src);

        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to put", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 큐에 입력하고, take 상태인 쓰레드들을 대기에서 깨운다.
     */
    private boolean offerAndSignal(Object src) {
        boolean offered = super.offer(src);
        // signal wakes at most one waiting consumer, which then rechecks size itself.
        notEmpty.signal();
        return offered;
    }

    /**
     * 큐에서 추출하고, put 상태인 쓰레드들을 대기에서 깨운다.
     */
    private Object pollAndSignal() {
        Object obj = super.poll();
        // The signal follows every poll, even one that returned null, and waiting producers
        // recheck capacity themselves.
        notFull.signal();
        return obj;
    }
    

    //
    // ObjectQueue methods
    //

    @NonNull
    @Override
    public Object element() throws IOException, ClassNotFoundException {
        lock.lock();
        try {
            return super.element();
        } finally {
            lock.unlock();
        }
    }

    @NonNull
    @Override
    public Iterator<Object> iterator() {
        // The lock is taken per next or remove call inside the wrapper, not held across a whole
        // iteration.
        return new SynchronizedIterator(super.iterator());
    }

    @Override
    public void add(@NonNull Object src) throws IOException {
        lock.lock();
        try {
            super.add(src);
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        lock.lock();
        try {
            super.clear();
            // Clearing frees all space, so a producer blocked in put is woken to recheck capacity.
            notFull.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean offer(@NonNull Object src) {
        lock.lock();
        try {
            return offerAndSignal(src);
        } finally {
            lock.unlock();
        }
    }

    @Nullable
    @Override
    public Object peek() {
        lock.lock();
        try {
            return super.peek();
        } finally {
            lock.unlock();
        }
    }

    @NonNull
    @Override
    public List<Object> peekAll() {
        lock.lock();
        try {
            return super.peekAll();
        } finally {
            lock.unlock();
        }
    }

    @Nullable
    @Override
    public Object poll() {
        lock.lock();
        try {
            return pollAndSignal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int remainingCapacity() {
        lock.lock();
        try {
            return super.remainingCapacity();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove() throws IOException {
        lock.lock();
        try {
            super.remove();
            notFull.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return super.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int usedBytes() {
        lock.lock();
        try {
            return super.usedBytes();
        } finally {
            lock.unlock();
        }
    }

    //
    // Queue 대기 기능.
    //

    /**
     * head 의 element 를 추출한다. 단, read 만 하고 대기 상태를 풀지 않는다.
     *
     * @return 첫번째 element 반환.
     */
    @Nullable
    public Object peekWait() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            // wait
            while (super.size() == 0) {
                notEmpty.await();
            }

            // super.peek leaves the head in place, so no space is freed and notFull is not
            // signalled.
            return super.peek();

        } finally {
            lock.unlock();
        }
    }

    /**
     * head 의 element를 수신하고 제거한다. element 가 없으면 Blocking 처리한다.
     *
     * @return element 반환.
     */
    @NonNull
    public Object take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            // wait
            while (super.size() == 0) {
                notEmpty.await();
            }

            // Removes the head and signals notFull, since its bytes are now free for a waiting
            // put.
            return pollAndSignal();

        } finally {
            lock.unlock();
        }
    }

    private final class SynchronizedIterator implements Iterator {
        final Iterator delegate;

        SynchronizedIterator(Iterator delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public Object next() {
            lock.lock();
            try {
                return delegate.next();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void remove() {
            lock.lock();
            try {
                delegate.remove();
                // Removing through the iterator frees space just like remove(), so a waiting
                // producer is signalled.
                notFull.signal();
            } finally {
                lock.unlock();
            }
        }
    }
}
