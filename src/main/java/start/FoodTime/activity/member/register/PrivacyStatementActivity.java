/*
 * Shows the privacy statement page from the URL that ServerConfig supplies, inside a WebView.
 * JavaScript is on and file access is off. A private client shows an error dialog that closes the
 * activity when an HTTP error hits a request whose URL contains ".asp".
 */
package start.FoodTime.activity.member.register;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.DialogUtils;
import app.util.ServerConfig;

public class PrivacyStatementActivity extends BaseToolbarActivity {

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_privacy_statement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("개인정보 처리방침");

        WebView webView = (WebView)findViewById(ViewIds.wv_activity_privacy);
        webView.setWebViewClient(new PrivacyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true); // 컨텐츠가 웹뷰보다 클 경우 스크린 크기에 맞게 조정

        // Local file access is turned off, while content-provider access stays on.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);

        // 파일 접근 권한 제거
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setDefaultTextEncodingName("UTF-8");

        // The page address comes from a fresh ServerConfig on each launch.
        webView.loadUrl(new ServerConfig().getPrivacyURL());
    }

    private class PrivacyWebViewClient extends WebViewClient {

        /**
         * Pressing OK closes the whole activity, so a failed load never leaves a blank page
         * behind.
         */
        private void showLoadError() {
            DialogUtils.show(PrivacyStatementActivity.this, "페이지 접근중 에러가 발생했습니다.\n잠시후 다시 시도해주세요.", android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            try {
                // indexOf returns -1 when the text is absent and 0 when the URL starts with it, so
                // only ".asp" after the first character counts; for example, a 404 on a page whose
                // address ends in /privacy.asp shows the dialog, while an error on an image
                // request is ignored.
                if(request.getUrl().toString().indexOf(".asp") > 0) {
                    showLoadError();
                }
            } catch(Exception e) {

            }

            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {}

        @Override
        public void onPageFinished(WebView view, String url) {}
    }
}
