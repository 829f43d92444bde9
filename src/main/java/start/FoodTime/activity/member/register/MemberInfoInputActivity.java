/*
 * Collects a new member's data in two fragment steps and sends it as one registration request.
 * onCreate seeds a MemberInfo with the sign-up type and SNS token, then shows
 * MandatoryMemberInfoFragment. setMandatoryMemberInfo fills the required fields and pushes the
 * confirm fragment onto the back stack. setSelectionMemberInfo adds the optional choices, and
 * registerMember posts the object. On success, registerMember saves the results to preferences,
 * the school database and push settings, then opens the login screen.
 */
package start.FoodTime.activity.member.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api2.ServerApi;
import app.member.SelectMemberInfoFragment;
import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.storage.SchoolDatabase;
import app.util.LoadingDialog;

import http.ResponseCallback;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import school2.SchoolSetting;

import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.setting.PushAlarmSetting;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.MemberInfo.RegisterType;
import start.FoodTime.object.UserPrefs;

public class MemberInfoInputActivity extends BaseToolbarActivity {

    /**
     * Holds the values from both steps until registerMember sends them.
     */
    private MemberInfo memberInfo = null;
    private MandatoryMemberInfoFragment memberInfoFragment = null;
    private SelectMemberInfoFragment confirmFragment = null;
    /**
     * Kept after onCreate because a successful registration stores it as the login type.
     */
    private MemberInfo.RegisterType registerType = null;
    private String snsToken = null;
    private String deviceId = null;
    /**
     * Kept outside memberInfo and written to SchoolDatabase only after the server accepts the
     * registration.
     */
    private SchoolSetting schoolSetting = null;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_memberinfo_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("회원 가입");

        memberInfo = new MemberInfo();

        String email = getIntent().getStringExtra("email");
        String userName = getIntent().getStringExtra("username");
        String nickName = getIntent().getStringExtra("nickname");
        // Defaults to -1 when the caller sends no gender, such as a Naver profile without M or F.
        int gender = getIntent().getIntExtra("gender", -1);
        // The "snstype" extra is a RegisterType ordinal, matching how RegisterMemberActivity fills
        // it; a missing extra gives ordinal 0.
        registerType = RegisterType.values()[(getIntent().getIntExtra("snstype", 0))];
        snsToken = getIntent().getStringExtra("snstoken");

        // Converts the enum into the text sent to the server; any type not listed here leaves an
        // empty string.
        String strType = "";
        if(registerType.equals(RegisterType.EMAIL)) {
            strType = "EMAIL";
        } else if(registerType.equals(RegisterType.KAKAO)) {
            strType = "KAKAO";
        } else if(registerType.equals(RegisterType.NAVER)) {
            strType = "NAVER";
        } else if(registerType.equals(RegisterType.FACEBOOK)) {
            strType = "FACEBOOK";
        }
        memberInfo.setSnsType(strType);

        // A null token, as from Kakao or email sign-ups that pass none, is stored as "".
        String token = (snsToken != null) ? snsToken : "";
        memberInfo.setSnsToken(token);

        memberInfoFragment = MandatoryMemberInfoFragment.newInstance(registerType, email, userName, nickName, gender);
        // Built in advance and reused by moveNext for the second step.
        confirmFragment = SelectMemberInfoFragment.newInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.fl_activity_memberinfo_input, memberInfoFragment).commit();

        // Read once here and copied into memberInfo by setMandatoryMemberInfo.
        deviceId = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Copies the first-step values and the device id into memberInfo, keeps the school setting
     * aside, then moves straight to the confirm step.
     */
    public void setMandatoryMemberInfo(String email, String password, String userName, String nickName, int gender, int telecom, String phoneNumber, int school, int grade, String half, SchoolSetting setting, int type, String birthDay, String authEmail) {
        memberInfo.setEmail(email);
        memberInfo.setPassword(password);
        memberInfo.setUserName(userName);
        memberInfo.setNickName(nickName);
        memberInfo.setGender(gender);
        memberInfo.setTelecom(telecom);
        memberInfo.setPhone(phoneNumber);
        memberInfo.setSchoolId(school);
        memberInfo.setGrade(grade);
        memberInfo.setHalf(half);
        memberInfo.setDeviceId(deviceId);
        memberInfo.setStudentType(type);
        memberInfo.setBirthDay(birthDay);
        memberInfo.setUserEmail(authEmail);
        schoolSetting = setting;

        moveNext();
    }

    /**
     * Only stores the optional choices and consents; it neither navigates nor sends, and
     * registerMember sends whatever has been stored by then.
     */
    public void setSelectionMemberInfo(String allergy, String channel, boolean isTermsChecked, boolean isEventChecked, boolean isPrivateChecked, boolean isMarketingChecked) {
        memberInfo.setAllergy(allergy);
        memberInfo.setChannel(channel);
        memberInfo.setTermsFlag(isTermsChecked);
        memberInfo.setAdFlag(isEventChecked);
        memberInfo.setSelectionFlag(isPrivateChecked);
        memberInfo.setMarketingFlag(isMarketingChecked);
    }

    public void moveNext() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(ViewIds.fl_activity_memberinfo_input, confirmFragment);
        // The back stack entry lets Back pop from the confirm step to the mandatory form.
        transaction.addToBackStack(null);
        transaction.commit();

        popBackOnClose = true;
        this.fragmentManager = getSupportFragmentManager();
    }

    /**
     * Shows a loading dialog, posts memberInfo, and handles the reply on the callback.
     */
    public void registerMember() {
        LoadingDialog.show(this);

        ServerApi.registerMember(memberInfo, new ResponseCallback() {

            @Override
            public void onResponse(int statusCode, String body) {
                // The dialog is dismissed before any branch, so every outcome closes it.
                LoadingDialog.dismiss();

                if(statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObject = new JSONObject(body);

                        // "error" equal to 0 means success, and "message" is read as the new
                        // user's integer index; if either is missing or not numeric, getInt throws
                        // and the catch shows the same join error.
                        int resultCode = bodyObject.getInt("error");
                        int result = bodyObject.getInt("message");

                        if(resultCode == 0) {

                            // The login type, user index, email, student type and birthday go to
                            // UserPrefs; nickname, grade, half, channel and auth email go through
                            // MemberInfo's static setters.
                            UserPrefs.setLoginType(MemberInfoInputActivity.this, registerType);
                            UserPrefs.setUserIdx(MemberInfoInputActivity.this, result);
                            UserPrefs.setEmail(MemberInfoInputActivity.this, memberInfo.getEmail());
                            UserPrefs.setStudentType(MemberInfoInputActivity.this, memberInfo.getStudentType());
                            UserPrefs.setBirthDay(MemberInfoInputActivity.this, memberInfo.getBirthDay());

                            MemberInfo.setNickName(MemberInfoInputActivity.this, memberInfo.getNickName());
                            MemberInfo.setGrade(MemberInfoInputActivity.this, memberInfo.getGrade());
                            MemberInfo.setHalf(MemberInfoInputActivity.this, memberInfo.getHalf());
                            MemberInfo.setInterestedChannel(MemberInfoInputActivity.this, memberInfo.getChannel());
                            MemberInfo.setUserEmail(MemberInfoInputActivity.this, memberInfo.getUserEmail());

                            SchoolDatabase schoolDatabase = new SchoolDatabase(MemberInfoInputActivity.this);
                            schoolDatabase.setSchoolSetting(schoolSetting);

                            // The event push alarm is set from the advertising consent chosen in
                            // the second step.
                            PushAlarmSetting.setValue(MemberInfoInputActivity.this, PushAlarmSetting.Key.Event, memberInfo.getAdFlag());

                            Toast.makeText(MemberInfoInputActivity.this, StringRes.join_success, Toast.LENGTH_SHORT).show();

                            // Success leads to the login screen rather than signing in directly,
                            // and finish() removes the sign-up screen.
                            Intent intent = new Intent(MemberInfoInputActivity.this, LoginActivity.class);
                            startActivity(intent);

                            finish();
                        } else {
                            // A nonzero "error", a parse failure and a non-200 status all end with
                            // the same join_error toast.
                            Toast.makeText(MemberInfoInputActivity.this, StringRes.join_error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(MemberInfoInputActivity.this, StringRes.join_error, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(MemberInfoInputActivity.this, StringRes.join_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
