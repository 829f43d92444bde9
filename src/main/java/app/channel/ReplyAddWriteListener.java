/*
 * After a nested reply is saved, increments the post's reply count, shows it in the row's count
 * label and redraws the feed.
 */
package app.channel;

import start.FoodTime.ui.ChannelCommentWriteDialog;

class ReplyAddWriteListener implements ChannelCommentWriteDialog.WriteResultListener{
    final ReplyAddClickListener listener;

    ReplyAddWriteListener(ReplyAddClickListener l){
        listener = l;
    }

    @Override
    public void onSuccess() {
        listener.countView.setText(String.format("%,d", ++listener.post.replycount));
        listener.adapter.notifyDataSetChanged();
    }
}
