/*
 * Handles the server's reply to a login made with a Kakao id. A uid of "F" or "0" shows an error
 * dialog. Any other uid is taken as the member index: the reply's profile fields are copied into
 * UserPrefs and MemberInfo, the device is registered, and allergy names are mapped for AllergyDao.
 * Then getCategory is started with a CategoryCallback, which reads loginActivity back from this
 * object.
 */
package start.FoodTime.activity.member.login;

import android.text.TextUtils;

import app.api2.ServerApi;
import app.resource.ArrayRes;
import app.resource.StringRes;
import app.storage.AllergyDao;
import app.util.AppUtils;
import app.util.DialogUtils;

import http.ResponseCallback;

import org.json.JSONObject;

import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

// 로그인 처리 callback
class KakaoLoginCallback extends ResponseCallback {
    /**
     * Context for dialogs, resources and preferences; CategoryCallback also reaches the activity
     * through this field.
     */
    final LoginActivity loginActivity;
    /**
     * The Kakao user id the login was requested with; on success it is saved as the member's
     * email.
     */
    final String userId;

    KakaoLoginCallback(LoginActivity loginActivity, String userId) {
        this.loginActivity = loginActivity;
        this.userId = userId;
    }

    @Override
    public void onResponse(int statusCode, String response) {
        if (statusCode == 200) {
            try {
                JSONObject obj = new JSONObject(response);
                String uid = obj.getString("uid");

                if (uid.equals("F")) { // 로그인 실패
                    DialogUtils.show(loginActivity, loginActivity.getString(StringRes.login_error));
                } else if (uid.equals("0")) {
                    DialogUtils.show(loginActivity, loginActivity.getString(StringRes.login_fail_email_no));
                }
                else {
                    UserPrefs.setEmail(loginActivity, userId);
                    UserPrefs.setUserIdx(loginActivity, obj.getInt("uid"));
                    // AuthType arrives as text and is parsed here. A non-numeric value falls into
                    // the catch below and shows login_error.
                    UserPrefs.setAuthType(loginActivity, Integer.parseInt(obj.getString("AuthType")));
                    UserPrefs.setStudentType(loginActivity, obj.getInt("kbn"));
                    UserPrefs.setBirthDay(loginActivity, obj.getString("birthDt"));
                    MemberInfo.setNickName(loginActivity, obj.getString("nickname"));
                    MemberInfo.setProfileImageUrl(loginActivity, obj.getString("ImageUrl"));
                    // A Grade that reads "null" or is empty defaults to grade 1, so "3" gives 3
                    // and "null" gives 1. Class follows the same rule but stays a string,
                    // defaulting to "1".
                    String strGrade = (obj.getString("Grade").equals("null") ? "" : obj.getString("Grade"));
                    MemberInfo.setGrade(loginActivity, TextUtils.isEmpty(strGrade) ? 1 : Integer.parseInt(strGrade));

                    String strHalf = (obj.getString("Class").equals("null") ? "" : obj.getString("Class"));
                    MemberInfo.setHalf(loginActivity, TextUtils.isEmpty(strHalf) ? "1" : strHalf);
                    MemberInfo.setPhone(loginActivity, obj.getString("Phone"));
                    UserPrefs.setLoginState(loginActivity, true);
                    UserPrefs.setAutoLoginState(loginActivity, true);

                    // 장치 ID 설정
                    AppUtils.setDevice(loginActivity, UserPrefs.getUserIdx(loginActivity), UserPrefs.getEmail(loginActivity), MemberInfo.getDeviceID(loginActivity));

                    // 해당 회원의 기존 알러지 원정보 가져와서 로컬에 저장하기
                    if(!TextUtils.isEmpty(obj.getString("allergy")) ){
                        String[] allergies = loginActivity.getResources().getStringArray(ArrayRes.allergy_list);
                        String[] arr = obj.getString("allergy").split(",");
                        StringBuilder allergyIdxes = new StringBuilder();
                        // Each comma-separated name is trimmed and compared with every trimmed
                        // allergy_list entry, and each matching position is appended with a
                        // trailing comma. With list A,B,C and reply "C, A", the stored value is
                        // "2,0,". Empty pieces and unknown names add nothing.
                        for(String tmp : arr) {
                            if (TextUtils.isEmpty(tmp)) continue;
                            for(int j = 0; j< allergies.length; j++){
                                if( tmp.trim().equals(allergies[j].trim())  )  {
                                    allergyIdxes.append(j);
                                    allergyIdxes.append(",");
                                }
                            } // j
                        }

                        new AllergyDao(loginActivity).setAllergyInfo(allergyIdxes.toString());
                    }

                    int tmpUid = -1;
                    try{
                        tmpUid = obj.getInt("uid");
                    }catch(Exception et) {
                        tmpUid = -1;
                    }
                    // The uid is sent as a decimal string. CategoryCallback handles the category
                    // reply and needs this callback for its context.
                    ServerApi.getCategory(Integer.toString(tmpUid), new CategoryCallback(this));
                }
            } catch (Exception e) {
                DialogUtils.show(loginActivity, loginActivity.getString(StringRes.login_error));
            }
        } else {
            // Any non-200 status is treated the same as a failed login.
            DialogUtils.show(loginActivity, loginActivity.getString(StringRes.login_error));
        }
    }
}
