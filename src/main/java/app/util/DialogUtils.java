/*
 * Wraps AlertDialog.Builder in static helpers that build a message dialog with one or two buttons
 * and show it. The Activity overloads show nothing when the activity is null or finishing, while
 * the Context overloads check only for null. Most paths end in showBuilderDialog, which removes
 * the title and makes the dialog closable only through a button. The Spanned and showForCancel
 * variants keep the default cancel behavior instead. keepOpenOnOk works on an already built dialog
 * and takes over its positive button.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class DialogUtils {

    public static void show(Activity activity, String msg) {
        if (activity != null && !activity.isFinishing()) {
            // Delegates with the system OK label and no listener, so tapping OK just closes the
            // dialog.
            show(activity, msg, android.R.string.ok, null);
        }
    }

    public static void show(Context context, Spanned msg) {
        if (context == null) return;
        // Builds and shows directly rather than through showBuilderDialog, so this dialog can be
        // cancelled with the back button.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .show();
    }

    public static void show(Activity activity, String msg, int strId, DialogInterface.OnClickListener positiveListener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg);
            builder.setPositiveButton(strId, positiveListener);
            showBuilderDialog(builder);
        }
    }

    public static void show(Activity activity, String msg, String okString, DialogInterface.OnClickListener pListener,
                            String cancelString, DialogInterface.OnClickListener cListener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg);
            builder.setPositiveButton(okString, pListener);
            builder.setNegativeButton(cancelString, cListener);
            showBuilderDialog(builder);
        }
    }

    public static void show(Context context, String msg, String okString, DialogInterface.OnClickListener pListener,
                            String cancelString, DialogInterface.OnClickListener cListener) {
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(okString, pListener);
        builder.setNegativeButton(cancelString, cListener);
        showBuilderDialog(builder);
    }

    private static void showBuilderDialog(AlertDialog.Builder builder) {
        if (builder == null) return;
        AlertDialog dialog = builder.create();
        // The no-title feature is requested before show, since window features must be requested
        // before the dialog installs its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither a back press nor an outside touch closes the dialog, so the user must pick a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showForCancel(Context context, String msg, String okString, DialogInterface.OnClickListener pListener,
                                     String cancelString, DialogInterface.OnClickListener cListener) {
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(okString, pListener);
        builder.setNegativeButton(cancelString, cListener);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The message view exists only after show, so the lookup and centering must follow it.
        // This dialog stays cancelable by default.
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        text.setGravity(Gravity.CENTER);
    }

    /**
     * Runs ok on the positive button without closing the dialog, so ok decides when it closes.
     */
    public static <T extends Dialog> T keepOpenOnOk(final T dialog, final DialogInterface.OnClickListener ok) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // button1 is the positive button. Its view exists only once the dialog is shown,
                // which is why the handler is attached from the show listener.
                dialog.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ok.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        });
        // Returns the same dialog for chaining, and the caller still has to show it.
        return dialog;
    }
}
