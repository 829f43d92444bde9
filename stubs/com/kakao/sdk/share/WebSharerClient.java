// Stand-in for the Kakao SDK v2 web sharer (not served by any registry): it builds a kakaolink://send
// link carrying the template id and arguments.
package com.kakao.sdk.share;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

public final class WebSharerClient {
    private static final WebSharerClient instance = new WebSharerClient();

    public static WebSharerClient getInstance() {
        return instance;
    }

    public Uri makeCustomUrl(long templateId, Map templateArgs) {
        Uri.Builder builder = Uri.parse("kakaolink://send").buildUpon()
                .appendQueryParameter("template_id", String.valueOf(templateId));
        if (templateArgs != null) {
            builder.appendQueryParameter("template_args", new JSONObject(templateArgs).toString());
        }
        return builder.build();
    }
}
