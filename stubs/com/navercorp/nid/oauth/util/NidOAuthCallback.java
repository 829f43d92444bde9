// Stand-in for the Naver login SDK's callback type (not served by any registry).
package com.navercorp.nid.oauth.util;

import android.content.DialogInterface;

public interface NidOAuthCallback {
    void onSuccess();

    void onFailure(String errorCode, String message);

    default void onDismissConfirmed(DialogInterface dialog, int which) {
    }
}
