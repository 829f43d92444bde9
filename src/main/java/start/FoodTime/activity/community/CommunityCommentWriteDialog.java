package start.FoodTime.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import android.app.AlertDialog;

import app.api2.CommunityApi;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.BadWordFilter;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import school2.Reply;

/**
 * Writes a reply beneath a comment of a community article (isCommunity) or of a meal photo. The
 * caller reloads the comment list in onSuccess.
 */
public class CommunityCommentWriteDialog extends AlertDialog.Builder {

    public CommunityCommentWriteDialog(final Activity c, final int articleIdx, final Reply reply, final int userIdx,
            final boolean isCommunity, final WriteResultListener listener) {
        super(c);
        this.setTitle("댓글 작성");
        final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(LayoutIds.dialog_comment_input, null);

        setView(layout);

        final EditText textBox = (EditText) layout.findViewById(ViewIds.commentEditBox);

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final String contents = textBox.getText().toString().trim();
                if (TextUtils.isEmpty(contents)) {
                    DialogUtils.show(c, "댓글 내용을 입력해 주세요.");
                    return;
                }

                //욕설필터링
                BadWordFilter badWordFilter = new BadWordFilter();
                String check = badWordFilter.Filter(contents, c);
                if (!check.equals("")) {
                    Toast.makeText(c, "'" + check + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
                    textBox.requestFocus();
                    return;
                }

                LoadingDialog.show(c);
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onResponse(int status, String body) {
                        LoadingDialog.dismiss();
                        try {
                            if (status == 200 && new JSONObject(body).getInt("error") == 0) {
                                dialog.dismiss();
                                if (listener != null)
                                    listener.onSuccess();
                                return;
                            }
                        } catch (JSONException e) {
                        }
                        DialogUtils.show(c, "댓글 작성 실패.");
                    }
                };
                if (isCommunity)
                    CommunityApi.addComment(articleIdx, contents, reply.getIdx(), userIdx, callback);
                else
                    CommunityApi.addPaparazziComment(articleIdx, contents, reply.getIdx(), userIdx, callback);
            }
        });
    }

    public interface WriteResultListener {
        void onSuccess();
    }
}
