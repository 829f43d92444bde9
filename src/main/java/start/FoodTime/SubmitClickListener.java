package start.FoodTime;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.CommunityApi;
import http.ResponseCallback;
import start.FoodTime.object.UserPrefs;

/**
 * Reply's submit button: sends the comment through the community comment API. Type 0 comments on
 * the article board_num, type 1 edits the comment re_num, any other type replies to re_num. The
 * screen closes with RESULT_OK once the server takes it. This version's comment API carries no
 * image, so the picked image is only previewed.
 */
public class SubmitClickListener implements View.OnClickListener {
	private final Reply reply;
	private final EditText memo;

	public SubmitClickListener(Reply reply, EditText memo) {
		this.reply = reply;
		this.memo = memo;
	}

	@Override
	public void onClick(View v) {
		String contents = memo.getText().toString().trim();
		if (TextUtils.isEmpty(contents)) {
			Toast.makeText(reply, "댓글 내용을 입력해 주세요.", Toast.LENGTH_SHORT).show();
			return;
		}
		reply.formatTitleSuffix("저장중");
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				reply.progressDialog.dismiss();
				try {
					if (status == 200 && new JSONObject(body).getInt("error") == 0) {
						reply.setResult(Activity.RESULT_OK);
						reply.finish();
						return;
					}
				} catch (JSONException e) {
				}
				Toast.makeText(reply, "댓글 작성 실패.", Toast.LENGTH_SHORT).show();
			}
		};
		if (reply.replyType == 1)
			CommunityApi.editComment(Integer.parseInt(reply.replyNum), contents, callback);
		else
			CommunityApi.addComment(Integer.parseInt(reply.boardNum), contents,
					reply.replyType == 0 ? 0 : Integer.parseInt(reply.replyNum), UserPrefs.getUserIdx(reply), callback);
	}
}
