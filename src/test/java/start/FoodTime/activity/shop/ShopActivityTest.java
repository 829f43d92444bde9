package start.FoodTime.activity.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.util.ServerConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** The main screen's shop item opens the shop's main page, which lists the goods. */
    @Test
    public void opensShopMainPage() throws Exception {
        AppRunner runner = app.launch();
        GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.SHOP);
        runner.settle();

        WebView web = (WebView) runner.find("webView_Shop");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(new ServerConfig().getURL_SHOP_MAIN() + "?ts="));
        Request request = new Request.Builder().url(url).header("User-Agent", web.getSettings().getUserAgentString()).build();
        try (Response page = new OkHttpClient().newCall(request).execute()) {
            assertTrue(page.body().string().contains("편의점 음료 교환권"));
        }
    }
}
