// Stand-in for the Naver login SDK's callback type (not served by any registry).
package com.navercorp.nid.oauth.util;

public interface NidOAuthCallback {
    void onSuccess();

    void onFailure(String errorCode, String message);
}
