/*
 * Handles the comment button on a post row. Users without a stored email are offered sign-up and
 * logged-out users login; everyone else gets the write dialog for a top-level comment, with 0
 * where ReplyAddClickListener passes a parent reply, and ReplyWriteListener updates the count on
 * success.
 */
package app.channel;

import android.view.View;

import forum.Post;

import app.resource.StringRes;

import start.FoodTime.object.UserPrefs;

import start.FoodTime.ui.ChannelCommentWriteDialog;

class ReplyClickListener implements View.OnClickListener {

    final ChannelFragment.ContentAdapter adapter;
    final Post post;
    final ChannelFragment.ContentAdapter.ViewHolder holder;

    public ReplyClickListener(ChannelFragment.ContentAdapter adapter, Post post, ChannelFragment.ContentAdapter.ViewHolder holder){
        this.adapter=adapter;
        this.post=post;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // 답글는 로그인 +회원가입 한유저만 가능하도록 한다.
        if(UserPrefs.getEmail(adapter.fragment.getContext()) ==  null){
            ChannelFragment.showJoinAlert(adapter.fragment,StringRes.alert_join_only_reply);
        }else if(!UserPrefs.isLoginState(adapter.fragment.getContext())) {
            ChannelFragment.showLoginAlert(adapter.fragment,StringRes.alert_login_only_reply);
        }else {

            // The holder is kept so the write listener can reach the row's count label.
            new ChannelCommentWriteDialog(adapter.fragment.getActivity(), post, 0, ChannelFragment.getUserIdx(adapter.fragment), new ReplyWriteListener(this)).show();

        }
    }
}
