package com.cynovio.android.push.analytics.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.push.PushLogger;

/**
 * QueueFile 을 wrapping 한 object queue (FIFO)
 */
public class ObjectQueue implements Iterable {
    private final static String LOG_TAG = "nnckb";

    /**
     * 객체와 byte 배열 사이를 변환한다.
     */
    public interface Converter<T> {
        /**
         * deserialize turns stored bytes back into an object. Its checked exceptions are logged by
         * peek, peekAll and poll, and thrown unchecked by the iterator.
         */
        T deserialize(@NonNull byte[] data) throws IOException, ClassNotFoundException;

        byte[] serialize(@NonNull T data) throws IOException;
    }

    private final QueueFile queueFile;
    private final Converter converter;

    /**
     * 생성자
     *
     * @param delegate       QueueFile 개체
     * @param converterRef   Java Object 를 byte 로 변환하는 converter
     * @throws IOException ioexception
     */
    public ObjectQueue(@NonNull QueueFile delegate, @NonNull Converter<Object> converterRef) throws IOException {
        this.queueFile = delegate;
        this.converter = converterRef;

        // queue open
        this.queueFile.open();
    }

    /**
     * 큐가 Empty 하면, TRUE, 요소가 있으면 FALSE
     *
     * @return TRUE: Empty 큐, FALSE: 엔트리가 1개이상 있는 상태.
     */
    public boolean isEmpty() {
        return this.size() == 0;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public Iterator<Object> iterator() {
        return new ConvertingIterator(queueFile.iterator());
    }

    /**
     * added entry 추가.
     *
     * @param entry 입력 엔트리
     * @throws IOException ioexception
     */
    public void add(@NonNull Object entry) throws IOException {
        // Serialization and overflow IOExceptions both propagate to the caller.
        queueFile.add(converter.serialize(entry));
    }

    /**
     * 큐에 있는 엔트리 전부 제거
     */
    public void clear() {
        // A clear failure is only logged; the caller cannot tell whether the queue was emptied.
        try {
            queueFile.clear();
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to clear queue file", e);
        }
    }

    /**
     * 큐 파일
     *
     * @return 파일 반환
     */
    @NonNull
    public File getFile() {
        return queueFile.getFile();
    }

    /**
     * QueueFile 반환
     *
     * @return Queue 개체 반환
     */
    @NonNull
    public QueueFile getQueueFile() {
        return queueFile;
    }

    /**
     * 큐를 리스트로 표현하여 읽기 위한 리스트로 반환한다.
     *
     * @return 읽기 전용 리스트 반환
     */
    @NonNull
    synchronized public List<Object> asList() {
        ArrayList<Object> result = new ArrayList<>();

        // The loop runs size() times rather than using hasNext. If the queue changes between these
        // calls, next throws ConcurrentModificationException.
        Iterator iterator = iterator();
        int size = size();
        for (int i = 0; i < size; i++) {
            result.add(iterator.next());
        }

        return Collections.unmodifiableList(result);
    }

    /**
     * Inserted Object 사이즈
     *
     * @param object              입력하려는 Object
     * @return Object 의 엔트리 크기 (bytes)
     * @throws IOException ioexception
     */
    public int entrySize(@NonNull Object object) throws IOException {
        // Measuring an entry serializes the whole object. The result is 4 plus the serialized
        // length.
        return queueFile.entrySize(converter.serialize(object));
    }

    /**
     * 큐에 입력한다. 문제가 없으면 true, 문제가 있으면 false
     *
     * @param object 입력하려는 엔트리
     * @return TRUE: 입력 성공, FALSE: 입력 실패.
     */
    public boolean offer(@NonNull Object object) {
        try {
            // Both serialization failures and file overflow end as false. Overflow is already
            // logged inside QueueFile.offer.
            return queueFile.offer(converter.serialize(object));
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to enqueue", e);
            return false;
        }
    }

    /**
     * 큐에 입력한 항목이 있는지 체크한다.
     *
     * @param object 체크하려는 obj
     * @return TRUE: 존재, FALSE: Not 존재
     */
    public boolean contains(@Nullable Object object) {
        // null is never stored, so the file is not read for it.
        if (object == null) {
            return false;
        }

        List<Object> list = asList();
        // The check deserializes every entry and compares the results with equals.
        return list.contains(object);
    }

    /**
     * 큐 파일의 첫번째 요소를 읽는다.
     *
     * @return Queue entry data.
     * @see QueueFile#element()
     */
    @NonNull
    public Object element() throws IOException, ClassNotFoundException {
        return converter.deserialize(queueFile.element());
    }

    /**
     * 요소를 반환한다. 반환만 하고 제거하지는 않는다.
     *
     * @return 첫번째 entry 반환
     */
    @Nullable
    public Object peek() {
        try {
            byte[] data = queueFile.peek();
            // QueueFile never stores empty arrays, so this check in practice filters only null.
            if (data != null && data.length > 0) {
                return converter.deserialize(data);
            }
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to peek from queue file", e);
        } catch (ClassNotFoundException e) {
            PushLogger.e(LOG_TAG, "Failed to convert object", e);
        }
        return null;
    }

    /**
     * 큐의 모든 item 을 추출한다.
     *
     * @return List of items queue
     */
    @NonNull
    public List<Object> peekAll() {
        Iterator queueIterator = queueFile.iterator();

        ArrayList<Object> result = new ArrayList<>();

        // Entries that fail to convert are logged and skipped, so the list can be shorter than
        // size().
        while (queueIterator.hasNext()) {
            try {
                byte[] data = (byte[]) queueIterator.next();
                if (data != null && data.length > 0) {
                    result.add(converter.deserialize(data));
                }
            } catch (IOException e) {
                PushLogger.e(LOG_TAG, "Failed to peek from queue file", e);
            } catch (ClassNotFoundException e) {
                PushLogger.e(LOG_TAG, "Failed to convert object", e);
            }
        }

        return result;
    }

    /**
     * head 의 element를 수신, 변환하고, 제거한다. element 가 없으면 null 반환
     *
     * @return element 반환.
     */
    @Nullable
    public Object poll() {
        try {
            // The bytes are already removed when deserialize runs. A failed conversion drops that
            // entry and returns null.
            byte[] data = queueFile.poll();
            if (data != null && data.length > 0) {
                return converter.deserialize(data);
            }
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to poll from queue file", e);
        } catch (ClassNotFoundException e) {
            PushLogger.e(LOG_TAG, "Failed to convert object", e);
        }
        return null;
    }

    /**
     * 남은 용량을 반환한다.
     *
     * @return 남은 용량 (bytes)
     */
    public int remainingCapacity() {
        return queueFile.remainingCapacity();
    }

    /**
     * 큐의 오래된(첫번째 엔트리) 부터 remove 한다.
     *
     * @throws IOException If the underlying file throws
     */
    public void remove() throws IOException {
        queueFile.remove();
    }

    /**
     * 큐 개수
     *
     * @return 큐 엘리멘트 개수
     */
    public int size() {
        return queueFile.size();
    }

    /**
     * 현재 사용된 버퍼의 길이
     *
     * @return 사용된 버퍼의 길이
     */
    public int usedBytes() {
        return queueFile.usedBytes();
    }

    /**
     * 큐의 추출과 삭제가 가능한 {@code Iterator} 제공.
     */
    private final class ConvertingIterator implements Iterator {
        final Iterator queueIterator;

        ConvertingIterator(Iterator queueIterator) {
            this.queueIterator = queueIterator;
        }



        @Override
        public boolean hasNext() {
            return queueIterator.hasNext();
        }

        @Override
        public Object next() {

            byte[] data = (byte[]) queueIterator.next();

            try {
                return converter.deserialize(data);
            } catch (IOException e) {
                // Checked conversion failures leave next() unchecked, through sneakyThrow.
                throw (Error) QueueFile.sneakyThrow(e);
            } catch (ClassNotFoundException e) {
                throw (Error) QueueFile.sneakyThrow(e);
            }
        }

        @Override
        public void remove() {
            // Only the head may be removed, and only right after the first next(), as enforced by
            // QueueFile's iterator.
            queueIterator.remove();
        }
    }
}
