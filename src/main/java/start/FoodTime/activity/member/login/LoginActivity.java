/*
 * Login screen offering three routes into one member session: email and password, a Kakao id, or a
 * Naver account. Each route ends in a server login whose JSON uid is checked. On success, profile
 * fields and login flags go to UserPrefs and MemberInfo, the device is registered, allergy names
 * become allergy_list indexes for AllergyDao, and a getCategory call stores interested channels.
 * The email route hashes passwordChars, which a TextWatcher keeps in step with the password box.
 * The Kakao route replies into KakaoLoginCallback; the Naver route first fetches the profile
 * email.
 */
package start.FoodTime.activity.member.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;
import com.navercorp.nid.NidOAuth;
import com.navercorp.nid.oauth.util.NidOAuthCallback;

import app.api2.ServerApi;
import app.resource.ArrayRes;
import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.storage.AllergyDao;
import app.util.AppUtils;
import app.util.DialogUtils;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import http.ResponseCallback;

import dialog.AlertDialogHelper;

import java.net.URLDecoder;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.intro.IntroActivity;
import start.FoodTime.activity.member.register.FindIDPasswordActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class LoginActivity extends BaseToolbarActivity {

    /**
     * Looked up in onCreate; the server callbacks read them through the static accessors below.
     */
    private EditText emailInput = null;
    private EditText passwordInput = null;
    /**
     * Set to this activity in onCreate; getContext hands it to the callbacks for resources and
     * AllergyDao.
     */
    private Context context = null;
    /**
     * The Naver profile email after URL decoding. loginNaver sets it, and it is then sent to
     * login_social and stored in UserPrefs.
     */
    private String email = "";
    /**
     * Raw list of the password box's characters as Character objects, rebuilt on every edit. It is
     * the input to the password hash in login.
     */
    private ArrayList passwordChars = new ArrayList();
    /**
     * True from the moment an email login is sent until its reply arrives, whatever the status.
     * Only the email route checks it.
     */
    private boolean loginInProgress = false;

    /**
     * Static accessors the anonymous callbacks use to reach this activity's private state.
     */
    static String getEmail(LoginActivity a) { return a.email; }
    static ArrayList getPasswordChars(LoginActivity a) { return a.passwordChars; }
    static EditText getEmailInput(LoginActivity a) { return a.emailInput; }
    static EditText getPasswordInput(LoginActivity a) { return a.passwordInput; }
    static Context getContext(LoginActivity a) { return a.context; }
    static void setEmail(LoginActivity a, String v) { a.email = v; }
    static void setLoginInProgress(LoginActivity a, boolean v) { a.loginInProgress = v; }
    /**
     * Lets the Naver dialogs disconnect the Naver session.
     */
    static void disconnectNaverOnCancel(LoginActivity a) { a.disconnectNaver(); }

    /**
     * Asks NidOAuth to disconnect. Both success and failure are ignored, so nothing reports
     * whether it worked.
     */
    private void disconnectNaver() {
        NidOAuth.INSTANCE.disconnect(new NidOAuthCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(@NonNull String httpStatus, @NonNull String message) {
            }
        });
    }

    // 카카오 로그인 결과: 토큰을 받으면 사용자 정보를 요청한다.
    private Unit handleKakaoToken(OAuthToken token, Throwable error) {
        // Called by the Kakao SDK after either sign-in path. A token leads to the user-info
        // request; a null token shows the Kakao error toast, and the error argument is not
        // inspected. Returning null satisfies the Kotlin Unit return type.
        if (token != null) {
            requestKakaoUserInfo();
        } else {
            Toast.makeText(getApplicationContext(), StringRes.join_check_error_kakao, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    // 카카오 사용자 정보로 서버 로그인
    private Unit handleKakaoUser(User user, Throwable error) {
        // The numeric Kakao id becomes a string. It is the key for login_kakao and, through
        // KakaoLoginCallback, the stored email.
        if (user != null) {
            String kakaoId = String.valueOf(user.getId());
            ServerApi.login_kakao(kakaoId, new KakaoLoginCallback(this, kakaoId));
        } else {
            Toast.makeText(getApplicationContext(), StringRes.join_check_error_kakao, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Second Kakao step: fetches the signed-in user and passes the result to handleKakaoUser.
     */
    private void requestKakaoUserInfo() {
        UserApiClient.getInstance().me((user, meError) -> handleKakaoUser(user, meError));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracker's screen name comes from the local class name via
        // GlobalApplication.getScreenName, and the screen view is sent before super.onCreate runs.
        String name = getLocalClassName(); //클래스명 반환
        Tracker mTracker = ((GlobalApplication) getApplication()).getTracker(); //얻어옴
        mTracker.setScreenName( GlobalApplication.getScreenName( name ));
        mTracker.send(new ScreenViewBuilder().build());
        super.onCreate(savedInstanceState);

        context = this;
        // This class never sets a content view itself. The views come from the layout named by
        // getLayoutResId, so these lookups have to follow super.onCreate.
        emailInput = (EditText)findViewById(ViewIds.etx_activity_login_id);
        passwordInput = (EditText)findViewById(ViewIds.etx_activity_login_password);

        // Mirrors the password box into passwordChars after every change, so the list always holds
        // exactly the current text. Typing "ab" and then deleting one character leaves ['a'].
        passwordInput.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int nLen = s.length();
                passwordChars.clear();

                for (int i = 0; i < nLen; i++)
                {
                    passwordChars.add(s.charAt(i));
                }
            }

        });

        // titleView belongs to BaseToolbarActivity; the screen title comes from login_title.
        titleView.setText(getResources().getString(StringRes.login_title));

        // Raises IntroActivity's static isStartPoint flag every time this screen is created.
        IntroActivity.isStartPoint = true;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_login;
    }

    /**
     * Opens FindIDPasswordActivity in password mode and finishes this screen, so Back does not
     * return to it. loginFacebook also calls this, passing a null view.
     */
    public void findPassword(View view) {
        Intent intent = new Intent(this, FindIDPasswordActivity.class);
        // The mode is sent as the SelectMode ordinal under "selectidpassword", so the receiver
        // must read an int and map it back by the same enum order.
        intent.putExtra("selectidpassword", FindIDPasswordActivity.SelectMode.PASSWORD.ordinal());
        startActivity(intent);
        finish();
    }

    /**
     * Same as findPassword, but with SelectMode.ID.
     */
    public void findID(View view) {
        Intent intent = new Intent(this, FindIDPasswordActivity.class);
        intent.putExtra("selectidpassword", FindIDPasswordActivity.SelectMode.ID.ordinal());
        startActivity(intent);
        finish();
    }

    /**
     * Opens member registration and finishes this screen.
     */
    public void addMember(View view) {
        startActivity(new Intent(this, RegisterMemberActivity.class));
        finish();
    }

    /**
     * Email and password login, bound to a button. Both boxes must be non-empty. The password is
     * hashed from passwordChars and sent with the email, and the reply's uid chooses between a
     * failure dialog and session setup.
     */
    public void login(View view) {

        // A second tap while a request is outstanding only shows login_ing.
        if (loginInProgress) {
            Toast.makeText(this, StringRes.login_ing, Toast.LENGTH_SHORT).show();
            return;
        }

        // Local context used by AlertDialogHelper in the reply; it shadows the field of the same
        // name.
        Context context = LoginActivity.this;

        // Only emptiness is checked, email first. The empty box gets focus and a toast, and no
        // request is sent.
        if (emailInput.getText().length() == 0) {
            Toast.makeText(this, StringRes.auth_email_input, Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
            return;
        } // end if

        if (passwordInput.getText().length() == 0) {
            Toast.makeText(this, StringRes.password_input, Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return;
        } // end if

        // Hashed from the character list kept by the TextWatcher rather than from the EditText;
        // both hold the same text.
        String md5Password = AppUtils.getMD5Hash(passwordChars);

        // Set just before the request; the reply clears it first thing, for every status.
        loginInProgress = true;
        // The email is sent exactly as typed, untrimmed, together with the hash.
        ServerApi.login(emailInput.getText().toString(), md5Password, new ResponseCallback(){
            @Override
            public void onResponse(int statusCode, String response) {
                // Cleared before any parsing, so a failed or error reply still lets the user try
                // again.
                setLoginInProgress(LoginActivity.this, false);
                if (statusCode == 200) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String uid = obj.getString("uid");

                        // uid "E" shows the password-failure dialog and "F" the login_fail_over
                        // dialog. Any other value is taken as the member index. The social routes
                        // use different codes, with "F" and "0" as their failures.
                        if ("E".equals(uid)) {
                            AlertDialogHelper.show(context, getString(StringRes.login_fail), getString(StringRes.login_fail_pwd), getString(StringRes.main_popup_close),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialogHelper.dismiss();
                                        }
                                    });
                        } else if ("F".equals(uid)) {
                            AlertDialogHelper.show(context, getString(StringRes.login_fail), getString(StringRes.login_fail_over), getString(StringRes.main_popup_close),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialogHelper.dismiss();
                                        }
                                    });
                        } else { // 로그인 하기
                            // Saves the email as typed and the password box text as entered; only
                            // the hash went to the server.
                            UserPrefs.setEmail(LoginActivity.this, LoginActivity.getEmailInput(LoginActivity.this).getText().toString());
                            UserPrefs.setPassword(LoginActivity.this, LoginActivity.getPasswordInput(LoginActivity.this).getText().toString());
                            // AuthType arrives as text and is parsed here, while the Naver route
                            // reads it with getInt. A non-numeric value falls into the catch and
                            // shows login_error.
                            UserPrefs.setAuthType(LoginActivity.this, Integer.parseInt(obj.getString("AuthType")));
                            UserPrefs.setUserIdx(LoginActivity.this, obj.getInt("uid"));
                            UserPrefs.setStudentType(LoginActivity.this, obj.getInt("kbn"));
                            UserPrefs.setBirthDay(LoginActivity.this, obj.getString("birthDt"));
                            MemberInfo.setNickName(LoginActivity.this, obj.getString("nickname"));
                            MemberInfo.setProfileImageUrl(LoginActivity.this, obj.getString("ImageUrl"));
                            // A Grade reading "null" or empty becomes 1; otherwise it is parsed,
                            // so "2" gives 2. A non-numeric Grade throws into the catch after the
                            // earlier setters have already run.
                            String strGrade = (obj.getString("Grade").equals("null") ? "" : obj.getString("Grade"));
                            MemberInfo.setGrade(LoginActivity.this, TextUtils.isEmpty(strGrade) ? 1 : Integer.parseInt(strGrade));

                            // Class follows the same rule but stays a string, defaulting to "1".
                            String strHalf = (obj.getString("Class").equals("null") ? "" : obj.getString("Class"));
                            MemberInfo.setHalf(LoginActivity.this, TextUtils.isEmpty(strHalf) ? "1" : strHalf);
                            MemberInfo.setPhone(LoginActivity.this, obj.getString("Phone"));
                            // Both flags are set together, so a successful login here always
                            // enables auto-login too.
                            UserPrefs.setLoginState(LoginActivity.this, true);
                            UserPrefs.setAutoLoginState(LoginActivity.this, true);

                            // 장치 ID 설정
                            AppUtils.setDevice(LoginActivity.this, UserPrefs.getUserIdx(LoginActivity.this), UserPrefs.getEmail(LoginActivity.this), MemberInfo.getDeviceID(LoginActivity.this));

                            // 해당 회원의 기존 알러지 원정보 가져와서 로컬에 저장하기
                            if(!TextUtils.isEmpty(obj.getString("allergy")) ){
                                // Runs only when the reply's allergy text is non-empty. Each
                                // trimmed name is matched against the trimmed allergy_list
                                // entries, and the matching index is appended with a comma. List
                                // A,B,C and reply "B,C" give "1,2,".
                                String[] allergies = getContext(LoginActivity.this).getResources().getStringArray(ArrayRes.allergy_list);
                                if(allergies != null){
                                    String[] arr = obj.getString("allergy").split("\\,");
                                    String allergyIdxes = "";
                                    for(int i=0; i<arr.length; i++){
                                        // Empty pieces, such as the one between two adjacent
                                        // commas, are skipped. Names not in the list add nothing,
                                        // so the stored value can be empty.
                                        if(TextUtils.isEmpty( arr[i] )   )    continue;
                                        for(int j=0; j<allergies.length; j++){
                                            if( arr[i].trim().equals(allergies[j].trim())  )       allergyIdxes += (j +",");
                                        } // j
                                    } // i

                                    new AllergyDao(getContext(LoginActivity.this)).setAllergyInfo(allergyIdxes);
                                }
                            }

                            // The uid read above is read again as an int and passed to getCategory
                            // as text.
                            int tmpUid = -1;
                            try{
                                tmpUid = obj.getInt("uid");
                            }catch(Exception et) {
                                tmpUid = -1;
                            }

                            // 회원이 선호채널 정보를 서버에서 가져와서 로컬에 저장하기
                            ServerApi.getCategory(Integer.toString(tmpUid), new ResponseCallback() {
                                // Reply to the category request. It joins every categoryIdx up to
                                // the first null entry with commas, so 3, 5 and 9 give "3,5,9",
                                // and saves the result as the interested channels. Non-200 replies
                                // and parse failures change nothing.
                                @Override
                                public void onResponse(int statusCode, String response) {
                                    if (statusCode == 200) {
                                        try {
                                            JSONObject result = new JSONObject(response);
                                            JSONArray items = result.getJSONArray("category");
                                            String strIdxs = "";
                                            for (int i = 0; i < items.length(); i++) {
                                                if(items.isNull(i))   break;

                                                JSONObject object = items.getJSONObject(i);
                                                // The last element gets no trailing comma.
                                                if (i == items.length() - 1) {
                                                    strIdxs += (object.getInt("categoryIdx"));
                                                } else {
                                                    strIdxs += (object.getInt("categoryIdx") + ",");
                                                }
                                            }

                                            // 기존 가입 이력이 없는 경우에는 전체를 선택한 것으로 한다.
                                            if(strIdxs == ""){
                                                // True only while strIdxs is still the initial
                                                // literal, meaning nothing was appended: an empty
                                                // array or a null first entry.
                                                strIdxs += "2,3,4,5,6,7,8,9,10,11";
                                            }
                                            MemberInfo.setInterestedChannel(getContext(LoginActivity.this), strIdxs);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any JSON or parse failure in the reply, including a missing field, shows
                        // the generic login_error.
                        DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                    }
                } else {
                    // Non-200 statuses get the same generic error as parse failures.
                    DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                }
            }
        });
    }

    /**
     * Does not start a login. It shows a cancelable dialog whose two buttons lead either to
     * password recovery or to typing an email.
     */
    public void loginFacebook(View view) {
        DialogUtils.showForCancel(this,
                getString(StringRes.login_facebook_end),
                getString(StringRes.login_find_password),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // findPassword does not use its view argument, so null is passed.
                        findPassword(null);
                    }
                },
                getString(StringRes.login_email),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        emailInput.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Focuses the email box and forces the soft keyboard open so the user can
                        // type right away.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }
        );
    }

    /**
     * Kakao login, bound to a button. Whichever sign-in path is used, the token arrives in
     * handleKakaoToken, which then requests the user and hands the id to login_kakao.
     */
    public void loginKakao(View view) {
        final Function2<OAuthToken, Throwable, Unit> callback;
        callback = (token, error) -> handleKakaoToken(token, error);

        // 카카오톡으로 로그인할 수 있으면 카카오톡으로 로그인, 아니면 카카오계정으로 로그인
        final UserApiClient instance = UserApiClient.getInstance();
        // Both branches deliver to the same callback, so handleKakaoToken gets one result
        // whichever path was taken.
        if (instance.isKakaoTalkLoginAvailable(this)) {
            instance.loginWithKakaoTalk(this, callback);
        } else {
            instance.loginWithKakaoAccount(this, callback);
        }
    }

    public void loginNaver(View view) {
        // Naver login stops with a dialog unless MemberInfo.isNaverInit is true.
        if (!MemberInfo.isNaverInit()) {
            DialogUtils.show(this, getString(StringRes.join_check_error_naver_init));
            return;
        }

        // Three requests run in sequence: the Naver OAuth login, then getProfile with the access
        // token, then login_social with the profile email. Each step starts only from the previous
        // step's success callback.
        NidOAuth.INSTANCE.requestLogin(this, new NidOAuthCallback() {
                    @Override
                    public void onSuccess() {

                        ServerApi.getProfile(NidOAuth.INSTANCE.getAccessToken(), new ResponseCallback() {

                            @Override
                            public void onResponse(int statusCode, String response) {
                                try {
                                    if (statusCode == 200) {
                                        try {
                                            // The profile data sits under the "response" object of
                                            // the reply.
                                            JSONObject obj = new JSONObject(response).getJSONObject("response");

                                            // Without an email the login cannot continue. A dialog
                                            // is shown, and on OK the Naver session is
                                            // disconnected before the dialog closes.
                                            if (!obj.has("email")) {
                                                DialogUtils.show(LoginActivity.this, "로그인에 실패했습니다.\n다시 시도해주세요.\n* 필수제공항목에 동의필수!", android.R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        disconnectNaverOnCancel(LoginActivity.this);
                                                        dialog.dismiss();
                                                    }
                                                });
                                                // Leaves onResponse without calling login_social.
                                                return;
                                            }

                                            setEmail(LoginActivity.this, URLDecoder.decode(obj.getString("email"), "EUC-KR"));
                                            // Logs in by email alone. uid "F" and "0" are
                                            // failures; anything else is the member index.
                                            ServerApi.login_social(getEmail( LoginActivity.this      ), new ResponseCallback() {

                                                @Override
                                                public void onResponse(int statusCode, String response) {
                                                    if (statusCode == 200) {
                                                        try {
                                                            JSONObject obj = new JSONObject(response);
                                                            String uid = obj.getString("uid");

                                                            if (uid.equals("F") ) { // 로그인 실패
                                                                DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                                                            }
                                                            else if (uid.equals("0")) {
                                                                DialogUtils.show(LoginActivity.this, getString(StringRes.login_fail_email_no));
                                                            }

                                                            else { // 로그인 하기
                                                                // Stores the decoded email, and as the password
                                                                // whatever text the password box holds at that
                                                                // moment.
                                                                UserPrefs.setEmail(LoginActivity.this, getEmail(LoginActivity.this            ));
                                                                UserPrefs.setPassword(LoginActivity.this, LoginActivity.this.getPasswordInput(LoginActivity.this).getText().toString());
                                                                UserPrefs.setUserIdx(LoginActivity.this, obj.getInt("uid"));
                                                                // Here AuthType is read with getInt, which also
                                                                // accepts a numeric string.
                                                                UserPrefs.setAuthType(LoginActivity.this, obj.getInt("AuthType"));
                                                                UserPrefs.setStudentType(LoginActivity.this, obj.getInt("kbn"));
                                                                UserPrefs.setBirthDay(LoginActivity.this, obj.getString("birthDt"));
                                                                MemberInfo.setNickName(LoginActivity.this, obj.getString("nickname"));
                                                                MemberInfo.setProfileImageUrl(LoginActivity.this, obj.getString("ImageUrl"));
                                                                // Grade and Class use the same defaults as the email
                                                                // route: "null" or empty gives grade 1 and class
                                                                // "1".
                                                                String strGrade = (obj.getString("Grade").equals("null") ? "" : obj.getString("Grade"));
                                                                MemberInfo.setGrade(LoginActivity.this, TextUtils.isEmpty(strGrade) ? 1 : Integer.parseInt(strGrade));

                                                                String strHalf = (obj.getString("Class").equals("null") ? "" : obj.getString("Class"));
                                                                MemberInfo.setHalf(LoginActivity.this, TextUtils.isEmpty(strHalf) ? "1" : strHalf);
                                                                MemberInfo.setPhone(LoginActivity.this, obj.getString("Phone"));
                                                                UserPrefs.setLoginState(LoginActivity.this, true);
                                                                UserPrefs.setAutoLoginState(LoginActivity.this, true);

                                                                // 장치 ID 설정
                                                                AppUtils.setDevice(LoginActivity.this, UserPrefs.getUserIdx(LoginActivity.this), UserPrefs.getEmail(LoginActivity.this), MemberInfo.getDeviceID(LoginActivity.this));

                                                                // 해당 회원의 기존 알러지 원정보 가져와서 로컬에 저장하기
                                                                if(!TextUtils.isEmpty(obj.getString("allergy")) ){
                                                                    // Allergy names map to allergy_list indexes with
                                                                    // trailing commas, exactly as in the email route.
                                                                    String[] allergies = getContext(LoginActivity.this).getResources().getStringArray(ArrayRes.allergy_list);
                                                                    if(allergies != null){
                                                                        String[] arr = obj.getString("allergy").split("\\,");
                                                                        String allergyIdxes = "";
                                                                        for(int i=0; i<arr.length; i++){
                                                                            if(TextUtils.isEmpty( arr[i] )   )    continue;
                                                                            for(int j=0; j<allergies.length; j++){
                                                                                if( arr[i].trim().equals(allergies[j].trim())  )       allergyIdxes += (j +",");
                                                                            } // j
                                                                        } // i

                                                                        new AllergyDao(getContext(LoginActivity.this)).setAllergyInfo(allergyIdxes);
                                                                    }
                                                                }

                                                                // The member uid goes to getCategory as a decimal
                                                                // string.
                                                                int tmpUid = -1;
                                                                try{
                                                                    tmpUid = obj.getInt("uid");
                                                                }catch(Exception et) {
                                                                    tmpUid = -1;
                                                                }

                                                                // 회원이 선호채널 정보를 서버에서 가져와서 로컬에 저장하기
                                                                ServerApi.getCategory(Integer.toString(tmpUid), new ResponseCallback() {
                                                                    // Same channel handling as the email route:
                                                                    // categoryIdx values are joined up to the first
                                                                    // null, and the fixed default list is used when none
                                                                    // were read.
                                                                    @Override
                                                                    public void onResponse(int statusCode, String response) {
                                                                        if (statusCode == 200) {
                                                                            try {
                                                                                JSONObject result = new JSONObject(response);
                                                                                JSONArray items = result.getJSONArray("category");
                                                                                String strIdxs = "";
                                                                                for (int i = 0; i < items.length(); i++) {
                                                                                    if(items.isNull(i))   break;

                                                                                    JSONObject object = items.getJSONObject(i);
                                                                                    if (i == items.length() - 1) {
                                                                                        strIdxs += (object.getInt("categoryIdx"));
                                                                                    } else {
                                                                                        strIdxs += (object.getInt("categoryIdx") + ",");
                                                                                    }
                                                                                }

                                                                                // 기존 가입 이력이 없는 경우에는 전체를 선택한 것으로 한다.
                                                                                if(strIdxs == ""){
                                                                                    strIdxs += "2,3,4,5,6,7,8,9,10,11";
                                                                                }
                                                                                MemberInfo.setInterestedChannel(getContext(LoginActivity.this), strIdxs);
                                                                            } catch (Exception e) {
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception e) {
                                                            // A parse failure in the login_social reply shows
                                                            // login_error.
                                                            DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                                                        }
                                                    } else {
                                                        // Non-200 reply from login_social.
                                                        DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                                                    }
                                                }
                                            } );
                                        } catch (Exception e) {
                                            // Failures while reading the profile, including the
                                            // EUC-KR decode, show login_error.
                                            DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                                        }
                                    } else {
                                        // Non-200 reply from getProfile.
                                        DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                                    }
                                } catch (Exception e) {
                                    // Outer catch for failures outside the inner try, such as in
                                    // the non-200 branch.
                                    DialogUtils.show(LoginActivity.this, getString(StringRes.login_error));
                                }
                            }
                        });
                    }

                    // Called when the Naver OAuth login itself fails; the error and message are
                    // not shown to the user.
                    @Override
                    public void onFailure(@NonNull String error, @NonNull String message) {
                        DialogUtils.show(LoginActivity.this
                                , getString(StringRes.join_check_error_naver)
                                , android.R.string.ok, (dialog, which) -> {
                                    // Disconnects the Naver session when the user dismisses the
                                    // error.
                                    disconnectNaverOnCancel(LoginActivity.this);
                                    dialog.dismiss();
                                });
                    }
                }
        );
    }

}
