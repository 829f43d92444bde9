package start.FoodTime.activity.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.util.ServerConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.FoodTime.AppRunner;
import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.SignedIn;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The shop item of the main screen opens the shop's main page, which lists the goods. */
    @Test
    public void opensShopMainPage() throws Exception {
        AppRunner runner = SignedIn.launch(server);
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
