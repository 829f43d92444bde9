/*
 * Converts an HTML string into styled text in legacy mode, returning empty or null input unchanged
 * instead of parsing it.
 */
package app.html;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public abstract class HtmlUtils {
    @NonNull
    public static CharSequence fromHtmlString(@NonNull String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }
}
