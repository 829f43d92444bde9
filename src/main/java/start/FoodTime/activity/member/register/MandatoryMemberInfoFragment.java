/*
 * Collects the mandatory sign-up fields (user type, password, name, gender, birthday, nickname,
 * email, phone and school), checks them, and hands them to the hosting MemberInfoInputActivity.
 * Clicks go through onClick to small helpers. The nickname, email and phone checks call ServerApi
 * asynchronously and record success in flags (nicknameAvailable, emailCertified, phoneCertified),
 * and validateAllInputs requires all three later. After a code is sent, the email and phone codes
 * each run a 180-second countdown: a Handler reposts a Runnable every second. Gender, birthday and
 * school are kept in fields so onResume can redraw them, and a birthday under 14 needs the
 * agreement popup's OK result before submitting.
 */
package start.FoodTime.activity.member.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import school2.SchoolSetting;

import app.util.AesCipher;
import app.util.AppUtils;
import app.util.BadWordFilter;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.api2.ServerApi;

import http.ResponseCallback;

import java.net.URLDecoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.activity.intro.SelectSchoolFragment;
import start.FoodTime.object.MemberInfo;

/**
 * Registered as the click listener for the views wired in onCreateView, so every one of those
 * clicks arrives in onClick.
 */
public class MandatoryMemberInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Address from the "email" argument. It is sent as the first field on submit, apart from the
     * address certified through emailInput.
     */
    private String email = null;
    /**
     * -1 means no gender is chosen, and validateAllInputs rejects it. selectMan and selectWomen
     * set it to the MemberInfo constants.
     */
    private int gender = -1;
    /**
     * 0 means no school. It becomes non-zero only alongside a non-null selectedSchool, in
     * SchoolSelectionHandler or onResume, so passing the schoolId check means submitMemberInfo can
     * read selectedSchool.
     */
    private int schoolId = 0;
    private TextView emailText = null;
    private EditText passwordInput = null;
    private EditText passwordConfirmInput = null;
    private ImageView manImage = null;
    private ImageView womenImage = null;
    private RadioGroup userTypeGroup = null;
    private EditText nameInput = null;
    private EditText nicknameInput = null;
    private TextView under14Text;
    private LinearLayout birthdayLayout;
    private TextView birthYearText;
    private TextView birthMonthText;
    private TextView birthDayText;
    /**
     * -1 marks an unset birthday. birthMonth holds the zero-based Calendar/DatePicker month, so
     * January is 0.
     */
    private int birthYear = -1;
    private int birthMonth = -1;
    private int birthDay = -1;
    private EditText certInput;
    private EditText emailInput;
    private EditText phoneInput;
    private LayoutInflater layoutInflater;
    /**
     * Set by a successful email code check, or up front in onCreateView for the register types
     * that skip email entry.
     */
    private boolean emailCertified = false;
    /**
     * Number that the last successful code request went to. The code check sends this value, not
     * the current text of phoneInput, and it is emptied when the no-phone box is ticked.
     */
    private String phoneNumber = "";
    /**
     * True after a successful code check or once the no-phone box is ticked. Unticking the box
     * sets it back to false.
     */
    private boolean phoneCertified = false;
    private TextView schoolNameText = null;
    private EditText emailCertInput;
    /**
     * The nickname TextWatcher resets this on every edit, so server approval lasts only until the
     * text changes.
     */
    private boolean nicknameAvailable = false;
    private SearchSchoolDialogFragment schoolSearchDialog = null;
    private TextView emailCertAfterText;
    private LinearLayout phoneCertLayout;
    private LinearLayout emailLayout;
    private LinearLayout emailCertLayout;
    private LinearLayout phoneCertAfterLayout;
    private LinearLayout phoneCertBeforeLayout;
    private LinearLayout phoneCertBeforeEtxLayout;
    private TextView phoneCertNumberText;
    private TextView phoneCheckButton;
    private LinearLayout emailCertAfterLayout;
    /**
     * Recomputed by every setBirthday call against today's date.
     */
    private boolean isUnder14;
    /**
     * Set only from the agreement popup's result in onActivityResult. onClick submits an under-14
     * user only when this is true.
     */
    private boolean agreePopupAccepted;

    /**
     * Standalone Hangul consonant letters. A name containing any of them is rejected in
     * validateAllInputs.
     */
    private final char[] consonants = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};
    /**
     * School chosen in the search dialog. submitMemberInfo reads its grade, its class and the
     * object itself.
     */
    private SchoolSetting selectedSchool = null;
    private int snsType;

    /**
     * Seconds left for the phone code. It is shown in certInput's hint and set back to 180 by
     * stopPhoneTimer.
     */
    private int phoneCertRemainingSeconds = 180;
    private boolean phoneTimerRunning = false;
    private final Handler phoneTimerHandler = new Handler();
    // 1초마다 휴대폰 인증 남은 시간 갱신
    private final Runnable phoneTimerTask = new Runnable() {
        // Each run updates the countdown, then reposts itself one second later while
        // phoneTimerRunning is true. Clearing the flag or removing callbacks ends the chain.
        @Override
        public void run() {
            updatePhoneTimer();
            // The flag is read after updatePhoneTimer because that call stops the timer on expiry,
            // which clears the flag and keeps this run from rescheduling.
            if (phoneTimerRunning) {
                phoneTimerHandler.postDelayed(phoneTimerTask, 1000L);
            }
        }
    };
    /**
     * Seconds left for the email code, drawn into emailCertInput's hint and set back to 180 by
     * stopEmailTimer.
     */
    private int emailCertRemainingSeconds = 180;
    private boolean emailTimerRunning = false;
    private final Handler emailTimerHandler = new Handler();
    // 1초마다 이메일 인증 남은 시간 갱신
    private final Runnable emailTimerTask = new Runnable() {
        // Same self-reposting tick as the phone timer, driven by emailTimerRunning.
        @Override
        public void run() {
            updateEmailTimer();
            if (emailTimerRunning) {
                emailTimerHandler.postDelayed(emailTimerTask, 1000L);
            }
        }
    };

    // 헬퍼 메서드 - 나이 계산
    private int calculateAge(int year, int month, int day) {
        // Age in whole years: the year difference, minus one when this year's birthday has not yet
        // come. Month and day are packed as month*100+day so that one comparison orders them:
        // month index 4, day 20 gives 420; today at month index 3, day 10 gives 310; 420 > 310, so
        // one year is taken off.
        Calendar birth = Calendar.getInstance();
        birth.set(year, month, day);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DATE) > today.get(Calendar.MONTH) * 100 + today.get(Calendar.DATE)) {
            age--;
        }
        return age;
    }

    // 헬퍼 메서드 - 이메일 인증번호 확인
    private void verifyEmailCert(String userEmail) {
        // Empty or non-numeric input stops here, with a toast and focus on the field, before any
        // server call.
        String certCode = emailCertInput.getText().toString();
        if (TextUtils.isEmpty(certCode)) {
            Toast.makeText(getContext(), StringRes.join_check_email_cert, Toast.LENGTH_SHORT).show();
            emailCertInput.requestFocus();
            return;
        }
        
        int certCodeInt;
        try {
            certCodeInt = Integer.parseInt(certCode);
        } catch (Exception e) {
            Toast.makeText(getContext(), StringRes.join_check_email_cert_re, Toast.LENGTH_SHORT).show();
            emailCertInput.requestFocus();
            return;
        }
        
        // A random request id goes out with the request. The reply's "error" field is decoded with
        // AesCipher, this id is stripped from it, and only then is it compared with "0".
        String reqid = String.valueOf(Math.random());
        LoadingDialog.show(getActivity());
        ServerApi.sendEmailCert(userEmail, 2, certCodeInt, MemberInfo.getDeviceID(getContext()), reqid, new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, String content) {
                // The loading dialog is dismissed before branching, because every branch below
                // ends in a dialog or a visibility change.
                LoadingDialog.dismiss();
                if (httpCode == 200) {
                    try {
                        JSONObject jObj = new JSONObject(content);
                        if (AesCipher.AES_Decode(jObj.getString("error")).replace(reqid, "").equals("0")) {
                            // On success the countdown stops, the entry and code rows are hidden,
                            // and the address is shown in emailCertAfterText, whose text
                            // submitMemberInfo sends as the last field.
                            stopEmailTimer();
                            emailCertified = true;
                            DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_ok));
                            emailLayout.setVisibility(View.GONE);
                            emailCertLayout.setVisibility(View.GONE);
                            emailCertAfterLayout.setVisibility(View.VISIBLE);
                            emailCertAfterText.setText(userEmail);
                        } else {
                            DialogUtils.show(getActivity(), URLDecoder.decode(jObj.getString("message"), "UTF-8"));
                        }
                    } catch (Exception e) {
                        DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_re));
                    }
                } else {
                    DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_re));
                }
            }
        });
    }

    // 헬퍼 메서드 - 이메일 입력 확인
    private void validateEmailInput() {
        // When AppUtils.checkEmail returns true, the address is treated as malformed. Only input
        // that passes both checks goes on to the duplicate check.
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getContext(), StringRes.auth_email_input, Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
        } else if (AppUtils.checkEmail(email)) {
            Toast.makeText(getContext(), StringRes.join_check_email_error, Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
        } else {
            checkEmailDuplicate(email);
        }
    }

    // 헬퍼 메서드 - 이메일 중복 확인
    private void checkEmailDuplicate(String userEmail) {
        // The loading dialog opened here stays up on the path that sends a code. sendEmailAuthCode
        // dismisses it when its own request answers, so one spinner covers both server calls.
        LoadingDialog.show(getActivity());
        ServerApi.checkEmail(userEmail, new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, String content) {
                if (httpCode == 200) {
                    try {
                        JSONObject jObj = new JSONObject(content);
                        int uidCode = jObj.getInt("uid");
                        // A "uid" of 0 or 1 lets a code be sent, above 1 means the address is
                        // taken, and a negative value or a parse failure is reported as a generic
                        // failure.
                        if (uidCode == 0 || uidCode == 1) {
                            sendEmailAuthCode(userEmail);
                        } else if (uidCode > 1) {
                            LoadingDialog.dismiss();
                            DialogUtils.show(getActivity(), getString(StringRes.auth_email_already));
                            emailInput.requestFocus();
                        } else {
                            LoadingDialog.dismiss();
                            DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
                        }
                    } catch (JSONException e) {
                        LoadingDialog.dismiss();
                        DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
                    }
                } else {
                    LoadingDialog.dismiss();
                    DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
                }
            }
        });
    }

    // 헬퍼 메서드 - 입력 정보 유효성 확인
    private boolean validateAllInputs() {
        // Checks the fields in screen order and stops at the first failure, showing a toast and,
        // where a field fits, focusing it. onClick submits only when this returns true.
        if (getSelectedUserType() == -1) {
            Toast.makeText(getContext(), StringRes.join_check_school_type, Toast.LENGTH_SHORT).show();
            return false;
        }
        
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), StringRes.password_input, Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return false;
        }
        
        // When AppUtils.checkPassword returns true, the password is rejected, the same pattern as
        // the email check.
        if (AppUtils.checkPassword(password)) {
            Toast.makeText(getContext(), StringRes.password_input_error, Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return false;
        }
        
        String passwordConfirm = passwordConfirmInput.getText().toString();
        if (TextUtils.isEmpty(passwordConfirm)) {
            Toast.makeText(getContext(), StringRes.password_re, Toast.LENGTH_SHORT).show();
            passwordConfirmInput.requestFocus();
            return false;
        }
        
        if (!password.equals(passwordConfirm)) {
            Toast.makeText(getContext(), StringRes.password_re_error, Toast.LENGTH_SHORT).show();
            passwordConfirmInput.requestFocus();
            return false;
        }
        
        // Both length checks use the trimmed name, so "  a " counts as one character and fails the
        // two-character minimum.
        if (nameInput.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), StringRes.join_check_name, Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return false;
        }
        
        if (nameInput.getText().toString().trim().length() < 2) {
            Toast.makeText(getContext(), StringRes.join_check_name_min, Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return false;
        }
        
        // Scans the untrimmed name for any letter in consonants. The break leaves only the inner
        // loop; the scan goes on, but the result cannot change once the flag is set.
        boolean hasConsonant = false;
        for (int i = 0; i < nameInput.getText().toString().length(); i++) {
            char ch = nameInput.getText().toString().charAt(i);
            for (char consonant : consonants) {
                if (consonant == ch) {
                    hasConsonant = true;
                    break;
                }
            }
        }
        
        if (hasConsonant) {
            Toast.makeText(getContext(), StringRes.join_check_name_correct, Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return false;
        }
        
        if (this.gender == -1) {
            Toast.makeText(getContext(), StringRes.join_check_gender, Toast.LENGTH_SHORT).show();
            return false;
        }
        
        // birthYear alone shows whether a birthday is set, because setBirthday fills all three
        // parts together.
        if (birthYear < 0) {
            Toast.makeText(getContext(), StringRes.join_check_birthday, Toast.LENGTH_SHORT).show();
            birthdayLayout.requestFocus();
            return false;
        }
        
        if (nicknameInput.getText().toString().length() == 0) {
            Toast.makeText(getContext(), StringRes.join_check_nick, Toast.LENGTH_SHORT).show();
            nicknameInput.requestFocus();
            return false;
        }
        
        // Only the server check sets this flag, so a nickname that is free but was never checked,
        // or was edited after checking, fails here.
        if (!nicknameAvailable) {
            Toast.makeText(getContext(), StringRes.join_check_nick_dup, Toast.LENGTH_SHORT).show();
            nicknameInput.requestFocus();
            return false;
        }
        
        if (!emailCertified) {
            Toast.makeText(getContext(), StringRes.join_check_email, Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
            return false;
        }
        
        // Also passes while the no-phone box is ticked, because that sets phoneCertified with an
        // empty phoneNumber.
        if (!phoneCertified) {
            Toast.makeText(getContext(), StringRes.join_check_phone, Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return false;
        }
        
        // Both the label and the id must be set. On failure the school search opens directly, and
        // it in turn requires a user type first.
        if (schoolNameText.getText().toString().length() == 0 || schoolId == 0) {
            Toast.makeText(getContext(), StringRes.join_check_school, Toast.LENGTH_SHORT).show();
            showSchoolSearchDialog();
            return false;
        }
        
        return true;
    }

    // 헬퍼 메서드 - 닉네임 사용 가능 여부 확인
    private void checkNicknameAvailable() {
        // Reserved words are rejected locally before any other check. The two Latin words are
        // compared in lower case, so any letter case matches.
        String nickname = nicknameInput.getText().toString();
        if (nickname.contains("관리자") || nickname.contains("김급식") || nickname.contains("장급식") || 
            nickname.contains("최급식") || nickname.contains("예시컴퍼니") || nickname.contains("샘플랩") ||
            nickname.contains("운영자") || nickname.contains("책임자") || nickname.toLowerCase().contains("samplelab") ||
            nickname.toLowerCase().contains("examplecorp")) {
            Toast.makeText(getContext(), "해당 닉네임은 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
            nicknameInput.requestFocus();
            return;
        }
        
        // A non-empty result from BadWordFilter is taken as the matched word and quoted back in
        // the toast; only an empty result lets the server check run.
        String badword = new BadWordFilter().Filter(nickname, getContext());
        if (!badword.isEmpty()) {
            Toast.makeText(getContext(), "'" + badword + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
            nicknameInput.requestFocus();
            return;
        }
        
        // No loading dialog is shown, and only a 200 reply produces a message. A "uid" above 0
        // means taken; otherwise nicknameAvailable becomes true until the next edit.
        ServerApi.checkNickName(nickname, new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, String content) {
                if (httpCode == 200) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.getInt("uid") > 0) {
                            Toast.makeText(getContext(), "닉네임을 다른 분이 사용하고 있습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "사용가능한 닉네임입니다.", Toast.LENGTH_SHORT).show();
                            nicknameAvailable = true;
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getContext(), "잠시 후 다시 확인해주세요.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 헬퍼 메서드 - 휴대폰 인증번호 요청 유효성 확인
    private void validatePhoneInput() {
        // Only emptiness and a ten-character minimum are checked locally: a nine-character entry
        // is refused, a ten-character one goes to the server.
        String phone = phoneInput.getText().toString();
        if (phone.isEmpty()) {
            Toast.makeText(getContext(), "휴대폰 번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;
        }
        
        if (phone.length() < 10) {
            Toast.makeText(getContext(), "정확한 휴대폰 번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;
        }
        
        requestPhoneCert(phone);
    }

    // 헬퍼 메서드 - 인증번호 입력 확인
    private void validateCertInput() {
        // Only emptiness is checked here. The code's format and value are left to the server in
        // verifyPhoneCert.
        String certCode = certInput.getText().toString();
        if (certCode.isEmpty()) {
            Toast.makeText(getContext(), "인증 번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
            certInput.requestFocus();
            return;
        }
        
        verifyPhoneCert(certCode);
    }

    // 헬퍼 메서드 - 선택된 사용자 타입 가져오기
    private int getSelectedUserType() {
        // Maps the checked radio button to 0, 1 or 2 and returns -1 when none is checked.
        // StudentTypeHandler applies the reverse mapping.
        if (userTypeGroup.getCheckedRadioButtonId() == ViewIds.radio_userType1) {
            return 0;
        } else if (userTypeGroup.getCheckedRadioButtonId() == ViewIds.radio_userType3) {
            return 1;
        } else if (userTypeGroup.getCheckedRadioButtonId() == ViewIds.radio_userType4) {
            return 2;
        }
        return -1;
    }

    // 헬퍼 메서드 - 회원 정보 제출
    private void submitMemberInfo() {
        // Hides the keyboard, then passes every field to the host, which must be a
        // MemberInfoInputActivity because getActivity is cast to it. The birthday goes out with
        // month+1 because birthMonth is zero-based: birthMonth 0 and birthDay 5 end in "-1-5". The
        // grade string goes through Integer.parseInt, and the sixth value is a fixed 0.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        
        ((MemberInfoInputActivity) getActivity()).setMandatoryMemberInfo(
                this.email,
                passwordInput.getText().toString(),
                nameInput.getText().toString(),
                nicknameInput.getText().toString(),
                this.gender,
                0,
                this.phoneNumber,
                schoolId,
                Integer.parseInt(selectedSchool.getSchoolGrade()),
                selectedSchool.getSchoolClass(),
                selectedSchool,
                getSelectedUserType(),
                this.birthYear + "-" + (this.birthMonth + 1) + "-" + this.birthDay,
                emailCertAfterText.getText().toString());
    }

    // 헬퍼 메서드 - 학교 검색 다이얼로그 표시
    private void showSchoolSearchDialog() {
        // A user type is required first, because the dialog receives that type. The second
        // argument to setInputMode tells the dialog whether a school name is already shown.
        if (getSelectedUserType() == -1) {
            Toast.makeText(getContext(), StringRes.join_check_school_type, Toast.LENGTH_SHORT).show();
            return;
        }
        schoolSearchDialog = new SearchSchoolDialogFragment();
        schoolSearchDialog = SearchSchoolDialogFragment.newInstance();
        // Both listeners are inner classes that write the dialog's choices back into this
        // fragment's fields.
        schoolSearchDialog.setSchoolSelectedListener(new SchoolSelectionHandler());
        schoolSearchDialog.setStudentTypeListener(new StudentTypeHandler());
        schoolSearchDialog.setStudentType(getSelectedUserType());
        schoolSearchDialog.setInputMode(1, schoolNameText.getText().toString().length() > 0);
        // Shown through the child fragment manager so that it belongs to this fragment.
        schoolSearchDialog.show(getChildFragmentManager(), "SearchSchoolDialogFragment");
    }

    // 헬퍼 메서드 - 여성 선택
    private void selectWomen() {
        // Stores the gender and moves the selection drawable to this option. It is called by
        // clicks, by argument prefill and by onResume, which reapplies the images to rebuilt
        // views.
        gender = MemberInfo.WOMEN;
        womenImage.setImageDrawable(getResources().getDrawable(DrawableIds.member_input_gender_select));
        manImage.setImageDrawable(null);
    }

    // 헬퍼 메서드 - 남성 선택
    private void selectMan() {
        // Mirror of selectWomen for the other option.
        gender = MemberInfo.MAN;
        manImage.setImageDrawable(getResources().getDrawable(DrawableIds.member_input_gender_select));
        womenImage.setImageDrawable(null);
    }

    /**
     * Stores the register type as its ordinal, plus the prefilled account details, in the
     * arguments. onCreateView reads them back by the same keys, and a missing "gender" reads back
     * as 0 from Bundle.getInt.
     */
    public static MandatoryMemberInfoFragment newInstance(MemberInfo.RegisterType registerType, String userEmail, String userName, String userNickname, int userGender) {
        Bundle args = new Bundle();
        MandatoryMemberInfoFragment fragment = new MandatoryMemberInfoFragment();
        args.putInt("snstype", registerType.ordinal());
        args.putString("email", userEmail);
        args.putString("username", userName);
        args.putString("nickname", userNickname);
        args.putInt("gender", userGender);
        fragment.setArguments(args);
        return fragment;
    }

    // 헬퍼 메서드 - 휴대폰 인증번호 확인
    private void verifyPhoneCert(String certCode) {
        // Sends the code with phoneNumber, the number saved when the code was requested, not the
        // current phoneInput text. When "error" is 0, the timer stops, the entry rows are replaced
        // by the certified number and phoneCertified is set.
        ServerApi.sendCertNumber(1, MemberInfo.getDeviceID(getContext()), certCode, -1, this.phoneNumber, new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, String content) {
                if (httpCode == 200) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.getInt("error") == 0) {
                            stopPhoneTimer();
                            phoneCertLayout.setVisibility(View.GONE);
                            phoneCertBeforeLayout.setVisibility(View.GONE);
                            phoneCertAfterLayout.setVisibility(View.VISIBLE);
                            phoneCertNumberText.setText(phoneNumber);
                            phoneCertified = true;
                        } else {
                            Toast.makeText(getContext(), URLDecoder.decode(obj.getString("message"), "UTF-8"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), StringRes.join_check_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), StringRes.join_check_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 헬퍼 메서드 - 이메일 인증번호 발송
    private void sendEmailAuthCode(String userEmail) {
        // Runs only after checkEmailDuplicate accepts the address, and closes the loading dialog
        // that method opened. On success the countdown starts and emailInput is locked, so the
        // address checked in verifyEmailCert stays the one the code went to until expiry unlocks
        // it.
        ServerApi.sendEmail(userEmail, 2, MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, String content) {
                LoadingDialog.dismiss();
                if (httpCode == 200) {
                    try {
                        JSONObject jObj = new JSONObject(content);
                        if (jObj.getInt("error") == 0) {
                            Toast.makeText(getContext(), StringRes.join_check_email_cert, Toast.LENGTH_SHORT).show();
                            startEmailTimer();
                            emailInput.setEnabled(false);
                            emailCertLayout.setVisibility(View.VISIBLE);
                            emailCertInput.requestFocus();
                        } else {
                            DialogUtils.show(getActivity(), URLDecoder.decode(jObj.getString("message"), "UTF-8"));
                        }
                    } catch (Exception e) {
                        DialogUtils.show(getActivity(), getString(StringRes.auth_email_send_fail));
                    }
                } else {
                    DialogUtils.show(getActivity(), getString(StringRes.auth_email_send_fail));
                }
            }
        });
    }

    // 헬퍼 메서드 - 휴대폰 인증번호 요청
    private void requestPhoneCert(String phone) {
        // phoneNumber changes only on success, so a failed request keeps the previous number.
        // startPhoneTimer restarts from 180 even when a countdown is already running.
        ServerApi.sendPhoneNumber(1, MemberInfo.getDeviceID(getContext()), -1, phone, new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, String content) {
                if (httpCode == 200) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.getInt("error") == 0) {
                            phoneNumber = phone;
                            phoneCertLayout.setVisibility(View.VISIBLE);
                            startPhoneTimer();
                        } else {
                            Toast.makeText(getContext(), URLDecoder.decode(obj.getString("message"), "UTF-8"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), StringRes.join_check_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), StringRes.join_check_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 헬퍼 메서드 - 생년월일 선택 다이얼로그
    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // With no birthday set, the picker opens sixteen years before the current year, in month
        // index 0, on day 1. Otherwise it opens at the saved date.
        int year = this.birthYear < 0 ? calendar.get(Calendar.YEAR) - 16 : this.birthYear;
        int month = Math.max(this.birthMonth, 0);
        int day = this.birthDay < 0 ? 1 : this.birthDay;
        
        // Inflated without a parent because it becomes the dialog's content. The two "today" rows
        // are hidden.
        View view = layoutInflater.inflate(LayoutIds.view_date_picker, null);
        view.findViewById(ViewIds.tv_today).setVisibility(View.GONE);
        view.findViewById(ViewIds.tv_today_line).setVisibility(View.GONE);
        DatePicker datePicker = (DatePicker) view.findViewById(ViewIds.date_picker);
        datePicker.updateDate(year, month, day);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).show();
        view.findViewById(ViewIds.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setBirthday must run before isUnder14 is read, because it recomputes the flag
                // from the newly picked date.
                setBirthday(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dialog.dismiss();
                
                // 14세 미만인 경우 동의서 팝업 표시
                if (isUnder14) {
                    // Request code 100 is the one onActivityResult checks. The result only sets
                    // agreePopupAccepted; it does not submit.
                    startActivityForResult(new Intent(getContext(), AgreePopupActivity.class), 100);
                }
            }
        });
        view.findViewById(ViewIds.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // 헬퍼 메서드 - 생년월일 설정
    private void setBirthday(int year, int month, int day) {
        // Keeps the raw zero-based month but shows month+1, so index 11 displays as 12. onResume
        // calls this too, and each call recomputes isUnder14 and the notice's visibility.
        this.birthYear = year;
        this.birthMonth = month;
        this.birthDay = day;
        this.birthYearText.setText(birthYear + " " + getString(StringRes.join_birth_year));
        this.birthMonthText.setText((birthMonth + 1) + " " + getString(StringRes.join_birth_month));
        this.birthDayText.setText(birthDay + " " + getString(StringRes.join_birth_day));
        
        // 14세 미만 체크
        int age = calculateAge(year, month, day);
        isUnder14 = age < 14;
        under14Text.setVisibility(isUnder14 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called once a second by phoneTimerTask. It draws the value into certInput's hint as minutes
     * and seconds (180 gives 3 and 0), then counts down. The tick that shows 0 also stops the
     * timer and offers to resend.
     */
    private void updatePhoneTimer() {
        certInput.setHint(String.format(getString(StringRes.join_cert_time), phoneCertRemainingSeconds / 60, phoneCertRemainingSeconds % 60));
        if (phoneCertRemainingSeconds > 0) {
            phoneCertRemainingSeconds--;
        } else {
            stopPhoneTimer();
            DialogUtils.show(getContext(), getString(StringRes.join_cert_time_over), getString(StringRes.join_cert_number_re), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The resend goes to the stored phoneNumber, not the current field text.
                    requestPhoneCert(phoneNumber);
                    dialog.dismiss();
                }
            }, getString(StringRes.join_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only hides the code row; phoneCertified stays false.
                    phoneCertLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                agreePopupAccepted = true;
            } else {
                agreePopupAccepted = false;
            }
        }
    }

    /**
     * Same countdown for the email code. On expiry, the confirm button clears the code row and
     * unlocks emailInput, so the address can be changed or a new code requested.
     */
    private void updateEmailTimer() {
        emailCertInput.setHint(String.format(getString(StringRes.join_cert_time), emailCertRemainingSeconds / 60, emailCertRemainingSeconds % 60));
        if (emailCertRemainingSeconds > 0) {
            emailCertRemainingSeconds--;
        } else {
            stopEmailTimer();
            DialogUtils.show(getActivity(), getString(StringRes.join_check_email_cert_time_over), StringRes.join_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    emailCertLayout.setVisibility(View.GONE);
                    emailCertInput.setText("");
                    emailInput.setEnabled(true);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Stopping first removes any pending tick and resets the count, so a restart never leaves two
     * chains posting.
     */
    private void startPhoneTimer() {
        stopPhoneTimer();
        phoneTimerRunning = true;
        phoneTimerHandler.post(phoneTimerTask);
    }

    /**
     * Same restart order as startPhoneTimer.
     */
    private void startEmailTimer() {
        stopEmailTimer();
        emailTimerRunning = true;
        emailTimerHandler.post(emailTimerTask);
    }

    /**
     * Clears the flag and every pending message on this handler, and resets the count so the next
     * start begins at 180.
     */
    private void stopPhoneTimer() {
        phoneTimerRunning = false;
        phoneTimerHandler.removeCallbacksAndMessages(null);
        phoneCertRemainingSeconds = 180;
    }

    private void stopEmailTimer() {
        emailTimerRunning = false;
        emailTimerHandler.removeCallbacksAndMessages(null);
        emailCertRemainingSeconds = 180;
    }

    @Override
    public void onClick(View view) {
        // One dispatcher for all the click listeners set in onCreateView, matched by view id.
        int id = view.getId();
        if (id == ViewIds.rl_fragment_mandatory_memberinfo_man) {
            selectMan();
        } else if (id == ViewIds.rl_fragment_mandatory_memberinfo_women) {
            selectWomen();
        } else if (id == ViewIds.btn_fragment_mandatory_nickname_check) {
            checkNicknameAvailable();
        } else if (id == ViewIds.ll_birthday) {
            showBirthdayPicker();
        } else if (id == ViewIds.btn_fragment_mandatory_phone_check) {
            validatePhoneInput();
        } else if (id == ViewIds.btn_fragment_mandatory_cert_check) {
            validateCertInput();
        } else if (id == ViewIds.tv_fragment_mandatory_memberinfo_search || id == ViewIds.tv_fragment_mandatory_memberinfo_schoolname) {
            showSchoolSearchDialog();
        } else if (id == ViewIds.btn_fragment_mandatory_memberinfo_next) {
            // Next validates first. An under-14 user without agreement gets the popup instead, and
            // must press Next again after agreeing.
            if (validateAllInputs()) {
                if (isUnder14 && !agreePopupAccepted) {
                    startActivityForResult(new Intent(getContext(), AgreePopupActivity.class), 100);
                } else {
                    submitMemberInfo();
                }
            }
        } else if (id == ViewIds.btn_fragment_mandatory_email) {
            validateEmailInput();
        } else if (id == ViewIds.btn_fragment_mandatory_email_cert) {
            // Checks against the current emailInput text, which stays locked while a code is
            // pending.
            verifyEmailCert(emailInput.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, applies the arguments and wires the views. onResume redraws stored
        // state on top of this.
        View view = inflater.inflate(LayoutIds.fragment_mandatory_memberinfo, container, false);
        
        layoutInflater = inflater;
        emailText = (TextView) view.findViewById(ViewIds.tv_fragment_mandatory_memberinfo_email);
        
        if(getArguments() != null){
            String emailValue = getArguments().getString("email");
            if(emailValue != null){
                email = emailValue;
                emailText.setText(emailValue);
            }
            // snsType is read here, before the email row is hidden for certain register types
            // further down.
            snsType = getArguments().getInt("snstype");
        }
        
        userTypeGroup = (RadioGroup) view.findViewById(ViewIds.radio_type);
        // Any change of user type clears the school label and id, because the school search
        // depends on the type.
        userTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                schoolNameText.setText("");
                schoolId = 0;
                // A restored check (Back from the next step) also lands here; only a user's change drops the school.
                if (isResumed()) {
                    selectedSchool = null;
                }
            }
        });
        
        passwordInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_memberinfo_password);
        passwordConfirmInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_memberinfo_passwordconfirm);
        
        view.findViewById(ViewIds.rl_fragment_mandatory_memberinfo_man).setOnClickListener(this);
        view.findViewById(ViewIds.rl_fragment_mandatory_memberinfo_women).setOnClickListener(this);
        manImage = (ImageView) view.findViewById(ViewIds.img_fragment_mandatory_memberinfo_man);
        womenImage = (ImageView) view.findViewById(ViewIds.img_fragment_mandatory_memberinfo_women);
        
        if(getArguments() != null){
            int genderValue = getArguments().getInt("gender");
            if(genderValue == MemberInfo.MAN){
                selectMan();
            } else if(genderValue == MemberInfo.WOMEN){
                selectWomen();
            }
        }
        
        nameInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_memberinfo_name);
        if(getArguments() != null){
            String nameValue = getArguments().getString("username");
            if(nameValue != null) {
                nameInput.setText(nameValue);
            }
        }
        
        nicknameInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_memberinfo_nickname);
        InputFilter[] filterArray = new InputFilter[1];
        // Nickname limited to 6 characters by a length filter.
        filterArray[0] = new InputFilter.LengthFilter(6);
        nicknameInput.setFilters(filterArray);
        // The watcher is added before the argument nickname is filled in, so a prefilled nickname
        // also starts out unchecked.
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nicknameAvailable = false;
            }
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        if(getArguments() != null ){
            String nicknameValue = getArguments().getString("nickname");
            if(nicknameValue != null) {
                nicknameInput.setText(nicknameValue);
            }
        }
        
        view.findViewById(ViewIds.btn_fragment_mandatory_nickname_check).setOnClickListener(this);
        birthdayLayout = (LinearLayout) view.findViewById(ViewIds.ll_birthday);
        birthdayLayout.setOnClickListener(this);
        birthYearText = (TextView) view.findViewById(ViewIds.tv_birthday_year);
        birthMonthText = (TextView) view.findViewById(ViewIds.tv_birthday_month);
        birthDayText = (TextView) view.findViewById(ViewIds.tv_birthday_day);
        under14Text = (TextView) view.findViewById(ViewIds.tv_birthday_under14);
        
        phoneCertBeforeLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert_before);
        phoneCertBeforeEtxLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert_before_etx);
        phoneInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_memberinfo_phonenumber);
        phoneCheckButton = (TextView) view.findViewById(ViewIds.btn_fragment_mandatory_phone_check);
        phoneCheckButton.setOnClickListener(this);
        CheckBox noPhoneCheckBox = (CheckBox) view.findViewById(ViewIds.cb_fragment_mandatory_phone_none);
        // Ticking clears and locks the phone field, hides the request button, treats the phone as
        // satisfied with an empty number, and stops any countdown. Unticking unlocks the field and
        // sets phoneCertified back to false.
        noPhoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    phoneInput.setText("");
                    phoneInput.setEnabled(false);
                    phoneCheckButton.setVisibility(View.INVISIBLE);
                    phoneCertBeforeEtxLayout.setBackgroundResource(DrawableIds.rect_join_disable);
                    phoneNumber = "";
                    phoneCertified = true;
                    stopPhoneTimer();
                    phoneCertLayout.setVisibility(View.GONE);
                } else {
                    phoneInput.setEnabled(true);
                    phoneCheckButton.setVisibility(View.VISIBLE);
                    phoneCertBeforeEtxLayout.setBackgroundResource(DrawableIds.rect_join);
                    phoneCertified = false;
                }
            }
        });
        
        phoneCertAfterLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert_after);
        phoneCertNumberText = (TextView) view.findViewById(ViewIds.tv_fragment_mandatory_phone_cert_number);
        phoneCertLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_phone_cert);
        certInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_memberinfo_cert);
        view.findViewById(ViewIds.btn_fragment_mandatory_cert_check).setOnClickListener(this);
        view.findViewById(ViewIds.tv_fragment_mandatory_memberinfo_search).setOnClickListener(this);
        
        emailLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_email);
        emailInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_email);
        view.findViewById(ViewIds.btn_fragment_mandatory_email).setOnClickListener(this);
        
        emailCertAfterLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_email_cert_after);
        emailCertAfterText = (TextView) view.findViewById(ViewIds.tv_fragment_mandatory_email_cert_after);
        emailCertLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_mandatory_email_cert);
        emailCertInput = (EditText) view.findViewById(ViewIds.etx_fragment_mandatory_email_cert);
        view.findViewById(ViewIds.btn_fragment_mandatory_email_cert).setOnClickListener(this);
        
        // For these three register types, email counts as certified and the email entry row is
        // hidden.
        if(snsType == MemberInfo.RegisterType.EMAIL.ordinal() || 
           snsType == MemberInfo.RegisterType.NAVER.ordinal() || 
           snsType == MemberInfo.RegisterType.FACEBOOK.ordinal()){
            emailCertified = true;
            emailLayout.setVisibility(View.GONE);
        }
        
        schoolNameText = (TextView) view.findViewById(ViewIds.tv_fragment_mandatory_memberinfo_schoolname);
        schoolNameText.setOnClickListener(this);
        view.findViewById(ViewIds.btn_fragment_mandatory_memberinfo_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops both countdowns so that no pending tick runs after the fragment is destroyed.
        stopPhoneTimer();
        stopEmailTimer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Redraws gender, birthday and school from the fields onto the current views. Setting
        // schoolId from selectedSchool undoes the clearing done by the user-type listener when a
        // restored check fires before resume.
        super.onResume();
        if(gender>-1){
            if(gender == MemberInfo.WOMEN){
                selectWomen();
            } else if(gender == MemberInfo.MAN){
                selectMan();
            }
        }
        if(birthYear>-1){
            setBirthday(birthYear, birthMonth, birthDay);
        }
        if(selectedSchool != null){
            schoolNameText.setText(selectedSchool.getName());
            schoolId = selectedSchool.getId();
        }
    }

    /**
     * Called by the search dialog when the type changes there. It checks the matching radio
     * button, using the same 0, 1, 2 mapping as getSelectedUserType, which fires the group
     * listener. It then drops the school, setting selectedSchool to null even when the fragment is
     * not resumed.
     */
    private class StudentTypeHandler implements SearchSchoolDialogFragment.StudentTypeListener {
        @Override
        public void setType(int type) {
            if(type == 0) {
                userTypeGroup.check(ViewIds.radio_userType1);
            } else if(type == 1) {
                userTypeGroup.check(ViewIds.radio_userType3);
            } else if(type == 2) {
                userTypeGroup.check(ViewIds.radio_userType4);
            }
            schoolNameText.setText("");
            schoolId = 0;
            selectedSchool = null;
        }
    }

    /**
     * Adds grade and class to the label only when neither is "0". Sets schoolId and selectedSchool
     * together, then closes the dialog held in schoolSearchDialog.
     */
    private class SchoolSelectionHandler implements SelectSchoolFragment.SchoolSelectedListener {
        @Override
        public void schoolSelected(SchoolSetting selectedSchool) {
            if (!selectedSchool.getSchoolGrade().equals("0") && !selectedSchool.getSchoolClass().equals("0")) {
                schoolNameText.setText(selectedSchool.getName() + " " + selectedSchool.getSchoolGrade() + getString(StringRes.main_grade) + " " + selectedSchool.getSchoolClass() + getString(StringRes.main_class));
            } else {
                schoolNameText.setText(selectedSchool.getName());
            }
            schoolId = selectedSchool.getId();
            // The qualified this is needed because the parameter shadows the field.
            MandatoryMemberInfoFragment.this.selectedSchool = selectedSchool;
            schoolSearchDialog.dismiss();
        }
    }

}
