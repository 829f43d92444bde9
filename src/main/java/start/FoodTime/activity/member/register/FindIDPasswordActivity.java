/*
 * Runs the ID and password recovery screens as two tabs that share one fragment container. Tab
 * clicks only act when the other tab is active. The ID tab can move on to a result screen through
 * findIDResult. The password tab moves through an email auth step (moveUserEmailAuth), then a
 * check step (requestUserEmailCheck), and this activity is the listener for both. Check success
 * hands off to ResetPasswordActivity, while retry returns to the password form. Every step
 * replaces the container without adding to the back stack.
 */
package start.FoodTime.activity.member.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.member.FindIdFragment;
import app.member.FindIdResultFragment;
import app.member.FindPasswordFragment;
import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

public class FindIDPasswordActivity extends BaseToolbarActivity implements UserEmailAuthCheckFragment.UserEmailAuthCheckListener, UserEmailAuthFragment.UserEmailAuthListener {

    /**
     * Intent extra holding a SelectMode ordinal: 0 opens the ID tab and 1 opens the password tab.
     */
    public static final String SELECT_KEY = "selectidpassword";
    public enum SelectMode {
        ID, PASSWORD
    }

    /**
     * Records which tab is active, so the click handlers ignore a tap on the tab already shown
     * instead of replacing its fragment again.
     */
    private SelectMode mode = SelectMode.ID;
    private View idTab = null;
    private View passwordTab = null;
    private FindIdFragment idFragment = null;
    private FindPasswordFragment passwordFragment = null;
    private String userEmail = null;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_find_idpassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("아이디 비밀번호 찾기");

        // A missing extra defaults to 0 and selects ID; any value other than 0 or 1 makes the
        // values() index throw ArrayIndexOutOfBoundsException.
        mode = SelectMode.values()[getIntent().getIntExtra(SELECT_KEY, 0)];

        TextView idTitle = (TextView) findViewById(ViewIds.tv_activity_find_idpassword_id);
        idTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode.equals(SelectMode.PASSWORD)) {
                    showIdTab();
                }
            }
        });

        TextView passwordTitle = (TextView) findViewById(ViewIds.tv_activity_find_idpassword_password);
        passwordTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode.equals(SelectMode.ID)) {
                    showPasswordTab();
                }
            }
        });

        idTab = findViewById(ViewIds.view_activity_find_idpassword_id);
        passwordTab = findViewById(ViewIds.view_activity_find_idpassword_password);
        // Both fragments are built again on every onCreate, including after a restore, so a later
        // tab switch shows these new instances rather than the restored one.
        idFragment = FindIdFragment.newInstance();
        passwordFragment = FindPasswordFragment.newInstance();

        // Only a first launch commits the starting tab, because after a restore the fragment
        // manager has already recreated the container's fragment and a new commit would replace
        // it.
        if(savedInstanceState == null) {
            if(mode.equals(SelectMode.ID)) {
                showIdTab();
            } else if(mode.equals(SelectMode.PASSWORD)) {
                showPasswordTab();
            }
        } else {
            // The restored step keeps its place: its listener is set again and the tabs follow it.
            Fragment shown = getSupportFragmentManager().findFragmentById(ViewIds.fl_activity_find_idpassword);
            if(shown instanceof UserEmailAuthFragment) {
                ((UserEmailAuthFragment) shown).setUserEmailAuthListener(this);
            } else if(shown instanceof UserEmailAuthCheckFragment) {
                ((UserEmailAuthCheckFragment) shown).setUserEmailAuthCheckListener(this);
            }
            // Any other fragment, or none at all, counts as the password tab; for example, a
            // restored UserEmailAuthCheckFragment selects PASSWORD.
            mode = (shown instanceof FindIdFragment || shown instanceof FindIdResultFragment) ? SelectMode.ID : SelectMode.PASSWORD;
            idTab.setBackgroundResource(mode == SelectMode.ID ? DrawableIds.common_line_tab_p : DrawableIds.common_line_tab_n);
            passwordTab.setBackgroundResource(mode == SelectMode.ID ? DrawableIds.common_line_tab_n : DrawableIds.common_line_tab_p);
        }
    }

    private void showIdTab() {
        // The mode is set before the replace so the click guards see the new tab at once.
        mode = SelectMode.ID;

        idTab.setBackgroundResource(DrawableIds.common_line_tab_p);
        passwordTab.setBackgroundResource(DrawableIds.common_line_tab_n);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.fl_activity_find_idpassword, idFragment).commit();
    }

    private void showPasswordTab() {
        mode = SelectMode.PASSWORD;

        passwordTab.setBackgroundResource(DrawableIds.common_line_tab_p);
        idTab.setBackgroundResource(DrawableIds.common_line_tab_n);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.fl_activity_find_idpassword, passwordFragment).commit();
    }

    /**
     * The mode stays ID here, so tapping the ID tab while the result is shown does nothing; only
     * the password tab leaves this screen.
     */
    public void findIDResult(String email, String phone) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.fl_activity_find_idpassword, FindIdResultFragment.newInstance(email, phone)).commit();
    }

    public void moveUserEmailAuth(String phone) {
        UserEmailAuthFragment userEmailAuthFragment = UserEmailAuthFragment.newInstance(phone, false, 1);
        // The listener is attached before the commit so the auth fragment's callback reaches
        // requestUserEmailCheck.
        userEmailAuthFragment.setUserEmailAuthListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.fl_activity_find_idpassword, userEmailAuthFragment).commit();

        userEmail = phone;
    }

    @Override
    public void requestUserEmailCheck(String phone) {
        UserEmailAuthCheckFragment userEmailAuthCheckFragment = UserEmailAuthCheckFragment.newInstance(phone, 1);
        // The listener routes this step's outcome to userEmailAuthCheckRetry or
        // userEmailAuthCheckSuccess.
        userEmailAuthCheckFragment.setUserEmailAuthCheckListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.fl_activity_find_idpassword, userEmailAuthCheckFragment).commit();
    }

    @Override
    public void userEmailAuthCheckRetry() {
        // Retry replaces the check step with the kept passwordFragment, so recovery starts again
        // from the password form.
        showPasswordTab();
    }

    @Override
    public void userEmailAuthCheckSuccess(String phone) {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // The verified value is passed under the key "email"; finish() then removes this flow from
        // the task.
        intent.putExtra("email", phone);
        startActivity(intent);
        finish();
    }
}
