package com.cynovio.android.logger.storage;

import com.cynovio.android.logger.LogData;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Delegates to ObjectsFile, so reads and writes share that instance's cache.
 */
class LogFile extends ObjectsFile<LogData> {
    /**
     * The serialVersionUID is used when serializing and deserializing a class. For compatibility, this value must be the same.
     */
    private static final long serialVersionUID = 1405924571445849579L;

    LogFile(String path) {
        super(path);
    }

    LogFile(File dir) {
        super(dir.getAbsolutePath());
    }

    /**
     * After the first call this returns the cached list, not a new read of the file.
     */
    List readObjects() throws IOException, ClassNotFoundException {
        return getObjects();
    }

    void writeObjects(List list, boolean append) throws IOException, ClassNotFoundException {
        saveObjects(list, append);
    }
}
