/*
 * Closes the delete-confirmation dialog when the user declines; the reply, its list and the
 * comment count stay unchanged.
 */
package app.channel;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{
    final DeleteClickListener clickListener;

    DeleteCancelListener(DeleteClickListener l){
        clickListener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
