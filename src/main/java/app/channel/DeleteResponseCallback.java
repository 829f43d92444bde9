/*
 * Applies a reply delete result: on a 200 status with error 0 it removes the reply from its list,
 * shows the decremented reply count and redraws the feed.
 */
package app.channel;

import org.json.JSONObject;

import app.api2.JsonResponseCallback;

import app.util.DialogUtils;
import app.util.LoadingDialog;

class DeleteResponseCallback extends JsonResponseCallback{

    final DeleteConfirmListener confirmListener;

    DeleteResponseCallback(DeleteConfirmListener l){
        confirmListener = l;
    }

    @Override
    public void onResponse(int statusCode, JSONObject response) {

        LoadingDialog.dismiss();

        // A 200 status with a nonzero error shows nothing; only other statuses show the failure
        // dialog.
        if (statusCode == 200) {
            int error = response.optInt("error");

            if (error == 0) {
                confirmListener.listener.replies.remove(confirmListener.listener.reply);
                confirmListener.listener.countView.setText(String.format("%,d", --confirmListener.listener.post.replycount));
                confirmListener.listener.adapter.notifyDataSetChanged();
            }
        } else {
            DialogUtils.show(confirmListener.listener.adapter.fragment.getActivity(), "댓글 삭제 실패.");
        }
    }
}
