/*
 * Asks a dormant member to confirm or cancel, greeting them by nickname, and returns the choice in
 * the "type" result extra: 0 for OK and 1 for cancel. The result code is RESULT_OK for both
 * buttons, back presses are ignored, and finish removes the exit animation.
 */
package start.FoodTime.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import base.BaseActivity;

/**
 * 휴면 팝업창
 * 확인/취소 선택을 결과의 type 으로 돌려줌
 */
public class DormancyPopupActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        if (id == ViewIds.tv_dormancy_ok) {
            intent.putExtra("type", 0);
        }
        else if (id == ViewIds.tv_dormancy_cancel) {
            intent.putExtra("type", 1);
        }
        // Both buttons produce RESULT_OK, so callers must read "type" to tell them apart.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_dormancy_popup);
        TextView contentText = (TextView) findViewById(ViewIds.tv_popup_content);
        findViewById(ViewIds.tv_dormancy_ok).setOnClickListener(this);
        findViewById(ViewIds.tv_dormancy_cancel).setOnClickListener(this);

        String nickname = getIntent().getStringExtra("nickname");
        // A null or empty nickname becomes an empty string so the format shows no name; otherwise
        // the nickname gets a suffix that fits it into the sentence.
        nickname = TextUtils.isEmpty(nickname) ? "" : nickname + " 님은";
        contentText.setText(String.format(getString(StringRes.dormancy_popup_content), nickname));
    }
}
