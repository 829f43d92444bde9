// Stand-in for the Naver login SDK's error codes (not served by any registry).
package com.navercorp.nid.core.data.errorcode;

public enum NidOAuthErrorCode {
    NONE("none");

    private final String code;

    NidOAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
