/*
 * Sets up a screen with a title view and a close button for subclasses: onCreate shows the layout
 * from getLayoutResId and finds both views by id. A close click pops fragmentManager's back stack
 * when popBackOnClose is true and a subclass has set fragmentManager; otherwise it calls
 * onBackPressed.
 */
package app.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

public abstract class BaseToolbarActivity extends BaseActivity {

    protected TextView titleView = null;
    protected ImageView closeView = null;

    protected boolean popBackOnClose = false;
    protected FragmentManager fragmentManager = null;

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the lookups below, since findViewById searches it; a
        // layout without the close id leaves closeView null, and the next call then throws.
        setContentView(getLayoutResId());
        titleView = (TextView) findViewById(ViewIds.tv_actionbar_simple_title);
        closeView = (ImageView) findViewById(ViewIds.img_actionbar_simple_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popBackOnClose && fragmentManager != null) {
                    fragmentManager.popBackStack();
                } else {
                    onBackPressed();
                }
            }
        });
    }
}
