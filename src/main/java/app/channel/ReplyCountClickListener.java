/*
 * Gives the comment-count label the same behavior as the comment button: sign-up or login prompts
 * first, then the top-level comment write dialog, with ReplyCountWriteListener updating the count
 * afterwards.
 */
package app.channel;

import android.view.View;

import forum.Post;

import app.resource.StringRes;

import start.FoodTime.object.UserPrefs;

import start.FoodTime.ui.ChannelCommentWriteDialog;

class ReplyCountClickListener implements View.OnClickListener {

    final ChannelFragment.ContentAdapter adapter;
    final Post post;
    final ChannelFragment.ContentAdapter.ViewHolder holder;

    public ReplyCountClickListener(ChannelFragment.ContentAdapter adapter, Post post, ChannelFragment.ContentAdapter.ViewHolder holder){
        this.adapter=adapter;
        this.post=post;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {

        // 답글은 로그인 +회원가입 한유저만 가능하도록 한다.
        if(UserPrefs.getEmail(adapter.fragment.getContext()) ==  null){
            ChannelFragment.showJoinAlert(adapter.fragment,StringRes.alert_join_only_reply);
        }else if(!UserPrefs.isLoginState(adapter.fragment.getContext())) {
            ChannelFragment.showLoginAlert(adapter.fragment,StringRes.alert_login_only_reply);
        }else {

            // 0 stands for no parent reply, matching ReplyClickListener; holder gives the write
            // listener the row's count label to update.
            new ChannelCommentWriteDialog(adapter.fragment.getActivity(), post, 0, ChannelFragment.getUserIdx(adapter.fragment), new ReplyCountWriteListener(this)).show();

        }
    }
}
