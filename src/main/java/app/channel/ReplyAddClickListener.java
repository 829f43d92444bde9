/*
 * Opens the comment write dialog for answering one specific reply, and is created per ReplyView.
 * It applies the same checks as likes: no stored email offers sign-up, logged out offers login.
 * countView is the post row's comment-count label, passed down through every nested ReplyView.
 */
package app.channel;

import android.view.View;
import android.widget.TextView;

import forum.Post;
import forum.Reply;

import app.resource.StringRes;

import start.FoodTime.object.UserPrefs;

import start.FoodTime.ui.ChannelCommentWriteDialog;

class ReplyAddClickListener implements View.OnClickListener {

    final ChannelFragment.ContentAdapter.ReplyView replyView;
    final ChannelFragment.ContentAdapter adapter;
    final Reply reply;
    final Post post;
    final TextView countView;

    public ReplyAddClickListener(ChannelFragment.ContentAdapter.ReplyView replyView, ChannelFragment.ContentAdapter adapter, Reply reply, Post post, TextView countView) {
        this.replyView = replyView;
        this.adapter = adapter;
        this.reply = reply;
        this.post = post;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        // 답글은 로그인 +회원가입 한유저만 가능하도록 한다.
        if(UserPrefs.getEmail(replyView.getContext()) ==  null){
            ChannelFragment.showJoinAlert(adapter.fragment,StringRes.alert_join_only_reply);
        }else if(!UserPrefs.isLoginState(replyView.getContext())) {
            ChannelFragment.showLoginAlert(adapter.fragment,StringRes.alert_login_only_reply);
        }else {

            // Unlike the top-level comment listeners, which pass 0, this passes the reply being
            // answered; ReplyAddWriteListener then increments the post's count shown in countView.
            new ChannelCommentWriteDialog(adapter.fragment.getActivity(), post, reply, ChannelFragment.getUserIdx(adapter.fragment) ,new ReplyAddWriteListener(this)).show();

        }
    }
}
