package com.cynovio.android.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request, run by httpclient.HttpExecutor. Built by the SDK's request classes or by
 * newBuilder().
 */
public interface HttpRequest {
    URL getUrl();

    String getMethod();

    Map<String, String> getHeaders();

    String getBody();

    int getConnectTimeout();

    int getReadTimeout();

    static Builder newBuilder() {
        return new Builder();
    }

    final class Builder {
        private final Map<String, String> headers = new HashMap<>();
        private String method = "GET";
        private URL url;
        private String body;

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) throws MalformedURLException {
            this.url = new URL(url);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest() {
                public URL getUrl() { return url; }
                public String getMethod() { return method; }
                public Map<String, String> getHeaders() { return headers; }
                public String getBody() { return body; }
                public int getConnectTimeout() { return 5000; }
                public int getReadTimeout() { return 5000; }
            };
        }
    }
}
