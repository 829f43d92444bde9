// Stand-in servers: one request as the handlers see it (query, form fields of urlencoded and
// multipart bodies, uploaded files, raw body).
package stubserver;

import app.util.AesCipher;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    /** A file of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    public final byte[] body;

    Request(String method, String host, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers.putAll(headers);
        this.body = body;
        parsePairs(rawQuery, query);
        String type = header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** A header by name (any case), or "". */
    public String header(String name) {
        String v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null ? "" : v;
    }

    /** A form field, else a query parameter, else null. */
    public String get(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** A field as an int, or def when it is absent or not a number. */
    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A field the app sent as app.util.AesCipher.AES_Encode(text), decoded ("" when absent or not ours). */
    public String aes(String name) {
        return AesCipher.AES_Decode(get(name));
    }

    public int aesInt(String name, int def) {
        try {
            return Integer.parseInt(aes(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s; // NEIS parameters arrive unencoded
        }
    }

    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delimiter, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = all.substring(start, headEnd);
            String name = param(head, "name");
            String fileName = param(head, "filename");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headEnd + 4, next - headEnd - 4);
            if (fileName != null) {
                String type = "";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                files.put(name, new Upload(fileName, type, data.toByteArray()));
            } else if (name != null) {
                form.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String param(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return new String(head.substring(from, head.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
