/*
 * Shows a non-cancelable, transparent progress overlay built from the dialog_simple_progress
 * layout and held in its own static field, and dismisses it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.WindowManager;

import app.resource.LayoutIds;

public class SimpleProgressDialog {
    private static Dialog dialog;

    public static void show(Context context) {
        if (context == null) return;
        if (((Activity) context).isFinishing()) return;
        // Any existing dialog is dismissed first, so each call replaces the overlay with one tied
        // to the new context.
        dismiss();
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(LayoutInflater.from(context).inflate(LayoutIds.dialog_simple_progress, null));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            // show can throw if the activity's window is gone, and that error is only printed.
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
        // Cleared even when nothing is showing, so a stale reference is never reused.
        dialog = null;
    }
}
