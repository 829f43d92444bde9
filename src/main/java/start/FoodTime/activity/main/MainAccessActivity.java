/*
 * Shows a notice screen whose text depends on the Android version. Cancel closes the task, while
 * agree and the back key share one path: it calls PermissionUtils.firstStartPermission, stores a
 * flag, then finishes normally.
 */
package start.FoodTime.activity.main;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resource.ViewIds;
import app.resource.LayoutIds;
import app.resource.StringRes;

import app.util.PermissionUtils;

import base.BaseActivity;

public class MainAccessActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_access_main);
    TextView textView = (TextView) findViewById(ViewIds.tv_access_content);
    // TIRAMISU is API 33 (Android 13); older devices get the alternate text.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      textView.setText(StringRes.access_content_text);
    } else {
      textView.setText(StringRes.access_content_text_u13);
    }
    findViewById(ViewIds.tv_access_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // finishAffinity also finishes the activities below this one that share its affinity in
        // the task.
        MainAccessActivity.this.finishAffinity();
        System.runFinalization();
        MainAccessActivity.this.finish();
      }
    });
    findViewById(ViewIds.tv_access_agree).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Agree reuses onBackPressed, so both exits record the flag.
        MainAccessActivity.this.onBackPressed();
      }
    });
  }
  
  private void savePermissionFlag() {
    // The preferences file is named after the app_name string.
    SharedPreferences.Editor editor = getSharedPreferences(getString(StringRes.app_name), MODE_PRIVATE).edit();
    editor.putBoolean("is_permission", true);
    // commit writes synchronously, so the flag is stored before the screen closes.
    editor.commit();
  }
  
  @Override
  public void onBackPressed() {
    PermissionUtils.firstStartPermission(this);
    savePermissionFlag();
    super.onBackPressed();
  }
}
