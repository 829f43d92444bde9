// Stand-in for the Kakao SDK v2 Custom Tabs helper (not served by any registry): both calls open the
// link in whatever app views it (ActivityNotFoundException when none does).
package com.kakao.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class KakaoCustomTabsClient {
    public static final KakaoCustomTabsClient INSTANCE = new KakaoCustomTabsClient();

    private KakaoCustomTabsClient() {
    }

    public void openWithDefault(Context context, Uri uri) {
        open(context, uri);
    }

    public void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
