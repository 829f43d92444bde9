/*
 * Lets a user choose a new password for the account whose email arrives in the launching Intent,
 * checks both fields on the device, then sends the change to the server. The button's click
 * listener runs the checks in a fixed order: password empty, password rejected by
 * AppUtils.checkPassword, confirmation empty, confirmation different. Each failed check shows a
 * toast, focuses the field at fault and returns before any request is made. Only when all checks
 * pass is ServerApi.resetPassword called, and its callback stores the new password in UserPrefs
 * and closes the screen on an HTTP 200 reply carrying error 0 and message "SUCCESS". A JSON parse
 * error or any other status shows a failure toast instead.
 */
package start.FoodTime.activity.member.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.api2.ServerApi;
import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.util.AppUtils;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.object.UserPrefs;

public class ResetPasswordActivity extends BaseToolbarActivity {
    private EditText passwordInput = null;
    private EditText passwordConfirmInput = null;

    private Button confirmButton = null;
    /**
     * Account email read from the "email" Intent extra in onCreate and passed unchanged to the
     * reset request; it is null if the extra was not supplied.
     */
    private String email = null;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("비밀번호 재설정");

        Intent intent = getIntent();
        email = intent.getStringExtra("email");

        passwordInput = findViewById(ViewIds.etx_activity_reset_password);
        passwordConfirmInput = findViewById(ViewIds.etx_activity_reset_password_confirm);

        confirmButton = findViewById(ViewIds.btn_activity_reset_password);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(ResetPasswordActivity.this, StringRes.password_input, Toast.LENGTH_SHORT).show();
                    passwordInput.requestFocus();
                    return;
                } else {
                    // A true result from checkPassword is treated as an invalid password here, so
                    // the request is never sent.
                    if (AppUtils.checkPassword(password)) {
                        Toast.makeText(ResetPasswordActivity.this, StringRes.password_input_error, Toast.LENGTH_SHORT).show();
                        passwordInput.requestFocus();
                        return;
                    }
                }

                // 비밀번호 확인
                String passwordConfirm = passwordConfirmInput.getText().toString();
                if (TextUtils.isEmpty(passwordConfirm)) {
                    Toast.makeText(ResetPasswordActivity.this, StringRes.password_re, Toast.LENGTH_SHORT).show();
                    passwordConfirmInput.requestFocus();
                    return;
                } else {
                    // Exact, case-sensitive comparison, so for example "abc1" and "ABC1" are
                    // rejected as a mismatch.
                    if (!password.equals(passwordConfirm)) {
                        Toast.makeText(ResetPasswordActivity.this, StringRes.password_re_error, Toast.LENGTH_SHORT).show();
                        passwordConfirmInput.requestFocus();
                        return;
                    }
                }


                // 이메일 과 PW 까지 있으니까 PW 재설정 요청하기
                ServerApi.resetPassword(email, password, new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String data) {
                        // Only HTTP 200 bodies are parsed; any other status goes straight to the
                        // failure toast below.
                        if (statusCode == 200) {
                            try {
                                JSONObject json = new JSONObject(data);

                                // getInt and getString throw JSONException when a key is missing
                                // or has the wrong type, which lands in the failure toast in the
                                // catch block.
                                int error = json.getInt("error");
                                String message = json.getString("message");
                                if(error == 0 && message.equals("SUCCESS")){
                                    Toast.makeText(ResetPasswordActivity.this, "비밀번호 재설정을 성공하였습니다.", Toast.LENGTH_SHORT).show();
                                    // The stored password is changed only after the server reports
                                    // success, and finish then closes this screen.
                                    UserPrefs.setPassword(ResetPasswordActivity.this, password);
                                    finish();
                                }
                            } catch (JSONException ignored) {
                                Toast.makeText(ResetPasswordActivity.this, "비밀번호 재설정을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, "비밀번호 재설정을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
