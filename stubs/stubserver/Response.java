// Stand-in servers: an answer with its own status or content type (handlers may also return JSON or text).
package stubserver;

import java.nio.charset.StandardCharsets;

public final class Response {
    final int status;
    final String contentType;
    final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response status(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response html(String html) {
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
