/*
 * Shows the usage-detail fragment as the first-run setup screen. When the is_permission preference
 * is not yet true, it opens MainAccessActivity on top; moveUseDetail puts the same fragment
 * instance back into the container.
 */
package start.FoodTime.activity.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import base.BaseActivity;

import fragment.UseDetailFragment;

import start.FoodTime.activity.main.MainAccessActivity;

public class IntroSettingActivity extends BaseActivity {
    private UseDetailFragment useDetailFragment = null;

    /**
     * Reads the same app-name preferences file that getFirstRun uses; an absent key means false,
     * so the access screen opens on every creation until true is stored.
     */
    private Boolean isPermissionSaved(Context context) {
        return context.getSharedPreferences(context.getString(StringRes.app_name),
                MODE_PRIVATE).getBoolean("is_permission", false);
    }

    public void moveUseDetail(){
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_introsetting, useDetailFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_introsetting);

        useDetailFragment = UseDetailFragment.newInstance();

        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_introsetting,useDetailFragment).commit();
        // The fragment transaction is committed first, so the detail screen sits beneath the
        // access screen when it opens.
        if(!isPermissionSaved(this)){
            Intent intent = new Intent(this, MainAccessActivity.class);
            startActivity(intent);
        }
    }
}
