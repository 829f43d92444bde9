package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import com.cynovio.android.Environment;
import com.cynovio.android.logger.LogVersion;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 로그 전송을 위한 URL 구축 기능을 제공한다.
 */
public class LogUrls {

    /**
     * 로그 서비스 전송 URL 생성.
     *
     * 이 요청과 무관하게 다른 도메인이 지정된 실제 URL을 만들 수 있도록
     * 전체 URL에서 프로토콜과 도메인만 받는다.
     *
     * @param serviceUrl 서비스 URL (프로토콜과 호스트명만 존재).
     * @param version 로그 API 버전.
     * @return URL
     */
    @NonNull
    public static URL buildLogUrl(@NonNull URL serviceUrl, @NonNull LogVersion version) throws MalformedURLException {
        return new URL(String.format("%s://%s/%s/log", serviceUrl.getProtocol(), serviceUrl.getHost(), version.name()));
    }

    /**
     * 로그 서비스 전송 URL 생성.
     *
     * 이 요청과 무관하게 다른 도메인이 지정된 실제 URL을 만들 수 있도록
     * 전체 URL에서 프로토콜과 도메인만 받는다.
     *
     * @param url 서비스 URL 문자열.
     * @param version 로그 API 버전.
     * @return URL
     */
    @NonNull
    public static URL buildLogUrl(@NonNull String url, @NonNull LogVersion version) throws MalformedURLException {
        // Throws MalformedURLException if the string is not a valid URL.
        return buildLogUrl(new URL(url), version);
    }

    /**
     * 로그 서비스 전송 URL 생성.
     *
     * 해당 버전에 환경에 따른 URL을 가져와서 URL을 생성한다
     *
     * @param version 로그 API 버전.
     * @param env 환경.
     * @return URL
     */
    @NonNull
    public static URL buildLogUrl(@NonNull LogVersion version, @NonNull Environment env) throws MalformedURLException {
        // ALPHA and BETA have their own hosts. Any other value, null included, falls through to
        // the host without a prefix.
        if (Environment.ALPHA == env) {
            return buildLogUrl("https://alpha-api-logncrash.cloud.toast.com", version);
        } else if (Environment.BETA == env) {
            return buildLogUrl("https://beta-api-logncrash.cloud.toast.com", version);
        }
        return buildLogUrl("https://api-logncrash.cloud.toast.com", version);
    }

}
