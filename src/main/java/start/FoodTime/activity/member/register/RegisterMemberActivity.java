/*
 * Starts member sign-up by email, Kakao or Naver. Email goes directly to UserEmailAuthActivity.
 * Kakao and Naver first log in with their SDK and read the user's profile. They then build an
 * Intent for MemberInfoInputActivity and pass it to checkEmailAndProceed. checkEmailAndProceed
 * opens that screen only when the server reports the ID as unused. A failed Naver step shows a
 * dialog whose OK button disconnects the Naver session.
 */
package start.FoodTime.activity.member.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.ServerApi;
import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.util.DialogUtils;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;
import com.navercorp.nid.NidOAuth;
import com.navercorp.nid.oauth.util.NidOAuthCallback;

import http.ResponseCallback;

import java.net.HttpURLConnection;
import java.net.URLDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.MemberInfo.RegisterType;

public class RegisterMemberActivity extends BaseToolbarActivity {

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_registermember;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports a screen view under the name GlobalApplication maps from this class's local
        // name.
        Tracker tracker = ((GlobalApplication) getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(getLocalClassName()));
        tracker.send(new ScreenViewBuilder().build());

        titleView.setText(StringRes.navigation_drawer_register);
    }

    /**
     * Email sign-up skips the duplicate check here and opens the email auth screen directly.
     */
    public void joinEmail(View v) {
        Intent intent = new Intent(RegisterMemberActivity.this, UserEmailAuthActivity.class);
        startActivity(intent);
    }

    public void joinKakao(View v) {
        loginWithKakao();
    }

    public void joinNaver(View v) {
        // The Naver SDK must have been initialised; otherwise a dialog is shown and no login is
        // tried.
        if(!MemberInfo.isNaverInit()) {
            DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.join_check_error_naver_init));
            return;
        }

        NidOAuth.INSTANCE.requestLogin(this, new NidOAuthCallback() {
            @Override
            public void onSuccess() {
                // The access token is read right after login and used both for the profile request
                // and as the sign-up token.
                String accessToken = NidOAuth.INSTANCE.getAccessToken();

                getNaverProfile(accessToken);
            }

            @Override
            public void onFailure(@NonNull String s, @NonNull String s1) {
                // Login failure shows a dialog, and its OK button disconnects Naver before
                // dismissing.
                DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.join_check_error_naver), android.R.string.ok, (dialog, which) -> onDismissConfirmed(dialog, which));
            }

            private void onDismissConfirmed(DialogInterface dialog, int which) {
                disconnectNaver();
                dialog.dismiss();
            }

        });
    }

    /**
     * Asks the server about the ID and opens the prepared sign-up intent only when it is unused.
     */
    private void checkEmailAndProceed(final String email, final Intent intent) {
        ServerApi.checkEmail(email, new ResponseCallback() {

            @Override
            public void onResponse(int statusCode, String body) {
                if(statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObject = new JSONObject(body);
                        // The "uid" code decides the branch: 0 means free and continues, 1 means a
                        // withdrawn account, any value above 1 means already registered, and a
                        // negative value, a parse error or a non-200 status shows the failure
                        // dialog. For example, uid 5 gives the already-registered toast and keeps
                        // this screen open.
                        int result = bodyObject.getInt("uid");

                        if(result == 0) {
                            startActivity(intent);
                            finish();
                        } else if(result == 1) {
                            Toast.makeText(RegisterMemberActivity.this, StringRes.auth_email_withdrawal, Toast.LENGTH_SHORT).show();
                        } else if(result > 1) {
                            Toast.makeText(RegisterMemberActivity.this, StringRes.auth_email_already, Toast.LENGTH_SHORT).show();
                        } else {
                            DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.auth_email_fail));
                        }
                    } catch (JSONException e) {
                        DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.auth_email_fail));
                    }
                } else {
                    DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.auth_email_fail));
                }
            }
        });

    }

    private void disconnectNaver() {
        // Both callbacks are empty, so the disconnect result is ignored.
        NidOAuth.INSTANCE.disconnect(new NidOAuthCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(@NonNull String s, @NonNull String s1) {
            }

        });
    }

    /**
     * Logs in with the KakaoTalk app when it is available and with a Kakao account otherwise; both
     * paths share one callback.
     */
    private void loginWithKakao() {
        Function2<OAuthToken, Throwable, Unit> callback = (oAuthToken, error) -> {
            // A null token means the login failed or was cancelled, which shows the Kakao error
            // toast.
            if (oAuthToken != null) {
                requestKakaoProfile();
            } else {
                Toast.makeText(getApplicationContext(), StringRes.join_check_error_kakao, Toast.LENGTH_SHORT).show();
            }
            // Returning null satisfies the Kotlin Unit return type of Function2.
            return null;
        };

        UserApiClient userApiClient = UserApiClient.getInstance();

        if(userApiClient.isKakaoTalkLoginAvailable(this)) {
            userApiClient.loginWithKakaoTalk(this, callback);
        } else {
            userApiClient.loginWithKakaoAccount(this, callback);
        }
    }

    /**
     * Fetches the logged-in Kakao user and needs both the account and its profile to continue.
     */
    private void requestKakaoProfile() {
        Function2<User, Throwable, Unit> callback = (user, error) -> {
            if (user != null &&
                    user.getKakaoAccount() != null &&
                    user.getKakaoAccount().getProfile() != null) {
                Intent intent = new Intent(RegisterMemberActivity.this, MemberInfoInputActivity.class);
                // The numeric Kakao user id is used as the "email" value and for the duplicate
                // check; no nickname, gender or token is passed, so the next screen gets its
                // defaults.
                intent.putExtra("email", String.valueOf(user.getId()));
                intent.putExtra("username", user.getKakaoAccount().getProfile().getNickname());
                intent.putExtra("snstype", RegisterType.KAKAO.ordinal());
                checkEmailAndProceed(String.valueOf(user.getId()), intent);
            } else {
                Toast.makeText(getApplicationContext(), StringRes.join_check_error_kakao, Toast.LENGTH_SHORT).show();
            }
            return null;
        };
        UserApiClient.getInstance().me(callback);
    }

    /**
     * Reads the Naver profile through the server API and builds the sign-up intent from the
     * "response" object.
     */
    public void getNaverProfile(final String accessToken) {
        ServerApi.getProfile(accessToken, new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String body) {
                try {
                    if(statusCode == 200) {
                        JSONObject bodyObject = new JSONObject(body);

                        JSONObject response = bodyObject.getJSONObject("response");

                        // Without an email the sign-up cannot go on, so the same
                        // dialog-and-disconnect path as a login failure is used.
                        if(!response.has("email")) {
                            // 이메일 정보가 없는 경우 로그인 진행 불가
                            DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.join_check_error_naver), android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnectNaver();
                                    dialog.dismiss();
                                }
                            });

                            return;
                        }

                        // Fields are URL-decoded as EUC-KR, and a decoding or JSON error falls to
                        // the catch below. Missing name, nickname or gender becomes "".
                        String email = URLDecoder.decode(response.getString("email"), "EUC-KR");
                        String userName = (response.has("name")) ? URLDecoder.decode(response.getString("name"), "EUC-KR") : "";
                        String nickName = (response.has("nickname")) ? URLDecoder.decode(response.getString("nickname"), "EUC-KR") : "";
                        String gender = (response.has("gender")) ? URLDecoder.decode(response.getString("gender"), "EUC-KR") : "";

                        // A nickname of "-" is cleared so the next screen treats it as not given.
                        if(nickName != null && nickName.equals("-")) {
                            nickName = "";
                        }

                        Intent intent = new Intent(RegisterMemberActivity.this, MemberInfoInputActivity.class);
                        intent.putExtra("email", email);
                        intent.putExtra("username", userName);
                        intent.putExtra("nickname", nickName);

                        // Only "M" and "F" set the gender extra; any other value leaves it out, so
                        // MemberInfoInputActivity reads -1.
                        if(gender.equals("M")) {
                            intent.putExtra("gender", MemberInfo.MAN);
                        } else if(gender.equals("F")) {
                            intent.putExtra("gender", MemberInfo.WOMEN);
                        }

                        intent.putExtra("snstype", RegisterType.NAVER.ordinal());
                        // The Naver token is passed along and stored in MemberInfo as the SNS
                        // token.
                        intent.putExtra("snstoken", accessToken);

                        checkEmailAndProceed(email, intent);
                    } else {
                        DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.auth_email_fail));
                    }
                } catch(Exception e) {
                    DialogUtils.show(RegisterMemberActivity.this, getString(StringRes.auth_email_fail));
                }
            }
        });
    }
}
