// Stand-in for the older Kakao SDK's error result (not served by any registry).
package com.kakao.network;

public class ErrorResult {
    private final int errorCode;

    public ErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
