// Stand-in for the Kakao SDK v2 share result (not served by any registry): the intent to start.
package com.kakao.sdk.share.model;

import android.content.Intent;

public class SharingResult {
    private final Intent intent;

    public SharingResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
