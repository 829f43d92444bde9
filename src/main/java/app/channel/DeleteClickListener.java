/*
 * Handles a tap on a reply's delete button by showing a yes/no confirmation dialog. The reply, the
 * list holding it, the post and the count view are kept here so DeleteConfirmListener and
 * DeleteResponseCallback can reach them through this object once the user confirms.
 */
package app.channel;

import android.view.View;
import android.widget.TextView;

import app.util.DialogUtils;

import java.util.ArrayList;

import forum.Post;
import forum.Reply;

class DeleteClickListener implements View.OnClickListener {

    final ChannelFragment.ContentAdapter.ReplyView replyView;
    final ChannelFragment.ContentAdapter adapter;
    final Reply reply;
    final ArrayList replies;
    final Post post;
    final TextView countView;

    DeleteClickListener(ChannelFragment.ContentAdapter.ReplyView replyView, ChannelFragment.ContentAdapter adapter, Reply reply, ArrayList replies, Post post, TextView countView){
        this.replyView = replyView;
        this.adapter = adapter;
        this.reply= reply;
        this.replies = replies;
        this.post = post;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.show(adapter.fragment.getActivity(), "정말로 삭제하시겠습니까?", "네", new DeleteConfirmListener(this), "아니오", new DeleteCancelListener(this));
    }
}
