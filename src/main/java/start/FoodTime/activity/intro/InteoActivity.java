/*
 * Runs a two-step intro inside one container: it first shows the school-selection fragment, and
 * when that fragment reports a choice through the listener callback, it stores the school and
 * swaps in the allergy fragment. selectAllergy then updates the texts, closes this screen and
 * opens the main screen. The listener is registered before the first fragment is committed, so a
 * selection can reach schoolSelected.
 */
package start.FoodTime.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.storage.SchoolDatabase;

import base.BaseActivity;

import fragment.AllergyFragment;

import school2.SchoolSetting;

import start.FoodTime.activity.main.MainActivity;

public class InteoActivity extends BaseActivity implements SelectSchoolNewFragment.SchoolSelectedListener{
    private TextView mInteoTitle = null;
    private TextView mInteoContent = null;

    private SchoolDatabase mSchoolsetting = null;
    private SelectSchoolNewFragment fragment = null;

    private AllergyFragment allergyFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_inteo);

        // The back view is hidden for the whole intro, and nothing in this activity makes it
        // visible again.
        findViewById(ViewIds.inteo_back).setVisibility(View.GONE);
        mSchoolsetting  = new SchoolDatabase(this);

        mInteoTitle = (TextView) findViewById(ViewIds.tv_activity_inteo_title);
        mInteoContent =(TextView) findViewById(ViewIds.tv_activity_inteo_content);


        fragment = SelectSchoolNewFragment.newInstance();
        fragment.setSchoolSelectedListener(this);

        // Created up front and kept; schoolSelected only swaps this same instance into the
        // container.
        allergyFragment = AllergyFragment.newInstance();

        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_inteo,fragment).commit();
    }

    @Override
    public void schoolSelected(SchoolSetting schoolSetting) {
        // The chosen school is saved before the screen moves on, so it is kept even if the user
        // never finishes the allergy step.
        mSchoolsetting.setSchoolSetting(schoolSetting);
        mInteoTitle.setText("한 입도 먹지않을 용기");
        mInteoContent.setText("알레르기가 있다면 설정하세요!");

        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_inteo, allergyFragment).commit();
    }

    public void selectAllergy(){
        mInteoTitle.setText("이건 진짜 개이득");
        mInteoContent.setText("회원가입 바로 하세요!");

        Intent MainIntent = new Intent(InteoActivity.this, MainActivity.class);
        // finish only marks the activity to close, so the following startActivity still runs and
        // this screen drops out of the back stack.
        finish();
        startActivity(MainIntent);
    }
}
