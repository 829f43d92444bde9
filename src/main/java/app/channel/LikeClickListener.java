/*
 * Toggles a post's like for the current user. Without a stored email the user is offered sign-up,
 * and with an email but logged out the user is offered login; otherwise the button's selected
 * state, set from myLikeFlag in getView, picks the request.
 */
package app.channel;

import android.view.View;

import app.api2.ChannelApi;

import forum.Post;

import app.resource.StringRes;

import start.FoodTime.object.UserPrefs;

import app.util.LoadingDialog;

class LikeClickListener implements View.OnClickListener {

    final ChannelFragment.ContentAdapter adapter;
    final Post post;
    final ChannelFragment.ContentAdapter.ViewHolder holder;

    public LikeClickListener(ChannelFragment.ContentAdapter adapter, Post post, ChannelFragment.ContentAdapter.ViewHolder holder) {
        this.adapter=adapter;
        this.post=post;
        this.holder=holder;
    }

    @Override
    public void onClick(final View v) {
        // 좋아요는 로그인 +회원가입 한유저만 가능하도록 한다.
        if(UserPrefs.getEmail(adapter.fragment.getContext()) ==  null){
            ChannelFragment.showJoinAlert(adapter.fragment,StringRes.alert_join_only_like);
        }else if(!UserPrefs.isLoginState(adapter.fragment.getContext())) {
            ChannelFragment.showLoginAlert(adapter.fragment,StringRes.alert_login_only_like);
        }else {
            // A selected button sends flag 0 with LikeCancelCallback, an unselected one flag 1
            // with LikeCallback; the loading dialog shown here is dismissed by whichever callback
            // answers.
            if (v.isSelected()) {
                LoadingDialog.show(adapter.fragment.getActivity());
                ChannelApi.channelLike(post.idx, ChannelFragment.getUserIdx(adapter.fragment), 0, new LikeCancelCallback(this,v));
            } else {
                LoadingDialog.show(adapter.fragment.getActivity());
                ChannelApi.channelLike(post.idx, ChannelFragment.getUserIdx(adapter.fragment), 1, new LikeCallback(this,v));
            }
        }
    }
}
