/*
 * Builds a dialog for posting a new channel comment. One constructor adds a top-level comment to a
 * Post, and the other answers an existing Reply. Both check the text, show a loading dialog and
 * call ChannelApi.channelReplyAdd. On success they update the in-memory post or reply from the
 * JSON response, close the dialog and call WriteResultListener.onSuccess. create() passes the
 * built dialog and the stored OK listener to DialogUtils.keepOpenOnOk.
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

import com.google.gson.Gson;

import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.BadWordFilter;

import app.resource.ViewIds;
import app.resource.LayoutIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ChannelApi;
import app.api2.JsonResponseCallback;

import forum.Post;
import forum.Reply;

public class ChannelCommentWriteDialog extends AlertDialog.Builder
{
	/**
	 * Holds whichever OK listener the constructor built so that create() can pass it on.
	 */
	private DialogInterface.OnClickListener okListener;

	/**
	 * Posts a top-level comment; channelId and ContentsId are sent along with the post's idx and
	 * the text.
	 */
	public ChannelCommentWriteDialog(final Context c, final Post post, final int channelId, final int ContentsId,
			final WriteResultListener listener)
	{
		super(c);
		this.setTitle("댓글 작성");
		final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(LayoutIds.dialog_comment_input, null);
		
		setView(layout);
		
		final EditText textBox = (EditText) layout.findViewById(ViewIds.commentEditBox);
		
		setNegativeButton(android.R.string.cancel, null);
		setPositiveButton(android.R.string.ok, okListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, int which)
			{
				// The trimmed text is both checked and sent; blank input shows a message and keeps
				// the dialog open.
				final String contents = textBox.getText().toString().trim();
				if (TextUtils.isEmpty(contents))
				{
					DialogUtils.show((Activity) c, "댓글 내용을 입력해 주세요.");
					return;
				}
				
				//욕설필터링
				BadWordFilter badWordFilter = new BadWordFilter();
				String check = badWordFilter.Filter(contents, ChannelCommentWriteDialog.this.getContext());
				if(!check.equals("")) {
					Toast.makeText(ChannelCommentWriteDialog.this.getContext(), "'"+check+"' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
					textBox.requestFocus();
					return;
				}
				
				LoadingDialog.show(c);
				ChannelApi.channelReplyAdd(post.idx, contents, channelId, ContentsId, new JsonResponseCallback()
				{
					@Override
					public void onResponse(int status, JSONObject data)
					{
						LoadingDialog.dismiss();
						// A missing or null error field counts as failure even with status 200;
						// error 0 leads to parsing, and any other error value falls to the last
						// branch.
						if (status != 200 || data.isNull("error"))
						{
							DialogUtils.show((Activity) c, "댓글 작성 실패.");
						}
						else if (status == 200 && data.optInt("error") == 0)
						{
							try
							{
								Gson gson = new Gson();
								// Only the first element of the "reply" array is used. If the
								// array is empty or missing, the JSONException is swallowed:
								// nothing is added, the dialog stays and the listener is not called.
								Reply reply = gson.fromJson(data.getJSONArray("reply").get(0).toString(), Reply.class);
								// The new comment goes first in the post's reply list before the
								// dialog closes.
								post.Reply.add(0, reply);
								dialog.dismiss();
								if (listener != null)
									listener.onSuccess();
							}
							catch (JSONException e)
							{
							}
						}
						else
						{
							DialogUtils.show((Activity) c, "댓글 작성 실패.");
						}
					}
				});
			}
		});
	}
	
	/**
	 * Answers an existing comment; the new replies are appended to reply.ReReply rather than to
	 * the post's list.
	 */
	public ChannelCommentWriteDialog(final Context c, final Post post, final Reply reply, final int channelId, final WriteResultListener listener)
	{
		super(c);
		this.setTitle("댓글 작성");
		final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(LayoutIds.dialog_comment_input, null);
		
		setView(layout);
		
		final EditText textBox = (EditText) layout.findViewById(ViewIds.commentEditBox);
		
		setNegativeButton(android.R.string.cancel, null);
		setPositiveButton(android.R.string.ok, okListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, int which)
			{
				final String contents = textBox.getText().toString().trim();
				if (TextUtils.isEmpty(contents))
				{
					DialogUtils.show((Activity) c, "댓글 내용을 입력해 주세요.");
					return;
				}
				
				//욕설필터링
				BadWordFilter badWordFilter = new BadWordFilter();
				// Unlike the empty check, the filter gets the untrimmed box text, while the
				// trimmed contents are what is sent.
				String check = badWordFilter.Filter(textBox.getText().toString(), ChannelCommentWriteDialog.this.getContext());
				if(!check.equals("")) {
					Toast.makeText(ChannelCommentWriteDialog.this.getContext(), "'"+check+"' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
					textBox.requestFocus();
					return;
				}

				LoadingDialog.show(c);
				// The post's idx is sent as the post id and reply.idx as the comment being
				// answered.
				ChannelApi.channelReplyAdd(post.idx, contents, reply.idx, channelId,
						new JsonResponseCallback()
				{
					@Override
					public void onResponse(int status, JSONObject data)
					{
						LoadingDialog.dismiss();
						if (status == 200 && data.optInt("error") == 0)
						{
							// ReReply may be null for a comment with no answers yet, so the list
							// is created before anything is added.
							if (reply.ReReply == null)
								reply.ReReply = new ArrayList<Reply>();
							
							// optString gives the text of a JSON array value, so a reply field
							// holding an array takes this branch, and every element is parsed and
							// appended in order.
							String result = data.optString("reply");
							if (result.startsWith("["))
							{
								try
								{
									JSONArray replyArry = new JSONArray(result);
									for (int i = 0; i < replyArry.length(); i++)
									{
										JSONObject o = replyArry.optJSONObject(i);
										Gson gson = new Gson();
										Reply reReply = gson.fromJson(o.toString(), Reply.class);
										reply.ReReply.add(reReply);
									}
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
							else
							{
								try
								{
									// Only the first element is read here; if that fails, the
									// exception is dropped and nothing is added, yet the dialog
									// still closes and the listener runs.
									data = data.getJSONArray("reply").getJSONObject(0);
									Gson gson = new Gson();
									Reply reReply = gson.fromJson(data.toString(), Reply.class);
									reply.ReReply.add(reReply);
								} catch (JSONException e)
								{
								}
							}
							dialog.dismiss();
							if (listener != null)
								listener.onSuccess();
						}
						else
						{
							DialogUtils.show((Activity) c, "댓글 작성 실패.");
						}
					}
				});
			}
		});
	}
	
	/**
	 * Called only after a successful response, once the dialog has been dismissed.
	 */
	public interface WriteResultListener
	{
		void onSuccess();
	}

	@Override
	public AlertDialog create()
	{
		return DialogUtils.keepOpenOnOk(super.create(), okListener);
	}
}
