package start.FoodTime.activity.member.register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import base.BaseActivity;

/**
 * 14세 미만 가입자의 법정대리인 동의 팝업
 * 동의는 RESULT_OK, 취소나 뒤로가기는 RESULT_CANCELED 로 돌려줌
 */
public class AgreePopupActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        setResult(v.getId() == ViewIds.tv_popup_agree ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_agree_popup);
        WebView webView = (WebView) findViewById(ViewIds.wv_agree);
        webView.loadDataWithBaseURL(null, getString(StringRes.join_popup_content), "text/html", "UTF-8", null);
        findViewById(ViewIds.tv_popup_agree).setOnClickListener(this);
        findViewById(ViewIds.tv_popup_cancel).setOnClickListener(this);
    }
}
