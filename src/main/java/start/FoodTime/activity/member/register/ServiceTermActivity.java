/*
 * Shows the service terms page from the URL given by ServerConfig in a WebView with JavaScript
 * enabled and file access from file URLs turned off. Page loading and most errors are left to
 * WebViewClient's default handling. An HTTP error for a request whose URL contains ".asp" after
 * its first character opens a dialog whose OK button closes the activity.
 */
package start.FoodTime.activity.member.register;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.DialogUtils;
import app.util.ServerConfig;

public class ServiceTermActivity extends BaseToolbarActivity {

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_serviceterm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("서비스 이용약관");

        WebView webView = (WebView) findViewById(ViewIds.wv_activity_service_term);
        ErrorWebViewClient webViewClient = new ErrorWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // A new ServerConfig is built here only to read the terms URL.
        ServerConfig config = new ServerConfig();
        webView.loadUrl(config.getServiceTermURL());
    }

    /**
     * Only onReceivedHttpError adds behaviour; the other overrides are empty or just call the
     * superclass.
     */
    private class ErrorWebViewClient extends WebViewClient {
        private void showPageError() {
            // Pressing OK finishes this activity, so the user cannot stay on a page that failed to
            // load.
            DialogUtils.show(ServiceTermActivity.this, "페이지 접근중 에러가 발생했습니다.\n잠시후 다시 시도해주세요.", android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Any exception while reading the request URL is swallowed, and the superclass call
            // below still runs.
            try {
                // indexOf greater than 0 needs ".asp" somewhere after position 0; HTTP errors on
                // other requests made by the page do not open the dialog.
                if (request.getUrl().toString().indexOf(".asp") > 0) {
                    showPageError();
                }
            } catch (Exception e) {
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
            return super.shouldOverrideKeyEvent(webView, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
