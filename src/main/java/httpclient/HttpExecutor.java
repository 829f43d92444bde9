package httpclient;

import com.cynovio.android.http.HttpRequest;
import com.cynovio.android.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs an HttpRequest over HttpURLConnection. Any status is answered as a response; a failure to
 * connect or read throws IOException.
 */
public final class HttpExecutor {

    public static HttpResponse execute(HttpRequest request) throws IOException {
        return execute(request, HttpResponse.class);
    }

    public static <T extends HttpResponse> T execute(HttpRequest request, Class<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = null;
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                body = bytes.toString("UTF-8");
            }
            T response = type.getDeclaredConstructor().newInstance();
            response.setResult(code, connection.getResponseMessage(), body);
            return response;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            connection.disconnect();
        }
    }
}
