/*
 * Shows a shop web page in a WebView. onCreate picks the start address from the "URL" intent
 * extra, and initWebView builds the WebView around it. initWebView packs member data into a
 * "||"-separated user agent, loads the page with a timestamp query and exposes a JsBridge to page
 * scripts under the name "app". The inner client sends Play Store links out to an external app,
 * and it shows a closing error dialog on HTTP errors for ".asp" requests. onBackPressed acts on
 * the current URL: it leaves from the start page, returns to the start page from the payment
 * pages, and otherwise asks the page's own historyBack script.
 */
package start.FoodTime.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.base.BaseActivity;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.util.DialogUtils;
import app.util.FullscreenChromeClient;
import app.util.JsBridge;
import app.util.ServerConfig;

import java.net.URLEncoder;
import java.util.regex.Pattern;

import start.FoodTime.GlobalApplication;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class ShopActivity extends BaseActivity {

    private final String TAG = ShopActivity.class.getSimpleName();
    private Context context;

    //webView
    private WebView webView;
    private JsBridge appBridge;
    /**
     * Empty until onCreate sets it. onBackPressed also uses it as a case-insensitive substring to
     * tell whether the start page is showing.
     */
    private String shopUrl = "";

    private void initWebView() {
        webView = (WebView) findViewById(ViewIds.webView_Shop);
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        webView.setWebViewClient(new ShopWebViewClient());

        WebSettings setting = webView.getSettings();
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Stays 0 if the package lookup throws, because the exception is swallowed.
        int version_code = 0;
        String userAgent = "";
        int grade = 0;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            version_code = packageInfo.versionCode;
        } catch (Exception e) {
        }

        // The grade is read only for a logged-in user, otherwise it stays 0.
        if (UserPrefs.isLoginState(context)) {
            grade = MemberInfo.getGrade(context);
        }

        // Eight fields joined by "||": marker, user index, nickname, email, ANDROID_ID, constant
        // "1", version code and grade.
        userAgent += "FOODTIMEAPP" + "||";
        userAgent += UserPrefs.getUserIdx(this) + "||";
        userAgent += MemberInfo.getNickName(this) + "||";
        userAgent += UserPrefs.getEmail(this) + "||";
        userAgent += android_id + "||";
        userAgent += "1" + "||";
        userAgent += version_code + "||";
        userAgent += grade;

        // For a logged-out user the string is rebuilt with the three user fields blank and grade
        // "0", so none of the values read above survive. With version 12 it becomes
        // "FOODTIMEAPP||||||||" + id + "||1||12||0".
        if (!UserPrefs.isLoginState(context)) {
            userAgent = "FOODTIMEAPP" + "||";
            userAgent += "" + "||";
            userAgent += "" + "||";
            userAgent += "" + "||";
            userAgent += android_id + "||";
            userAgent += "1" + "||";
            userAgent += version_code + "||";
            userAgent += "0";
        }

        try {
            // The whole string is URL-encoded, so each "|" becomes "%7C". The raw string is used
            // only if encoding throws.
            setting.setUserAgentString(URLEncoder.encode(userAgent, "UTF-8"));
        } catch (Exception e) {
            setting.setUserAgentString(userAgent);
        }

        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAllowFileAccess(false);
        setting.setAllowContentAccess(true);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setDefaultTextEncodingName("UTF-8");

        // Seconds since the epoch are appended so each launch requests a distinct URL; for
        // example, 1700000000123 ms gives "?ts=1700000000".
        String ts = Long.toString(System.currentTimeMillis() / 1000L);
        webView.loadUrl(shopUrl + "?ts=" + ts);
        appBridge = new JsBridge(this, webView);
        webView.addJavascriptInterface(appBridge, "app");
    }

    private class ShopWebViewClient extends WebViewClient {

        private Pattern paramPattern = Pattern.compile("params=(.+)");

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Flushes the WebView's cookies to storage after every finished page.
            CookieSyncManager.getInstance().sync();
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            try {

                // Only requests whose URL holds ".asp" past index 0 raise the dialog, so failed
                // images or scripts are ignored. Any exception here, such as a null URL, is
                // swallowed.
                if (request.getUrl().toString().indexOf(".asp") > 0) showErrorDialog();

            } catch (Exception ex) {

            }

            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
            // A Play Store link goes to an ACTION_VIEW intent for the store app or browser.
            // Returning true stops the WebView from loading it, and other URLs keep the default
            // handling.
            if (targetUrl.startsWith("https://play.google.com")) {
                // 앱설치 페이지 띄우기
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, targetUrl);
        }

        //에러창 보여주기
        private void showErrorDialog() {
            // Casts the activity's context field to Activity. Pressing OK hides the WebView and
            // closes the screen.
            DialogUtils.show((Activity) context, "페이지 접근중 에러가 발생했습니다.\n잠시후 다시 시도해주세요."
                    , android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    webView.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {

        try {
            String  url = webView.getUrl();

            // The start page still matches after the "?ts=" suffix, because the check is contains,
            // not equals. There the page is blanked and the default back action closes the
            // activity.
            if(url.toLowerCase().contains(shopUrl.toLowerCase())) {
                clearWebView();
                super.onBackPressed();
            } else if(url.toLowerCase().contains("shop_goods_pay.asp")) { // 상품 구매페이지
                //결제페이지에서 뒤로가기 동작 시, 샵메인으로 이동
                webView.loadUrl(shopUrl);
            }
            else if(url.toLowerCase().contains("shop_goods_pay_complete.asp")) { // 구매 완료 페이지
                //결제뒤로가기 동작시, 샵메인으로 이동
                webView.loadUrl(shopUrl);
            }

            else {

                // On every other page, back navigation is left to the page's own historyBack
                // function.
                webView.loadUrl("javascript:historyBack();");

            }
        }
        catch (Exception ex){
            // Any failure, such as getUrl returning null, falls back to blanking the page and
            // closing.
            clearWebView();
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent inIntent = getIntent();
        // The "URL" extra holds a screen key, not an address. It names the analytics screen and
        // chooses the shop page below.
        String screenCompositeName = inIntent.getStringExtra("URL");
        Tracker tracker = ((GlobalApplication) getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenCompositeName));
        tracker.send(new ScreenViewBuilder().build());

        setContentView(LayoutIds.activity_shop);

        // 넘어온 파라미터에 따라 분기함.
        //*************상품 메인 페이지************
        if (TextUtils.equals("SHOP_MAIN", screenCompositeName)) {
            shopUrl = new ServerConfig().getURL_SHOP_MAIN() ;
        }
        //*************기프티콘 목록 가기 URL*************
        else if (TextUtils.equals("SHOP_GIFTCON", screenCompositeName)) {
            shopUrl = new ServerConfig().getURL_SHOP_GIFTCON();
        } else {
            // Unknown keys show the error dialog, but shopUrl stays empty and initWebView still
            // runs below.
            DialogUtils.show(ShopActivity.this, "페이지 접근중 에러가 발생했습니다.\n잠시후 다시 시도해주세요."
                    , android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    webView.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
        }

        // Must be set before initWebView, which passes context to UserPrefs.isLoginState.
        context = this;

        initWebView();
    }

    // 화면이 멈추면 웹뷰 타이머도 멈춘다.
    protected void onPause() {
        // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
        // restarts them.
        if (webView != null) {
            super.onPause();
            webView.pauseTimers();
        }
    }

    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    public void clearWebView() {
        // Replaces the page with a tiny blank document, so the shop content is dropped before the
        // activity closes.
        webView.loadDataWithBaseURL(null, "<b></b>", "text/html", "UTF-8", null);
    }
}
