// Stand-in for the older Kakao SDK's exception type (not served by any registry).
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
