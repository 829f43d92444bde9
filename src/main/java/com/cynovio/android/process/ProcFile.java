/*
 * Base class for small text files that are read once: the constructor reads the whole file and
 * keeps the text, so subclasses only parse getContent, and a failure to open or read the file
 * aborts construction with an IOException.
 */
package com.cynovio.android.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

abstract class ProcFile extends File {
    private final String mContent;

    ProcFile(String path) throws IOException {
        super(path);
        this.mContent = readContent(path);
    }

    private String readContent(String path) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new FileReader(path));
            // The separator is set only after the first line, so lines are joined with single
            // newlines and no trailing one; for example "a\nb\n" is stored as "a\nb".
            String separator = "";
            String line = reader.readLine();
            while (line != null) {
                builder.append(separator).append(line);
                separator = "\n";
                line = reader.readLine();
            }
            return builder.toString();
        } finally {
            // A failed close is swallowed, so it never replaces the returned text or an exception
            // already on its way out.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String getContent() {
        return this.mContent;
    }
}
