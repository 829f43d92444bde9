/*
 * Lets a dormant member reactivate the account by entering a password and sending it to the
 * server. The screen has two steps tracked by isPasswordStep. In the first, the OK button submits
 * the password; after a successful response the input is hidden, a message with today's date is
 * shown, and the same button opens MainActivity. On success the dormancy flag is cleared,
 * auto-login is enabled, and the grade, class and school id from the response are stored locally.
 * isRequesting blocks repeat submissions while a request is pending, and the back key is ignored.
 */
package start.FoodTime.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.api2.ServerApi;
import app.storage.SchoolDatabase;
import app.util.DialogUtils;

import http.ResponseCallback;

import school2.SchoolSetting;

import java.net.URLDecoder;
import java.util.Calendar;

import org.json.JSONObject;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.register.FindIDPasswordActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

/**
 * 휴면 계정 해제 메인 화면
 * 비밀번호 입력과 해제 요청에 이용됨
 */
public class DormancyMainActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * True until the server confirms reactivation; decides what the OK button does.
     */
    private boolean isPasswordStep = true;
    /**
     * Set in onClick before a request and cleared in every callback and on empty input, so the
     * button is inert only while a request is outstanding.
     */
    private boolean isRequesting = false;

    private EditText passwordInput;
    private TextView contentText, passwordFindText;
    private Button okButton;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_dormancy_main;
    }

    private void requestStopDormancy() {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            // No request is sent on this path, so the guard must be released here or the button
            // would stay blocked.
            isRequesting = false;
            Toast.makeText(DormancyMainActivity.this, StringRes.password_input, Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
        }
        else {
            ServerApi.setStopPauseMember(UserPrefs.getUserIdx(this), password, MemberInfo.getDeviceID(this), new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String responseData) {
                    // Cleared first so a later tap works whatever the outcome below.
                    isRequesting = false;
                    if (statusCode == 200) {
                        try {
                            JSONObject json = new JSONObject(responseData);
                            int error = json.getInt("error");
                            String errMessage = json.getString("message");
                            // An error value of zero means reactivation succeeded; any other value
                            // shows the URL-decoded server message in a dialog.
                            if (error == 0) {
                                MemberInfo.setDormancy(DormancyMainActivity.this, false);
                                UserPrefs.setAutoLoginState(DormancyMainActivity.this, true);
                                isPasswordStep = false;
                                passwordInput.setVisibility(View.GONE);
                                passwordFindText.setVisibility(View.GONE);
                                okButton.setText(StringRes.dormancy_main_start);
                                Calendar cal = Calendar.getInstance();
                                // The date is built in Korean year-month-day form, adding 1 to the
                                // month because Calendar.MONTH starts at zero.
                                contentText.setText(String.format(DormancyMainActivity.this.getString(StringRes.dormancy_main_content_ok), cal.get(Calendar.YEAR) + "년 " + (cal.get(Calendar.MONTH) + 1) + "월 " + cal.get(Calendar.DAY_OF_MONTH) + "일"));
                                MemberInfo.setGrade(DormancyMainActivity.this, json.getInt("grade"));
                                MemberInfo.setHalf(DormancyMainActivity.this, json.getString("class"));
                                SchoolDatabase db = new SchoolDatabase(DormancyMainActivity.this);
                                SchoolSetting setting = db.getSchoolSetting();
                                // The stored school setting keeps its other fields but takes the
                                // server's school id and a cleared name.
                                setting.setId(json.getInt("schoolId"));
                                setting.setName("");
                                db.setSchoolSetting(setting);
                            } else {
                                DialogUtils.show(DormancyMainActivity.this, URLDecoder.decode(errMessage, "UTF-8"));
                            }
                        } catch (Exception e) {
                            // Any parse failure, missing key or decode error lands here and shows
                            // the same generic toast as a non-200 status.
                            Toast.makeText(DormancyMainActivity.this, "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(DormancyMainActivity.this, "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The empty override disables the back key, so the screen can be left only through the OK
     * button or the password finder.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.tv_dormancy_password_find) {
            Intent intent = new Intent(DormancyMainActivity.this, FindIDPasswordActivity.class);
            // Opens the finder in password mode by passing the SelectMode ordinal.
            intent.putExtra("selectidpassword", FindIDPasswordActivity.SelectMode.PASSWORD.ordinal());
            startActivity(intent);
        }
        else if (id == ViewIds.btn_dormancy_ok) {
            // During the password step with no pending request this submits; after success it goes
            // to MainActivity; while a request is running, taps do nothing.
            if (isPasswordStep && !isRequesting) {
                isRequesting = true;
                requestStopDormancy();
            }
            else if (!isRequesting) {
                Intent intent = new Intent(DormancyMainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(StringRes.dormancy_main_title);
        // The close button is hidden so the toolbar offers no way out.
        closeView.setVisibility(View.GONE);

        contentText = (TextView) findViewById(ViewIds.tv_dormancy_content);
        passwordInput = (EditText) findViewById(ViewIds.et_dormancy_password);
        okButton = (Button) findViewById(ViewIds.btn_dormancy_ok);
        okButton.setOnClickListener(this);
        passwordFindText = (TextView) findViewById(ViewIds.tv_dormancy_password_find);
        passwordFindText.setOnClickListener(this);
    }
}
