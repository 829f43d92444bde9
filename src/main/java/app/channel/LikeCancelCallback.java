/*
 * Completes an unlike request: on a 200 status with error 0 it clears myLikeFlag and the button's
 * selection so the next tap likes again, and shows the decremented count.
 */
package app.channel;

import android.view.View;

import app.api2.JsonResponseCallback;

import org.json.JSONObject;

import app.util.LoadingDialog;

class LikeCancelCallback extends JsonResponseCallback{

    final LikeClickListener listener;
    final View view;

    public LikeCancelCallback(LikeClickListener l,View v){
        listener=l;
        view=v;
    }

    @Override
    public void onResponse(int statusCode, JSONObject response) {

        LoadingDialog.dismiss();
        if (statusCode == 200) {
            int error = response.optInt("error");
            if (error == 0) {

                listener.post.myLikeFlag = 0;
                view.setSelected(false);

                // The count is floored at 0, so a post already at 0 still shows "0".
                if (--listener.post.likecount < 0) {
                    listener.post.likecount = 0;
                }
                listener.holder.tvFavoriteCount.setText(String.format("%,d", listener.post.likecount));
            }
        }

    }

}
