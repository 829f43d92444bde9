/*
 * Shows a single app-wide, non-cancelable indeterminate spinner in a transparent dialog that does
 * not dim the screen behind it, and hides it again. show and dismiss share the static dialog
 * field, so only one spinner is tracked at a time and each show should be paired with dismiss.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context) {
        if (context == null) return;
        // The context must be an Activity, or the cast fails.
        if (((Activity) context).isFinishing()) return;
        // A spinner that is already showing is kept, so repeated calls do not stack dialogs.
        if (dialog != null && dialog.isShowing()) return;
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when nothing is showing, so the next show always builds a fresh dialog for
        // its context.
        dialog = null;
    }
}
