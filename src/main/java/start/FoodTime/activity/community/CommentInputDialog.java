package start.FoodTime.activity.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.BadWordFilter;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comment input that CommunityCommentWriteDialog and CommunityCommentEditDialog show, starting
 * with text. On OK a text that is not empty and holds no banned word goes to send; when the server
 * answers error 0 the dialog closes and done gets the text, otherwise failure is shown.
 */
class CommentInputDialog extends AlertDialog.Builder {

    private final DialogInterface.OnClickListener okListener;

    CommentInputDialog(final Activity c, String title, String text, final String failure,
            final BiConsumer<String, ResponseCallback> send, final Consumer<String> done) {
        super(c);
        this.setTitle(title);
        final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutIds.dialog_comment_input, null);

        setView(layout);

        final EditText textBox = (EditText) layout.findViewById(ViewIds.commentEditBox);
        if (text != null) {
            textBox.setText(text);
            textBox.setSelection(textBox.getText().toString().length());
        }

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, okListener = new DialogInterface.OnClickListener() {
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
                send.accept(contents, new ResponseCallback() {
                    @Override
                    public void onResponse(int status, String body) {
                        LoadingDialog.dismiss();
                        try {
                            if (status == 200 && new JSONObject(body).getInt("error") == 0) {
                                dialog.dismiss();
                                done.accept(contents);
                                return;
                            }
                        } catch (JSONException e) {
                        }
                        DialogUtils.show(c, failure);
                    }
                });
            }
        });
    }

    @Override
    public AlertDialog create() {
        return DialogUtils.keepOpenOnOk(super.create(), okListener);
    }
}
