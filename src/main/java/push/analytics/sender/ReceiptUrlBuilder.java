/*
 * Builds the HTTPS receipt endpoint for an app key and passes it through the URL resolver. The
 * alpha and beta environments get their own hosts, and any other value, including null, falls back
 * to the default host. The app key becomes one path segment, as in
 * /push/v2.0/appkeys/abc/message-delivery-receipts.
 */
package push.analytics.sender;

import android.net.Uri;

import com.cynovio.android.Environment;

import url.UrlResolver;

/**
 * This utility class helps for building receipt url for sending analytics data.
 */
public abstract class ReceiptUrlBuilder {

    static String buildReceiptUrl(String appKey, Environment environment) {
        final String host;

        if (environment == Environment.ALPHA) {
            host = "alpha-collector-push.cloud.toast.com";
        } else if (environment == Environment.BETA) {
            host = "beta-collector-push.cloud.toast.com";
        } else {
            host = "collector-push.cloud.toast.com";
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(host)
                .appendPath("push")
                .appendPath("v2.0")
                .appendPath("appkeys")
                .appendPath(appKey)
                .appendPath("message-delivery-receipts")
                .build();
        return UrlResolver.resolve(uri.toString());
    }
}
