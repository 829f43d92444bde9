/*
 * Shows a meal photo with its date, school, meal type and menu, all read from intent extras, and
 * tells the caller whether the user asked to re-upload. Tapping the re-upload text returns
 * RESULT_OK, and tapping the close view returns RESULT_CANCELED. The re-upload option appears only
 * when both upload permission extras equal 1.
 */
package start.FoodTime.activity.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import base.BaseActivity;

/**
 * 급식 사진 팝업창
 * 날짜, 학교, 식사 종류, 메뉴를 사진과 함께 보여줌
 */
public class PictureActivity extends BaseActivity implements View.OnClickListener {

    private View closeView;
    private ImageView pictureView;
    private TextView dateText, schoolText, typeText, menuText, reUploadText;
    private String formattedDate;
    private int uploadAuth;
    private int uploadAuthSetSchool;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Only the close view and, when shown, the re-upload text use this listener, so any other id
     * means cancel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.tv_picture_re) {
            setResult(RESULT_OK);
        }
        else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_picture);
        closeView = findViewById(ViewIds.v_picture_close);
        closeView.setOnClickListener(this);
        pictureView = (ImageView) findViewById(ViewIds.iv_picture);
        dateText = (TextView) findViewById(ViewIds.tv_date);
        schoolText = (TextView) findViewById(ViewIds.tv_school);
        typeText = (TextView) findViewById(ViewIds.tv_type);
        menuText = (TextView) findViewById(ViewIds.tv_menu);
        reUploadText = (TextView) findViewById(ViewIds.tv_picture_re);

        String date = getIntent().getStringExtra("date");
        int type = getIntent().getIntExtra("type", 0);
        uploadAuth = getIntent().getIntExtra("uploadAuth", 0);
        uploadAuthSetSchool = getIntent().getIntExtra("uploadAuthSetSchool", 0);

        dateText.setText(date);
        // Type codes 0, 1 and 2 map to breakfast, lunch and dinner labels; any other value leaves
        // the label as laid out.
        if (type == 0) {
            typeText.setText("아침");
        }
        else if (type == 1) {
            typeText.setText("점심");
        }
        else if (type == 2) {
            typeText.setText("저녁");
        }
        schoolText.setText(getIntent().getStringExtra("school"));
        // The menu extra is HTML and is shown as styled text.
        menuText.setText(Html.fromHtml(getIntent().getStringExtra("menu")));
        Glide.with(this).load(getIntent().getStringExtra("picture")).into(pictureView);

        // replaceAll takes a regex, so the dot is escaped; a dotted date such as "a.b.c" becomes
        // "a-b-c".
        formattedDate = date.replaceAll("\\.", "-");

        // Both extras default to 0, so if either is missing the re-upload option stays hidden.
        if (uploadAuth == 1 && uploadAuthSetSchool == 1) {
            reUploadText.setVisibility(View.VISIBLE);
            reUploadText.setOnClickListener(this);
        }
    }
}
