/*
 * Completes a like request: on a 200 status with error 0 it marks the post liked, selects the
 * button so the next tap sends a cancel, and shows the incremented count, e.g. 1234 becomes
 * "1,235".
 */
package app.channel;

import android.view.View;

import app.api2.JsonResponseCallback;

import org.json.JSONObject;

import app.util.LoadingDialog;

class LikeCallback extends JsonResponseCallback{

    final LikeClickListener listener;
    final View view;

    public LikeCallback(LikeClickListener l,View v){
        listener=l;
        view=v;
    }

    @Override
    public void onResponse(int statusCode, JSONObject response) {

        LoadingDialog.dismiss();

        if (statusCode == 200) {
            int error = response.optInt("error");
            if (error == 0) {

                listener.post.myLikeFlag = 1;
                view.setSelected(true);

                listener.holder.tvFavoriteCount.setText(String.format("%,d", ++listener.post.likecount));
            }
        }
    }
}
