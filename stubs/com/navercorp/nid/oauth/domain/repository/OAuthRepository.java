// Stand-in for the Naver login SDK's token and client-settings store (not served by any registry).
package com.navercorp.nid.oauth.domain.repository;

public interface OAuthRepository {
    void saveAccessToken(String token);

    void saveRefreshToken(String token);

    void saveLastErrorInfo(String code, String message);

    void saveClientId(String value);

    void saveClientSecret(String value);

    void saveClientName(String value);

    void saveCallbackUrl(String value);

    String getClientId();

    String getClientSecret();

    String getClientName();

    String getCallbackUrl();
}
