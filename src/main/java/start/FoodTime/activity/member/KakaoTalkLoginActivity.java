/*
 * Signs a user in through a Kakao session and loads their account from the app server. onCreate
 * registers SessionCallback on the shared Kakao session, and onActivityResult hands the login
 * result back to that session. When the session opens, requestMe fetches the Kakao profile and
 * sends its numeric id to ServerApi.login_kakao. On a successful reply it saves the profile to
 * UserPrefs and MemberInfo, registers the device and stores allergy indices, then fetches interest
 * categories. Each of these steps starts from the callback of the step before it.
 */
package start.FoodTime.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;

import app.api2.ServerApi;
import app.storage.AllergyDao;
import app.util.AppUtils;
import app.util.DialogUtils;

import http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.R;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

/**
 * 카카오톡 로그인만 담당
 */
public class KakaoTalkLoginActivity extends Activity {
    private final String tag = KakaoTalkLoginActivity.class.getSimpleName();
    /**
     * Created and registered in onCreate and removed in onDestroy, so the shared session only
     * calls back while this activity is alive.
     */
    private SessionCallback sessionCallback;

    /**
     *  사용자의 상태를 알아보기 위해 me API 호출을 한다.
     */
    protected void requestMe() { //유저의 정보를 받아오는 함수
        // The server login runs only inside onSuccess, so nothing is sent until Kakao returns a
        // profile.
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // Only the code the existing comment calls a network error gets a toast; any other
                // failure code ends silently.
                int result = errorResult.getErrorCode();

                // 네트워크 오류 코드
                if (result == -777) {
                    Toast.makeText(getApplicationContext(), "카카오톡 서버의 네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(MeV2Response result) {
                // The Kakao numeric user id, turned into a string, is used as the login key and
                // later saved as the email.
                String email = String.valueOf(result.getId());
                ServerApi.login_kakao(email, new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String data) {
                        if (code == 200) {
                            try {
                                JSONObject userInfo = new JSONObject(data);
                                String uidResponse = userInfo.getString("uid");
                                // The server reports failures in the uid field: "F" shows the
                                // general login error and "0" shows the no-such-account message.
                                // Any other value is taken as a numeric user index.
                                if(uidResponse.equals("F")) {
                                    DialogUtils.show(KakaoTalkLoginActivity.this, getString(R.string.login_error));
                                } else if(uidResponse.equals("0")) {
                                    DialogUtils.show(KakaoTalkLoginActivity.this, getString(R.string.login_fail_email_no));
                                } else {
                                    //서버에서 가져온 유저 정보 세팅하기
                                    UserPrefs.setEmail(KakaoTalkLoginActivity.this, email);
                                    // If uid is neither "F", "0" nor numeric, getInt throws, and
                                    // the outer catch shows the login error dialog.
                                    UserPrefs.setUserIdx(KakaoTalkLoginActivity.this, userInfo.getInt("uid"));
                                    UserPrefs.setAuthType(KakaoTalkLoginActivity.this, Integer.parseInt(userInfo.getString("AuthType")));
                                    UserPrefs.setStudentType(KakaoTalkLoginActivity.this, userInfo.getInt("kbn"));
                                    UserPrefs.setBirthDay(KakaoTalkLoginActivity.this, userInfo.getString("birthDt"));
                                    MemberInfo.setNickName(KakaoTalkLoginActivity.this, AppUtils.replaceString(userInfo.getString("nickname")));
                                    MemberInfo.setProfileImageUrl(KakaoTalkLoginActivity.this, userInfo.getString("ImageUrl"));
                                    // A missing grade arrives as the text "null", which is mapped
                                    // to empty and then to grade 1. Otherwise the text must be an
                                    // integer, or parseInt throws into the outer catch.
                                    String sGrade = userInfo.getString("Grade").equals("null") ? "" : userInfo.getString("Grade");
                                    MemberInfo.setGrade(KakaoTalkLoginActivity.this, TextUtils.isEmpty(sGrade) ? 1 : Integer.parseInt(sGrade));
                                    // The class value gets the same "null" handling, but falls
                                    // back to the string "1" and is stored as text.
                                    String sHalf = userInfo.getString("Class").equals("null") ? "" : userInfo.getString("Class");
                                    MemberInfo.setHalf(KakaoTalkLoginActivity.this, TextUtils.isEmpty(sHalf) ? "1" : sHalf);
                                    MemberInfo.setPhone(KakaoTalkLoginActivity.this, userInfo.getString("Phone"));

                                    // Login and auto-login flags are set only after every required
                                    // field has been read, so a parse failure earlier never leaves
                                    // the user marked as signed in.
                                    UserPrefs.setLoginState(KakaoTalkLoginActivity.this, true);
                                    UserPrefs.setAutoLoginState(KakaoTalkLoginActivity.this, true);

                                    //디바이스 정보 설정
                                    AppUtils.setDevice(KakaoTalkLoginActivity.this, UserPrefs.getUserIdx(KakaoTalkLoginActivity.this), UserPrefs.getEmail(KakaoTalkLoginActivity.this), MemberInfo.getDeviceID(KakaoTalkLoginActivity.this));

                                    //회원정보 수신 완료 후 알레르기 정보 세팅
                                    if (!TextUtils.isEmpty(userInfo.getString("allergy"))) {
                                        // Allergy names from the server are turned into positions
                                        // in R.array.allergy_list. For example, names found at
                                        // positions 1 and 4 give "1,4," with a trailing comma.
                                        String allergy_content = "";
                                        String[] allergy_list = getResources().getStringArray(R.array.allergy_list);

                                        if (allergy_list != null) {
                                            // Empty pieces, such as the one from a doubled comma,
                                            // are skipped. Names not in the array add nothing.
                                            String[] value = userInfo.getString("allergy").split("\\,");
                                            for (int i = 0; i < value.length; i++) {
                                                if (TextUtils.isEmpty(value[i])) {
                                                    continue;
                                                }
                                                for (int j = 0; j < allergy_list.length; j++) {
                                                    // Both sides are trimmed, so "a, b" matches the same
                                                    // entries as "a,b".
                                                    if (value[i].trim().equals(allergy_list[j].trim())) {
                                                        allergy_content += j + ",";
                                                    }
                                                }
                                            }
                                            // Json 파싱 완료, 데이터 저장
                                            AllergyDao allergyPrefs = new AllergyDao(KakaoTalkLoginActivity.this);
                                            // Saved only when the allergy field is non-empty. An
                                            // empty field leaves any earlier allergy data in
                                            // AllergyDao as it is.
                                            allergyPrefs.setAllergyInfo(allergy_content);
                                        }
                                    }

                                    // 유저 카테고리 세팅
                                    String sUserIdx;
                                    try {
                                        sUserIdx = Integer.toString(userInfo.getInt("uid"));
                                    } catch (Exception e) {
                                        // "-1" is sent to the category request when uid cannot be
                                        // read as an integer.
                                        sUserIdx = "-1";
                                    }

                                    // Runs after login data is saved. Its result only updates the
                                    // interested channels and never affects the login outcome.
                                    ServerApi.getCategory(sUserIdx, new ResponseCallback() {
                                        @Override
                                        public void onResponse(int code, String data) {
                                            if (code == 200) {
                                                try {
                                                    JSONObject obj = new JSONObject(data);
                                                    JSONArray jsonArray = obj.getJSONArray("category");
                                                    // Joins categoryIdx values with commas and no
                                                    // trailing comma, e.g. items 3 and 7 give "3,7".
                                                    String interested = "";

                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        // A null entry stops the loop, so later entries are
                                                        // dropped. If the first entry is null, the string
                                                        // stays empty.
                                                        if(jsonArray.isNull(i)) break;

                                                        JSONObject item = jsonArray.getJSONObject(i);
                                                        if (i == jsonArray.length() - 1) {
                                                            interested += item.getInt("categoryIdx");
                                                        } else {
                                                            interested += item.getInt("categoryIdx") + ",";
                                                        }
                                                    }

                                                    if (interested == "") {
                                                        // When no category came back, a fixed default list
                                                        // of channel indices is stored instead.
                                                        interested += "2,3,4,5,6,7,8,9,10,11";
                                                    }

                                                    // JSON errors and non-200 replies are ignored, so
                                                    // the interested channels keep their earlier value.
                                                    MemberInfo.setInterestedChannel(KakaoTalkLoginActivity.this, interested);
                                                } catch (Exception e) {
                                                    // 오류 무시
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Catches any JSON or parse error from the whole success branch,
                                // including the uid, grade and AuthType conversions.
                                DialogUtils.show(KakaoTalkLoginActivity.this, getString(R.string.login_error));
                            }
                        } else {
                            DialogUtils.show(KakaoTalkLoginActivity.this, getString(R.string.login_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * kakao Login Callback
     */
    private class SessionCallback implements ISessionCallback {
        /**
         * Called by the Kakao SDK when the session opens and starts the profile request.
         */
        @Override
        public void onSessionOpened() {
            KakaoTalkLoginActivity.this.requestMe();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // A failed open is logged, and the login layout is set again so the user can retry.
            if (exception != null) {
                Logger.e(exception);
            }
            setContentView(R.layout.activity_kakaotalk_login);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Kakao session handles its own login result first, and a handled result stops here.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kakaotalk_login);

        sessionCallback = new SessionCallback();
        // Registers the callback before any login starts, so an open session reaches requestMe.
        Session.getCurrentSession().addCallback(sessionCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the shared session from calling a destroyed activity.
        Session.getCurrentSession().removeCallback(sessionCallback);
    }
}
