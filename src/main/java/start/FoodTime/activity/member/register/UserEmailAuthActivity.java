/*
 * Runs the email verification step of sign-up by swapping two fragments in one container. It opens
 * with UserEmailAuthFragment; when that asks for a check, UserEmailAuthCheckFragment replaces it
 * for the given email, and a retry swaps the entry fragment back. On success it opens
 * MemberInfoInputActivity with the verified email and the EMAIL register type, then finishes so
 * this screen is not left on the back stack.
 */
package start.FoodTime.activity.member.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import start.FoodTime.object.MemberInfo;

public class UserEmailAuthActivity extends BaseToolbarActivity implements
        UserEmailAuthFragment.UserEmailAuthListener,
        UserEmailAuthCheckFragment.UserEmailAuthCheckListener {
    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_useremail_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(StringRes.auth_title);

        UserEmailAuthFragment fragment = UserEmailAuthFragment.newInstance(null, true, 0);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(ViewIds.fl_activity_useremailauth, fragment).commit();
        // commit only schedules the transaction, so the listener is already set when the fragment
        // is attached.
        fragment.setUserEmailAuthListener(this);
    }

    @Override
    public void requestUserEmailCheck(String email) {
        UserEmailAuthCheckFragment fragment = UserEmailAuthCheckFragment.newInstance(email, 0);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(ViewIds.fl_activity_useremailauth, fragment).commit();
        fragment.setUserEmailAuthCheckListener(this);
    }

    @Override
    public void userEmailAuthCheckRetry() {
        // A new fragment built with the same arguments as in onCreate replaces the check fragment
        // in the same container.
        UserEmailAuthFragment fragment = UserEmailAuthFragment.newInstance(null, true, 0);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(ViewIds.fl_activity_useremailauth, fragment).commit();
        fragment.setUserEmailAuthListener(this);
    }

    @Override
    public void userEmailAuthCheckSuccess(String email) {
        Intent intent = new Intent(UserEmailAuthActivity.this, MemberInfoInputActivity.class);
        intent.putExtra("email", email);
        // The register type travels as its enum ordinal, so the receiving screen must map it back
        // using the same enum order.
        intent.putExtra("snstype", MemberInfo.RegisterType.EMAIL.ordinal());

        startActivity(intent);
        finish();
    }
}
