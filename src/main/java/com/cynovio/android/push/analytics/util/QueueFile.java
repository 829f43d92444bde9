package com.cynovio.android.push.analytics.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.push.PushLogger;

/**
 * 파일 큐 엔트리로 { @link byte 배열 } 을 하나씩 관리한다
 */
public class QueueFile implements Closeable, Iterable {
    private final static String LOG_TAG = "b";

    /**
     * 해더 버퍼,
     * - 버퍼 데이터 4개 타입 : int
     * - 0-3 : file length, 파일 총 길이
     * - 4-7 : element count, 큐 엔트리 개수
     * - 8-11 : first position, 첫번째 엔트리 포지션
     * - 12-15 : last position, 마지막 엔트리 포지션
     * - totals : 16
     */
    private static final int HEADER_LENGTH = 16;

    /**
     * 파일 길이 : total 2048 bytes
     */
    private static final int DEFAULT_LENGTH = 2048;

    /**
     * 파일 개체
     */
    private final File fileObject;

    /**
     * 해더 버퍼
     */
    private final byte[] headerBuffer = new byte[HEADER_LENGTH];

    /**
     * 파일 길이
     */
    private int fileLength;

    /**
     * queue 엔트리 개수
     */
    private int elementCount;

    /**
     * 첫번째 엔트리 포지션
     */
    private Element first;

    /**
     * 마지막 엔트리 포지션
     */
    private Element last;

    /**
     * 랜덤 파일, 쓰레드 라이팅 synchronized.
     */
    private RandomAccessFile file;

    /**
     * 엘리먼트 변경 count
     */
    private int modCount = 0;

    /**
     * Open 여부.
     */
    private boolean opened = false;

    /**
     * Queue 파일의 overwrite on full flag
     */
    private final boolean overwriteOnFull;

    /**
     * QueueFile 생성자.
     * - 파일 길이(fileLength) : 2048 bytes. ({@link QueueFile#DEFAULT_LENGTH})
     *
     * - {@code Overwrite on full} 이 True 이면, File size 보다 큰 사이즈에 대해서, Oldest 부터 Overwrite 한다.
     * - {@code Overwrite on full} 이 False 이면 IOException(“file overflow”) 에러를 발생한다.
     *
     * @param file 큐 파일
     */
    public QueueFile(@NonNull File file) {
        // The default is a 2048-byte file with overwrite on. After the 16-byte header, 2032 bytes
        // remain, and each entry costs 4 bytes plus its data.
        this(file, DEFAULT_LENGTH, true);
    }

    /**
     * QueueFile 생성자.
     * - 파일 길이(fileLength) : 2048 bytes. ({@link QueueFile#DEFAULT_LENGTH})
     *
     * - {@code Overwrite on full} 이 True 이면, File size 보다 큰 사이즈에 대해서, Oldest 부터 Overwrite 한다.
     * - {@code Overwrite on full} 이 False 이면 IOException(“file overflow”) 에러를 발생한다.
     *
     * @param file            큐 파일
     * @param overwriteOnFull Full 시 Overwriter 옵션
     */
    public QueueFile(@NonNull File file, boolean overwriteOnFull) {
        this(file, DEFAULT_LENGTH, overwriteOnFull);
    }

    /**
     * QueueFile 생성자.
     *
     * - {@code Overwrite on full} 이 True 이면, File size 보다 큰 사이즈에 대해서, Oldest 부터 Overwrite 한다.
     * - {@code Overwrite on full} 이 False 이면 IOException(“file overflow”) 에러를 발생한다.
     *
     * @param file            큐 파일
     * @param fileLength      파일 길이
     * @param overwriteOnFull Full 시 Overwriter 옵션
     */
    public QueueFile(@NonNull File file, int fileLength, boolean overwriteOnFull) {
        // Nothing touches the disk here. open() must succeed before add, offer or iteration.
        this.overwriteOnFull = overwriteOnFull;

        // File
        fileObject = file;
        this.fileLength = fileLength;

        // first, last
        last = first = Element.NULL;
    }

    //
    // Methods
    //

    /**
     * 큐에 엔트리 1개를 입력하고, element count 를 증가시킨다.
     *
     * @param data 엔트리 데이터
     * @throws IOException ioexception
     */
    public void add(@NonNull byte[] data) throws IOException {
        if (!isOpen()) {
            throw new IllegalStateException("File not opened.");
        }

        addElement(data);
    }

    /**
     * 큐에 입력한다. 문제가 없으면 true, 문제가 있으면 false
     *
     * @param src 입력 데이터
     * @return TRUE: 입력 성공, FALSE: 입력 실패.
     */
    public boolean offer(@NonNull byte[] src) {
        if (!isOpen()) {
            throw new IllegalStateException("File not opened.");
        }

        // Overflow and write errors become false. A queue that is not open still throws
        // IllegalStateException.
        try {
            addElement(src);
            return true;
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to offer", e);
            return false;
        }
    }

    /**
     * 큐의 크기를 Clear 한다.
     * - 모든 엔트리를 지운다.
     *
     * @throws IOException ioexception
     */
    public void clear() throws IOException {
        // This tests file rather than opened, because open() calls clear() before opened is set.
        if (file == null) {
            throw new IllegalStateException("File not opened.");
        }

        // clear 시 header 초기화.
        writeHeader(fileLength, 0, Element.NULL.position, Element.NULL.position);

        // Only the header is reset; entry bytes stay on disk. Position 0 in first and last marks
        // an empty queue.
        elementCount = 0;
        first = last = Element.NULL;
        modCount++;
    }

    /**
     * 큐가 Empty 하면, TRUE, 요소가 있으면 FALSE
     *
     * @return TRUE: Empty 큐, FALSE: 엔트리가 1개이상 있는 상태.
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    private int readInt(byte[] buffer, int offset) {
        // Big-endian: bytes 00 00 08 00 read as 2048. Each byte is masked so a negative byte does
        // not sign-extend.
        return ((buffer[offset] & 0xff) << 24)
                + ((buffer[offset + 1] & 0xff) << 16)
                + ((buffer[offset + 2] & 0xff) << 8)
                + (buffer[offset + 3] & 0xff);
    }

    private void writeInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
    }

    /**
     * 파일의 해더를 업데이트 한다. synchronized 로 쓰레드간 보호된다.
     *
     * @param fileLength    파일 길이
     * @param elementCount  엘리먼트 개수
     * @param firstPosition 첫번째 포지션
     * @param lastPosition  마지막 포지션
     * @throws IOException 라이팅 시 Io 에러
     */
    private synchronized void writeHeader(int fileLength, int elementCount, int firstPosition, int lastPosition) throws IOException {
        // file length
        writeInt(headerBuffer, 0, fileLength);

        // element count
        writeInt(headerBuffer, 4, elementCount);

        // first
        writeInt(headerBuffer, 8, firstPosition);

        // last
        writeInt(headerBuffer, 12, lastPosition);

        // write file.
        file.seek(0);
        // headerBuffer is shared with writeElement, readHeader and remove, so its users are
        // synchronized on this instance. After this call the buffer holds the header just written.
        file.write(headerBuffer, 0, HEADER_LENGTH);
    }

    /**
     * 엘리먼트를 파일에 쓴다. synchronized 로 쓰레드간 동시 라이팅을 보호한다.
     *
     * @param element 엘리먼트
     * @param data    데이터
     * @throws IOException 라이팅 시 Io 에러
     */
    private synchronized void writeElement(Element element, byte[] data) throws IOException {
        // Data length 를 버퍼에 적는다.
        writeInt(headerBuffer, 0, element.length);

        // Length 해더를 라이팅한다.
        ringWrite(headerBuffer, element.position, 0, 4);

        // Write the data
        ringWrite(data, element.position + Element.HEADER_LENGTH, 0, element.length);
    }

    /**
     * Reads count bytes into dataBuffer, starting at position.
     */
    private void ringRead(byte[] dataBuffer, int elementPosition, int offset, int length) throws IOException {
        // Example with fileLength 2048, position 2040 and length 20: 8 bytes are read from 2040,
        // then 12 bytes from 16.
        int position = wrapPosition(elementPosition);

        if (position + length <= fileLength) {
            file.seek(position);
            file.readFully(dataBuffer, offset, length);
        } else {
            // Read in two pieces
            int beforeEof = fileLength - position;

            file.seek(position);
            file.readFully(dataBuffer, offset, beforeEof);

            // Reading resumes after the file header, so data never overlaps bytes 0 to 15.
            file.seek(HEADER_LENGTH);
            file.readFully(dataBuffer, offset + beforeEof, length - beforeEof);
        }
    }

    /**
     * 큐 엔트리를 Position 부터 읽어 버퍼에 전송한다.
     *
     * @param elementPosition 엔트리 포치션
     * @return 엔트리 데이터
     * @throws IOException IO 에러.
     */
    private synchronized byte[] readElement(int elementPosition) throws IOException {
        if (!isOpen()) {
            throw new IllegalStateException("File not opened.");
        }

        if (isEmpty()) {
            throw new IndexOutOfBoundsException();
        }

        // readElement is only ever called with index 0 here, so the range check rejects nothing
        // beyond the empty case above.
        if (elementPosition < 0 || elementPosition >= elementCount) {
            throw new IndexOutOfBoundsException();
        }

        // elementAt walks from first, so reaching index n reads n+1 entry headers.
        Element element = elementAt(elementPosition);
        byte[] data = new byte[element.length];
        // The payload starts 4 bytes after the entry's position. ringRead wraps both the start and
        // the span.
        ringRead(data, element.position + Element.HEADER_LENGTH, 0, element.length);

        return data;
    }

    /**
     * 엘리먼트 0번지(first element)를 Input elementPosition 에 logical/physical position 으로 반환한다.
     *
     * @param elementPosition 엘리먼트 포지션.
     * @return Element 엘리먼트 반환.
     * @throws IOException io 에러.
     */
    private Element elementAt(int elementPosition) throws IOException {
        if (elementPosition < 0 || elementPosition >= elementCount) {
            throw new IndexOutOfBoundsException();
        }

        Element element = Element.NULL;
        int position = first.position;

        // 0 ~ N 위치까지 loop 돈다.
        for (int i = 0; i <= elementPosition; i++) {
            element = readHeader(position);

            // pointer 계산, 0 번부터 증가된다.
            position = wrapPosition(element.position + Element.HEADER_LENGTH + element.length);
        }

        return element;
    }

    /**
     * 큐에 엔트리를 추가한다.
     * - Update queue size, header
     *
     * @param data 추가할 데이터
     * @throws IOException ioexception
     */
    private synchronized void addElement(byte[] data) throws IOException {
        if (data == null) {
            throw new NullPointerException("Data cannot be null.");
        }

        // Data length 가 작음
        int dataLength = data.length;
        // Empty arrays are rejected, so every stored entry is at least 5 bytes.
        if (dataLength <= 0) {
            throw new IllegalArgumentException("Data length is zero.");
        }

        // 추가하려는 데이터 raw 사이즈(entry size)가 현재 남은 사이즈(remaining capacity)를 넘으면
        int remainingBytes = remainingCapacity();
        // The entry fits when 4 + data.length <= fileLength - usedBytes. In an empty 2048-byte
        // file that allows up to 2028 data bytes.
        int entrySize = entrySize(data);
        if (entrySize > remainingBytes) {
            if (overwriteOnFull) {
                // Oldest entries are dropped one at a time until the new entry fits. If the queue
                // empties and the entry still does not fit, the dropped entries stay dropped.
                while (entrySize > remainingBytes) {
                    // 큐를 모두 비워도 들어갈 수 없는 크기
                    if (isEmpty()) {
                        throw new IOException("File overflow.");
                    }

                    // 사이즈가 되면 큐의 오래된 것부터 overwrite 한다.(Overwrite on full)
                    remove();
                    remainingBytes = remainingCapacity();
                }
            } else {
                throw new IOException("File overflow.");
            }
        }

        // 다음번 element 의 Position (overwrite 로 큐가 비워졌을 수 있으므로 여기서 계산한다)
        final boolean wasEmpty = isEmpty();
        // The position is computed after any overwrite removals. An emptied queue starts again
        // right after the file header.
        final int insertPosition = wasEmpty
                ? HEADER_LENGTH
                : wrapPosition(last.position + Element.HEADER_LENGTH + last.length);

        // Write the element
        Element element = new Element(insertPosition, dataLength);
        // Data is written before first, last and the header change. If writeElement throws, the
        // recorded queue state is unchanged.
        writeElement(element, data);

        // Update
        // - first element 추가시
        // - 항상 last element 로 정의된다.
        if (wasEmpty) {
            first = element;
        }
        last = element;

        modCount++;

        // update header
        writeHeader(fileLength, ++elementCount, first.position, last.position);
    }

    /**
     * Writes count bytes from buffer at position, wrapping around the end of the file.
     */
    private void ringWrite(byte[] buffer, int position, int offset, int count) throws IOException {
        // Example with fileLength 2048, position 2044 and count 10: 4 bytes are written at 2044,
        // then 6 at 16.
        position = wrapPosition(position);
        if (position + count <= fileLength) {
            file.seek(position);
            file.write(buffer, offset, count);
        } else {
            // Write in two steps
            int beforeEof = fileLength - position;

            file.seek(position);
            file.write(buffer, offset, beforeEof);

            file.seek(HEADER_LENGTH);
            file.write(buffer, offset + beforeEof, count - beforeEof);
        }
    }

    /**
     * 인덱스(element position) 로 부터 element Header 를 읽는다.
     *
     * @param index Position in File
     * @return New Element Instance
     * @throws IOException io 에러.
     */
    private synchronized Element readHeader(int index) throws IOException {
        // Position 0 is the empty marker written by clear and open. Real entries always start at
        // 16 or later.
        if (index <= 0) {
            return Element.NULL;
        }

        ringRead(headerBuffer, index, 0, Element.HEADER_LENGTH);
        int length = readInt(headerBuffer, 0);

        return new Element(index, length);
    }

    /**
     * Wraps the position if it exceeds the end of the file.
     */
    private int wrapPosition(int position) {
        // This wraps only once. For example, 2050 becomes 18 when fileLength is 2048.
        return position < fileLength
                ? position
                : HEADER_LENGTH + position - fileLength;
    }

    /**
     * Closes the underlying file.
     */
    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }

        opened = false;
    }

    /**
     * {@inheritDoc}.
     */
    @NonNull
    @Override
    public Iterator<byte[]> iterator() {
        return new ElementIterator();
    }

    /**
     * checked 예외를 선언 없이 그대로 던진다. 값을 반환하지 않는다.
     */
    static Throwable sneakyThrow(Throwable t) {
        // Because T is erased, the cast is unchecked, and the checked exception leaves without
        // being declared.
        class ThrowableCaster<T extends Throwable> {
            @SuppressWarnings("unchecked")
            RuntimeException castThrowable(Throwable t) throws T {
                throw (T) t;
            }
        }

        // The return value only lets callers write throw sneakyThrow(e). castThrowable always
        // throws, so the cast at the call site never runs.
        return new ThrowableCaster<RuntimeException>().castThrowable(t);
    }


    //
    // Element, ElementIterator class
    //

    /**
     * 큐 파일 엔트리 정보
     */
    private static class Element {
        /**
         * 헤더 길이 2 * 2 bytes
         */
        static final int HEADER_LENGTH = 4;

        /**
         * 널 Element
         */
        static final Element NULL = new Element(0, 0);

        /**
         * Element position : file 에서 시작점
         */
        private final int position;

        /**
         * Element length : 사용된 데이터 길이
         */
        private final int length;

        /**
         * 생성자.
         *
         * @param position 포지션
         * @param length   데이터 길이
         */
        public Element(int position, int length) {
            this.position = position;
            this.length = length;
        }


    }

    /**
     * 큐 파일의 엔트리를 {@code Iterator} 방식으로 추출하는 기능.
     */
    private final class ElementIterator implements Iterator<byte[]> {
        /**
         * Number of elements this iterator has visited.
         */
        int index = 0;

        /**
         * Position of element this iterator will visit with the next call to next()
         */
        private int nextPosition = first.position;

        /**
         * Any add, remove or clear made on the queue after this iterator is created, other than
         * through its own remove, fails the next hasNext, next or remove.
         */
        int expectedModCount = modCount;

        private void checkForComodification() {
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public boolean hasNext() {
            if (!isOpen()) {
                throw new IllegalStateException("File not opened.");
            }

            // empty 일 경우 next 블럭에서 처리한다.
            checkForComodification();
            return index != elementCount;
        }

        @Override
        public byte[] next() {
            if (!isOpen()) {
                throw new IllegalStateException("File not opened.");
            }
            checkForComodification();

            // 큐 empty 일경우
            if (isEmpty()) {
                throw new NoSuchElementException();
            }

            // 검색 최대 범위을 초과할 때(elementCount)
            if (index >= elementCount) {
                throw new NoSuchElementException();
            }

            try {
                synchronized (QueueFile.this) {
                    Element current = readHeader(nextPosition);

                    byte[] buffer = new byte[current.length];
                    // nextPosition briefly points at the payload, then moves past it to the following
                    // entry.
                    nextPosition = wrapPosition(current.position + Element.HEADER_LENGTH);
                    ringRead(buffer, nextPosition, 0, current.length);

                    nextPosition = wrapPosition(current.position + Element.HEADER_LENGTH + current.length);

                    ++index;

                    return buffer;
                }

            } catch (IOException e) {
                throw (Error) sneakyThrow(e);
            }
        }

        @Override
        public void remove() {
            checkForComodification();
            
            if (isEmpty()) {
                throw new NoSuchElementException();
            }

            // index 1 means exactly one next() call since the start or the last removal, so the
            // element returned was the head.
            if (index != 1) {
                throw new UnsupportedOperationException("Removal is only permitted from the head.");
            }

            try {
                QueueFile.this.remove();
            } catch (IOException e) {
                throw (Error) sneakyThrow(e);
            }

            // Resyncing the count and stepping index back keeps the iterator valid. nextPosition
            // already points at the new head.
            expectedModCount = modCount;
            --index;
        }
    }

    /**
     * 큐의 첫번째 엔트리를 읽는다.
     *
     * @return Queue entry 데이터.
     */
    @NonNull
    public byte[] element() throws IOException {
        // An empty queue throws IndexOutOfBoundsException.
        return readElement(0);
    }

    /**
     * QueueFile 반환.
     *
     * @return 파일 개체
     */
    @NonNull
    public File getFile() {
        return fileObject;
    }

    /**
     * 큐 파일이 Open 되었는지 여부.
     *
     * @return True: Open, False: Close
     */
    public boolean isOpen() {
        return opened;
    }

    /**
     * Overwrite on full 기능  여부
     *
     * @return True: Overwrite, False: Non-Overwrite
     */
    public boolean isOverwriteOnFull() {
        return overwriteOnFull;
    }

    /**
     * 큐를 오픈한다.
     *
     * @throws IOException ioexception
     */
    public void open() throws IOException {
        if (opened) {
            return;
        }

        // The file must hold more than the 16-byte header.
        if (fileLength <= HEADER_LENGTH) {
            throw new IOException("File length(" + fileLength + ") is too small.");
        }

        if (!fileObject.exists()) {

            // 디렉토리 생성
            File parent = fileObject.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }

            // 파일 생성
            fileObject.createNewFile();
        }

        // file(random access)
        file = new RandomAccessFile(fileObject, "rwd");

        // file length
        if (file.length() == 0) {
            file.setLength(fileLength);
            writeHeader(fileLength, 0, 0, 0);
        }

        file.seek(0);
        file.readFully(headerBuffer);

        // Check state
        if (fileLength != readInt(headerBuffer, 0)) {
            PushLogger.w(LOG_TAG, "File length is changed. previously stored data is cleared.");
            clear();
            file.setLength(fileLength);
        }

        // If clear() ran above, headerBuffer now holds the freshly written empty header, so these
        // reads see count 0 and positions 0.
        elementCount = readInt(headerBuffer, 4);

        int firstOffset = readInt(headerBuffer, 8);
        int lastOffset = readInt(headerBuffer, 12);

        // Offset 0 yields Element.NULL, so an empty queue keeps first and last as NULL.
        first = readHeader(firstOffset);
        last = readHeader(lastOffset);

        // open
        opened = true;
    }

    /**
     * 요소를 반환한다. 반환만 하고 제거는 하지 않는다.
     *
     * @return 첫번째 element 반환
     */
    @Nullable
    public byte[] peek() {
        // An empty queue makes readElement throw IndexOutOfBoundsException, which is logged and
        // turned into null here.
        try {
            return readElement(0);
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to peek", e);
        } catch (IndexOutOfBoundsException e) {
            PushLogger.e(LOG_TAG, "Failed to peek", e);
        }
        return null;
    }

    /**
     * head 의 element 를 추출하고 제거한다.  element 가 없으면 null 반환.
     *
     * @return element 반환.
     */
    @Nullable
    synchronized public byte[] poll() {
        // Being synchronized, peek and remove happen together with respect to the other
        // synchronized methods of this file.
        if (!isOpen()) {
            throw new IllegalStateException("File not opened.");
        }

        byte[] data = null;

        try {
            data = peek();
            if (data != null) {
                remove();
            }
        } catch (IOException e) {
            PushLogger.e(LOG_TAG, "Failed to poll", e);
        }

        return data;
    }

    /**
     * 남은 용량을 반환한다.
     *
     * @return 남은 용량 (bytes)
     */
    public int remainingCapacity() {
        return fileLength - usedBytes();
    }

    /**
     * 큐의 오래된(첫번째 엔트리) 부터 remove 한다.
     *
     * @throws IOException If the underlying file throws
     */
    synchronized public void remove() throws IOException {
        // Removing from an empty queue does nothing.
        if (isEmpty()) {
            return;
        }

        --elementCount;

        // 큐 empty 상태이면(size == 0), header 를 초기화한다.
        if (elementCount == 0) {
            // Clearing resets the positions to 0, so the next add starts writing at offset 16
            // again.
            clear();
            return;
        }

        // 큐 first 와 last 엔트리를 다시 셋팅한다.
        // - 파일에 헤더를 다시 업데이트 한다.
        int newFirstOffset = wrapPosition(first.position + Element.HEADER_LENGTH + first.length);
        writeHeader(fileLength, elementCount, newFirstOffset, last.position);
        modCount++;

        // 새 첫번째 엔트리의 길이 헤더를 읽는다.
        ringRead(headerBuffer, newFirstOffset, 0, Element.HEADER_LENGTH);
        int length = readInt(headerBuffer, 0);
        first = new Element(newFirstOffset, length);
    }

    /**
     * Queue 개수
     *
     * @return Queue 엘리멘트 개수
     */
    synchronized public int size() {
        return elementCount;
    }

    /**
     * 현재 사용된 버퍼의 길이
     *
     * @return 사용된 버퍼의 길이
     */
    synchronized public int usedBytes() {
        // An empty queue still counts the 16-byte file header.
        if (elementCount == 0) return HEADER_LENGTH;

        if (last.position >= first.position) {
            // Contiguous queue.
            return (last.position - first.position)   // all but last entry
                    + Element.HEADER_LENGTH + last.length      // last entry
                    + HEADER_LENGTH;
        } else {
            // tail and head 사이 거리 계산.
            return last.position + Element.HEADER_LENGTH + last.length + fileLength - first.position;
        }
    }

    /**
     * this inserted thing 의 사이즈를 반환한다.
     */
    protected int entrySize(byte[] data) {
        // An entry is a 4-byte big-endian length followed by the data. A 100-byte payload takes
        // 104 bytes.
        return Element.HEADER_LENGTH + data.length;
    }
}
