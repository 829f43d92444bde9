/*
 * A File that stores a sequence of Java-serialized objects and keeps an in-memory copy of them.
 * getObjects reads the whole file once and then serves the cached list. saveObjects either
 * replaces the file or appends after its existing objects, and updates the cache to match. The
 * cache belongs to this instance, so once it is filled, changes made to the file through another
 * instance or outside this class are not seen.
 */
package com.cynovio.android.logger.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File used by Log Storage.
 *
 * @param <T> ObjectType.
 */
public class ObjectsFile<T> extends File {

    /**
     * The serialVersionUID is used when serializing and deserializing an ObjectsFile class. For compatibility, this value must be the same.
     */
    private static final long serialVersionUID = -7992264512187863921L;

    /**
     * Null until the first read or save; after that it mirrors the objects this instance has read
     * from or written to the file.
     */
    @Nullable
    private List<T> mCachedObjects;

    public ObjectsFile(@NonNull String pathname) {
        super(pathname);
    }

    public ObjectsFile(@NonNull File dir) {
        super(dir.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public List<T> getObjects() throws IOException, ClassNotFoundException {
        // Later calls return the same list instance without touching the disk.
        if (mCachedObjects != null) {
            return mCachedObjects;
        }

        mCachedObjects = readFile();
        return mCachedObjects;
    }


    @SuppressWarnings("unchecked")
    public void saveObjects(@NonNull List<T> objects, boolean append) throws IOException, ClassNotFoundException {
        // Loads the current contents first, so that after an append the cache holds both old and
        // new objects; for example, 3 stored plus 2 appended gives 5.
        if (mCachedObjects == null) {
            if (exists() && append) {
                mCachedObjects = readFile();

            } else {
                mCachedObjects = new ArrayList<>();
            }

        } else {
            // Overwriting discards the cached objects because the file is about to be truncated.
            if (!append) {
                mCachedObjects.clear();
            }
        }

        // The cache gains the new objects only after the write returns, so a failed write leaves
        // them out of it.
        writeFile(objects, append);
        mCachedObjects.addAll(objects);
    }

    @SuppressWarnings("unchecked")
    private List readFile() throws IOException, ClassNotFoundException {
        List loaded = new ArrayList<>();
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        ObjectInputStream ois = null;

        try {
            fis = new FileInputStream(this);
            bis = new BufferedInputStream(fis);
            ois = new ObjectInputStream(bis);

            // Reads until the stream throws EOFException, because the file stores no object count;
            // other exceptions, such as FileNotFoundException for a missing file, propagate.
            while (true) {
                loaded.add(ois.readObject());
            }

        } catch (EOFException ignored) {
            // End of the file: all objects have been read.
        } finally {
            // Streams are closed from the outermost inward, and close errors are printed rather
            // than thrown so they cannot replace the result or the original exception.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return loaded;
    }

    private void writeFile(List objects, boolean append) throws IOException {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ObjectOutputStream oos = null;

        try {
            // Three cases: a new file gets a fresh stream with its header, an existing file in
            // append mode is extended, and an existing file without append is truncated and
            // restarted with a header.
            if (!exists()) {
                fos = new FileOutputStream(this, false);
                bos = new BufferedOutputStream(fos);
                oos = new ObjectOutputStream(bos);

            } else if (append) {
                // Appending to an existing stream must not write a second stream header.
                fos = new FileOutputStream(this, true);
                bos = new BufferedOutputStream(fos);
                oos = new objectstream.AppendingObjectOutputStream(bos);

            } else {
                fos = new FileOutputStream(this, false);
                bos = new BufferedOutputStream(fos);
                oos = new ObjectOutputStream(bos);
            }

            for (Object object : objects) {
                oos.writeObject(object);
            }

        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
