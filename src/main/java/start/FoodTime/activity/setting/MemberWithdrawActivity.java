/*
 * Withdraws the logged-in member's account after an explicit agreement step. On creation it reads
 * the user index from UserPrefs and asks the server for the point history, so the user sees how
 * many points they have. The agree button toggles a flag that the confirm button checks. With the
 * flag set, a confirmation dialog calls withdraw, which on success clears the stored login data
 * and sends the main activity back to its main drawer section.
 */
package start.FoodTime.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.api2.ServerApi;
import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.object.PointInfo;
import start.FoodTime.object.UserPrefs;

public class MemberWithdrawActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and used by both server calls.
     */
    private int userIdx;

    private TextView pointView;
    private ImageButton agreeButton;
    /**
     * Toggled by the agree button; the confirm button refuses to go on while this is false. It is
     * not saved, so it starts as false again whenever the activity is recreated.
     */
    private boolean agreed = false;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_member_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(StringRes.withdrawal_title);

        userIdx = UserPrefs.getUserIdx(this);

        pointView = findViewById(ViewIds.tv_withdraw_point);
        agreeButton = findViewById(ViewIds.ib_withdraw_agree);
        agreeButton.setOnClickListener(this);
        findViewById(ViewIds.btn_withdraw_ok).setOnClickListener(this);

        loadPointHistory();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == ViewIds.ib_withdraw_agree) {
            // Each tap flips the flag and swaps the check image to match, so the image follows the
            // value of agreed.
            agreed = !agreed;
            if (agreed) {
                agreeButton.setImageResource(DrawableIds.setting_channel_check_p);
            } else {
                agreeButton.setImageResource(DrawableIds.setting_channel_check_n);
            }
        } else if (id == ViewIds.btn_withdraw_ok) {
            // Without agreement a toast is shown and no dialog opens.
            if (!agreed) {
                Toast.makeText(MemberWithdrawActivity.this, StringRes.setting_menu_withdrawal_agree_no,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            DialogUtils.show(this, getString(StringRes.setting_menu_withdrawal_alert),
                    getString(StringRes.join_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            withdraw();
                        }
                    }, getString(StringRes.join_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        }
    }

    private void loadPointHistory() {
        // Requests page 1 with 10 rows of all action types. Only the count and SumPoint fields of
        // the response are used.
        ServerApi.getPointHistoryList(userIdx, PointInfo.ActType.ALL, 1, 10, new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int totalPoint = json.getInt("count");
                    // A positive count shows the formatted SumPoint; otherwise "0" is shown. A
                    // response that fails to parse shows "-" instead.
                    if (totalPoint > 0) {
                        pointView.setText(String.format(getString(
                                StringRes.setting_menu_withdrawal_point), AppUtils.numberFormat(json.getInt("SumPoint"))));
                    } else {
                        pointView.setText(String.format(getString(
                                StringRes.setting_menu_withdrawal_point), "0"));
                    }
                } catch (JSONException e) {
                    pointView.setText(String.format(getString(
                            StringRes.setting_menu_withdrawal_point), "-"));
                }
            }
        });
    }

    private void withdraw() {
        // Sends the user index and the stored email, followed by two empty strings.
        ServerApi.withdrawal(userIdx, UserPrefs.getEmail(this), "", "", new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String response) {
                try {
                    // The local account is cleared only when the status is 200 and the body's
                    // error field is 0. Any other status or error value leaves the user logged in
                    // and shows nothing.
                    if (statusCode == 200) {
                        JSONObject json = new JSONObject(response);
                        int error = json.getInt("error");

                        if (error == 0) {
                            // Login, auto-login and email are cleared before the dialog appears,
                            // so the member is logged out locally even if the dialog is closed
                            // without pressing confirm.
                            UserPrefs.setLoginState(MemberWithdrawActivity.this, false);
                            UserPrefs.setAutoLoginState(MemberWithdrawActivity.this, false);
                            UserPrefs.setEmail(MemberWithdrawActivity.this, null);

                            DialogUtils.show(MemberWithdrawActivity.this, getString(StringRes.setting_menu_withdrawal_ok),
                                    StringRes.join_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.MAIN);
                                            finish();
                                        }
                                    });
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or that lacks the error field, ends here with
                    // a failure toast.
                    Toast.makeText(MemberWithdrawActivity.this, StringRes.auth_email_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
