package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import app.util.Assert;
import util.JsonConverter;

import com.cynovio.android.Environment;
import com.cynovio.android.logger.LogVersion;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그 전송 요청 정보를 나타낸다.
 */
public class LogRequest {
    /**
     * 요청 정보 빌더.
     */
    public static class Builder {
        private URL url;
        /**
         * Raw list of field maps; each entry becomes one JSON object in the request body.
         */
        private List data = new ArrayList();

        private Builder(URL url) {
            this.url = url;
        }

        private Builder(String url) throws MalformedURLException {
            // Throws MalformedURLException for a string that is not a valid URL.
            this(new URL(url));
        }

        /**
         * 로그 정보 추가.
         *
         * @param data 로그 정보.
         * @return 빌더
         */
        public Builder addData(@NonNull Map<String, Object> data) {
            this.data.add(data);
            return this;
        }

        public Builder addAllData(@NonNull List<? extends Map<String, Object>> data) {
            // Adds the map references, not copies, so later changes to a map show up in the
            // request.
            this.data.addAll(data);
            return this;
        }

        /**
         * {@link LogRequest} 객체를 만든다.
         *
         * @return {@link LogRequest} 객체.
         */
        public LogRequest build() {
            Assert.notNull(url, "URL cannot be null.");
            Assert.notNull(data, "Data cannot be null.");

            // A request must carry at least one log. An empty builder throws here, which is why
            // the dispatcher never sends an empty batch.
            if (data.isEmpty()) {
                throw new IllegalArgumentException("Data is empty.");
            }

            // The request shares the builder's list, so adding data to the same builder after
            // build also changes this request.
            return new LogRequest(url, data);
        }
    }

    public static Builder builder(@NonNull String url) throws MalformedURLException {
        return new Builder(url);
    }

    /**
     * {@link LogRequest.Builder} 객체를 생성한다.
     *
     * @param url 사용자가 지정한 URL을 인자로 받음.
     * @return 빌더
     */
    public static Builder builderWithUrl(@NonNull URL url) {
        return new Builder(url);
    }

    /**
     * {@link LogRequest.Builder} 객체를 생성한다.
     *
     * 로그 API 버전과 환경에 따른 URL을 사용한다.
     *
     * @param version     로그 API 버전.
     * @param environment 환경.
     * @return 빌더
     * @throws MalformedURLException 잘못된 URL.
     */
    public static Builder builderForEnvironment(
            @NonNull LogVersion version,
            @NonNull Environment environment) throws MalformedURLException {
        URL url = LogUrls.buildLogUrl(version, environment);
        // The URL is chosen by environment; see LogUrls.
        return new Builder(url);
    }

    private final URL url;
    private final List data;

    private LogRequest(URL url, List data) {
        this.url = url;
        this.data = data;
    }

    List getData() {
        return data;
    }

    URL getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Debug view only. Falls back to the default string if the data cannot be converted.
        try {
            return new JSONObject()
                    .putOpt("url", url)
                    .putOpt("data", new JsonConverter(data).toJsonArray())
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
