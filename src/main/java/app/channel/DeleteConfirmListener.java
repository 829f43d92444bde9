/*
 * On confirmation it shows the loading dialog, sends the reply delete request with the fragment's
 * user index and closes the dialog; DeleteResponseCallback later dismisses the loading dialog and
 * applies the result.
 */
package app.channel;

import android.content.DialogInterface;

import app.api2.ChannelApi;

import app.util.LoadingDialog;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener l){ listener=l;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(listener.replyView.getContext());

        ChannelApi.channelReplyDel(listener.reply.idx, ChannelFragment.getUserIdx(listener.adapter.fragment), new DeleteResponseCallback(this));

        dialog.dismiss();
    }
}
