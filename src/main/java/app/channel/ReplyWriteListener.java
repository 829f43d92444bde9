/*
 * After a top-level comment is saved, increments the post's reply count, shows it in the row's
 * count label and redraws the feed.
 */
package app.channel;

import start.FoodTime.ui.ChannelCommentWriteDialog;

class ReplyWriteListener implements ChannelCommentWriteDialog.WriteResultListener{

    final ReplyClickListener listener;

    ReplyWriteListener(ReplyClickListener l){
        listener = l;
    }

    @Override
    public void onSuccess() {
        listener.holder.tvCommentCount.setText(String.format("%,d", ++listener.post.replycount));
        listener.adapter.notifyDataSetChanged();
    }
}
