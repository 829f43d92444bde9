/*
 * After a comment written from the count label is saved, increments the post's reply count, shows
 * it in the row's label and redraws the feed.
 */
package app.channel;

import start.FoodTime.ui.ChannelCommentWriteDialog;

class ReplyCountWriteListener implements ChannelCommentWriteDialog.WriteResultListener{
    final ReplyCountClickListener listener;

    ReplyCountWriteListener(ReplyCountClickListener l){
        listener = l;
    }

    @Override
    public void onSuccess() {
        listener.holder.tvCommentCount.setText(String.format("%,d", ++listener.post.replycount));
        listener.adapter.notifyDataSetChanged();
    }
}
