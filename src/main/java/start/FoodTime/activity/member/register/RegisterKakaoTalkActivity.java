/*
 * Starts sign-up with a Kakao account. It gets the Kakao profile and asks the server whether its
 * id is already registered. RegisterSessionCallback calls requestKakaoProfile when the session
 * opens. requestKakaoProfile sends the Kakao id and nickname to checkEmailAndRegister. Only an
 * unused id opens MemberInfoInputActivity, and this screen then closes. Other results show a
 * message and the user stays on this screen.
 */
package start.FoodTime.activity.member.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import app.util.DialogUtils;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.R;
import start.FoodTime.object.MemberInfo;

public class RegisterKakaoTalkActivity extends Activity {
    /**
     * Added to the shared Kakao session in onCreate and removed in onDestroy.
     */
    private RegisterSessionCallback sessionCallback;

    /**
     * 카카오 Callback
     */
    private class RegisterSessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            RegisterKakaoTalkActivity.this.requestKakaoProfile();// 카카오톡 회원 정보 획득
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            if (exception != null) {
                Logger.e(exception);
            }
            // A failed session open is logged, and the layout is replaced with the Kakao login
            // layout, not this screen's own registration layout.
            setContentView(R.layout.activity_kakaotalk_login);
        }
    }

    /**
     *  이메일 중복 유무 검사
     * @param email
     * @param nickname
     */
    private void checkEmailAndRegister(final String email, final String nickname) {
        ServerApi.checkEmail(email, new ResponseCallback() {
            @Override
            public void onResponse(int code, String data) {
                if (code == 200) {
                    try {
                        JSONObject result = new JSONObject(data);
                        // uid 0 means the id is free, 1 means the account was withdrawn, and above
                        // 1 means it is already registered. Negative values and bad JSON show the
                        // failure dialog.
                        int uid = result.getInt("uid");
                        if (uid == 0) {
                            Intent intent = new Intent(RegisterKakaoTalkActivity.this, MemberInfoInputActivity.class);
                            intent.putExtra("email", email);
                            intent.putExtra("username", nickname);
                            // The sign-up type is passed as the enum's ordinal, so the receiving
                            // screen depends on the order of RegisterType's constants.
                            intent.putExtra("snstype", MemberInfo.RegisterType.KAKAO.ordinal());

                            startActivity(intent);
                            // Finishing here removes this screen from the back stack once the
                            // input screen is open.
                            finish();
                        } else if(uid == 1) {
                            Toast.makeText(RegisterKakaoTalkActivity.this, R.string.auth_email_withdrawal, Toast.LENGTH_SHORT).show();
                        } else if(uid > 1) {
                            Toast.makeText(RegisterKakaoTalkActivity.this, R.string.auth_email_already, Toast.LENGTH_SHORT).show();
                        } else {
                            DialogUtils.show(RegisterKakaoTalkActivity.this, getString(R.string.auth_email_fail));
                        }
                    } catch (JSONException e) {
                        DialogUtils.show(RegisterKakaoTalkActivity.this, getString(R.string.auth_email_fail));
                    }
                } else {
                    DialogUtils.show(RegisterKakaoTalkActivity.this, getString(R.string.auth_email_fail));
                }
            }
        });
    }

    /**
     *  사용자의 상태를 알아보기 위해 me API 호출을 한다.
     */
    protected void requestKakaoProfile() { //유저의 정보를 받아오는 함수
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                int result = errorResult.getErrorCode();

                // 네트워크 오류 코드
                if (result == -777) {
                    // Only the error code the existing comment calls a network error shows a
                    // toast. Other failures end silently.
                    Toast.makeText(getApplicationContext(), R.string.join_check_error_kakao, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(MeV2Response result) {
                // The Kakao numeric id, as a string, is used as the email for the check and the
                // sign-up form.
                String email = String.valueOf(result.getId());
                // The nickname is passed as the username extra and may be null if the profile has
                // none.
                checkEmailAndRegister(email, result.getNickname());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_kakao);

        sessionCallback = new RegisterSessionCallback();
        Session.getCurrentSession().addCallback(sessionCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Session.getCurrentSession().removeCallback(sessionCallback);
    }
}
