package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;

/**
 * Opens a link from a banner, a notice, a push or a deep link. app://MENU (a side-menu item, such as
 * app://schedule) switches the main screen's content; web links open in the browser.
 */
public class UrlRouter {

    /**
     * Returns 0 when it switched the main screen's content, so the caller closes itself; 1 when it
     * handed the link to another app; -1 when it could do neither.
     */
    public static int parseURI(Context context, String url) {
        if (url == null) {
            return -1;
        }
        Uri uri = Uri.parse(url.trim());
        if ("app".equals(uri.getScheme())) {
            if (GlobalApplication.mainActivity == null || uri.getHost() == null) {
                return -1;
            }
            try {
                GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.valueOf(uri.getHost().toUpperCase()));
            } catch (IllegalArgumentException e) {
                return -1;
            }
            return 0;
        }
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 1;
        }
        return -1;
    }
}
