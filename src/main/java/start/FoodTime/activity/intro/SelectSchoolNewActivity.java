/*
 * Hosts the school-search fragment and serves as its listener. onCreate reads the "NONMEMBER" and
 * "BACK" extras and attaches the fragment. When the fragment reports a chosen school,
 * schoolSelected stores it in SchoolDatabase; in "MODIFY" mode it first clears dormancy and
 * restarts MainActivity. When "BACK" is present, neither the system back key nor the on-screen
 * button closes the screen.
 */
package start.FoodTime.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.storage.SchoolDatabase;

import app.base.BaseActivity;

import school2.SchoolSetting;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.MemberInfo;

/**
 * 학교를 새로 선택할 때 쓰는 액티비티
 */
public class SelectSchoolNewActivity extends BaseActivity implements SelectSchoolNewFragment.SchoolSelectedListener  {

    // 학교를 저장할 db
    private SchoolDatabase schoolSettingStore = null;

    private SelectSchoolNewFragment schoolFragment = null;

    /**
     * Holds the "NONMEMBER" extra, which is null when the launching intent did not supply it.
     */
    public String nonMemberType = "";

    private ImageButton backButton = null;

    /**
     * Cleared in onCreate when the "BACK" extra is present; onBackPressed then ignores the back
     * key.
     */
    private boolean backEnabled = true;

    @Override
    public void onBackPressed() {
        if(backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_inteo);

        // 학교를 저장할 db
        schoolSettingStore = new SchoolDatabase(this);

        backButton = (ImageButton) findViewById(ViewIds.btnBack);

        Intent intent = getIntent();
        nonMemberType = intent.getStringExtra("NONMEMBER");

        // Only the presence of "BACK" matters, not its value.
        if (intent.hasExtra("BACK")) {
            backEnabled = false;

            backButton.setVisibility(View.GONE );
        } else {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // 학교선택 Fragment
        schoolFragment = SelectSchoolNewFragment.newInstance();
        schoolFragment.setSchoolSelectedListener(this);

        // Fragment 붙이기
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.fl_activity_inteo, schoolFragment).commit();


    }

    @Override
    public void schoolSelected(SchoolSetting setting) {
        // The null check is needed because getStringExtra returns null when the extra is missing.
        if (nonMemberType != null && nonMemberType.equals("MODIFY")){

            // 휴면 계정 해제
            MemberInfo.setDormancy(this, false);
            // 메인을 종료한다
            MainActivity.mainActivity.finish();
            Toast.makeText(this, "회원님의 정보가 수정되었습니다.", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, MainActivity.class);
            // finish() does not end this method, so the school setting below is still saved after
            // the MainActivity relaunch is requested.
            finish();
            startActivity(intent);
        }
        // 학교 정보 저장
        schoolSettingStore.setSchoolSetting(setting);
    }
}
