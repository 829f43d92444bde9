/*
 * Builds a dialog for editing an existing channel comment. The text box is prefilled from the
 * reply. The OK listener checks the text and sends the edit through ChannelApi.channelReplyEdit.
 * On a successful response it writes the new text into the Reply and notifies the ResultListener
 * before closing. Rejected input or a failed response leaves the dialog open.
 */
package start.FoodTime.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.api2.ChannelApi;
import app.api2.JsonResponseCallback;

import app.util.BadWordFilter;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import org.json.JSONObject;

import app.resource.ViewIds;
import app.resource.LayoutIds;

import forum.Reply;

public class ChannelCommentEditDialog extends AlertDialog.Builder {
    /**
     * Assigned in the constructor and read by create(), which passes it with the built dialog to
     * DialogUtils.keepOpenOnOk.
     */
    private DialogInterface.OnClickListener okListener;

    public interface ResultListener {
        void onSuccess(Reply reply);
    }

    public ChannelCommentEditDialog(final Context c, Reply reply, ChannelCommentEditDialog.ResultListener listener) {
        super(c);
        this.setTitle("댓글 작성");
        final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutIds.dialog_comment_input, null);

        setView(layout);

        EditText textBox = (EditText) layout.findViewById(ViewIds.commentEditBox);
        // The prefill prefers contents and falls back to replycontents; when both are null, the
        // box keeps whatever the layout gives it.
        if (reply.contents != null)
            textBox.setText(reply.contents);
        else if (reply.replycontents != null)
            textBox.setText(reply.replycontents);
        // Places the cursor after the last character of the prefilled text.
        textBox.setSelection(textBox.getText().toString().length());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, okListener = new ChannelCommentEditDialog.EditSubmitListener(this, textBox, c, reply, listener));
    }

    class EditSubmitListener implements DialogInterface.OnClickListener {
        final ChannelCommentEditDialog owner;
        final EditText text;
        final Context context;
        final Reply reply;
        final ChannelCommentEditDialog.ResultListener listener;

        EditSubmitListener(ChannelCommentEditDialog owner, EditText text, Context context, Reply reply, ChannelCommentEditDialog.ResultListener listener) {
            this.owner = owner;
            this.text = text;
            this.context = context;
            this.reply = reply;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String contents = text.getText().toString().trim();
            if (TextUtils.isEmpty(contents)) {
                // The context is cast to Activity here and in the failure path, so the dialog must
                // be built with an Activity.
                DialogUtils.show((Activity) context, "댓글 내용을 입력해 주세요.");
                return;
            }

            //욕설필터링
            BadWordFilter badWordFilter = new BadWordFilter();
            // Filter returning an empty string means nothing was found; any other result is shown
            // in the toast, and the dialog stays open for editing.
            String check = badWordFilter.Filter(contents, owner.getContext());
            if (!check.equals("")) {
                Toast.makeText(owner.getContext(), "'" + check + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
                text.requestFocus();
                return;
            }
            // This loading dialog is dismissed first thing in onResponse, whatever the result.
            LoadingDialog.show(context);
            ChannelApi.channelReplyEdit(reply.idx, contents, new EditResponseHandler(contents, dialog));
        }

        class EditResponseHandler extends JsonResponseCallback {
            final String contents;
            final DialogInterface dialog;

            EditResponseHandler(String contents, DialogInterface dlg) {
                super();
                this.contents = contents;
                this.dialog = dlg;
            }

            @Override
            public void onResponse(int status, JSONObject data) {
                LoadingDialog.dismiss();
                if (status == 200 && data.optInt("error") == 0) {
                    // 작성 성공
                } else {
                    // On a non-200 status or a nonzero error, the dialog is left open so the user
                    // can retry.
                    DialogUtils.show((Activity) context, "댓글 작성 실패.");
                    return;
                }
                if (status == 200 && data.optInt("error") == 0) {
                    // The trimmed text that was sent is stored back into the reply before the
                    // listener runs.
                    reply.contents = contents;
                    if (listener != null)
                        listener.onSuccess(reply);
                }
                dialog.dismiss();
            }
        }
    }

    @Override
    public AlertDialog create() {
        return DialogUtils.keepOpenOnOk(super.create(), okListener);
    }
}
