// Stand-in for the Kakao SDK v2 share client (not served by any registry): there is no KakaoTalk
// app, so sharing goes by the web sharer; shareCustom hands back an intent that views the share link.
package com.kakao.sdk.share;

import android.content.Context;
import android.content.Intent;

import com.kakao.sdk.share.model.SharingResult;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class ShareClient {
    private static final ShareClient instance = new ShareClient();

    public static ShareClient getInstance() {
        return instance;
    }

    public boolean isKakaoTalkSharingAvailable(Context context) {
        return false;
    }

    public void shareCustom(Context context, long templateId, Map templateArgs, Function2<SharingResult, Throwable, ?> callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, WebSharerClient.getInstance().makeCustomUrl(templateId, templateArgs));
        callback.invoke(new SharingResult(intent), null);
    }
}
