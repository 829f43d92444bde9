/*
 * Runs the screen for writing a new community post or editing an existing one. onCreate reads the
 * community type and an optional article index from the launching intent; a positive index
 * switches to edit mode and calls loadArticle, whose callback fills the form through
 * populateFields. The vote and alarm buttons flip the shared pollType and replyType fields, and
 * the image picker result sets imageUrl. The complete button runs validateInput, then
 * updateArticle or addArticle; both build a CommunityArticle from those same fields and finish
 * with RESULT_OK once the server reports success.
 */
package start.FoodTime.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.api2.CommunityApi;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.AppUtils;
import app.util.BadWordFilter;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import base.BaseActivity;

import http.ResponseCallback;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.CommunityArticle.CommunityType;
import start.FoodTime.object.CommunityArticle.PollType;
import start.FoodTime.object.CommunityArticle.ReplyType;
import start.FoodTime.object.UserPrefs;
import start.FoodTime.util.ImageUtil;

public class CommunityWriteActivity extends BaseActivity {
	
	/**
	 * Starting value for articleIdx and writerIdx until the intent or the loaded article supplies
	 * a real index.
	 */
	private final int defaultIdx = 0;
	private final int maxImageCount = 3;
	private final float imageScale = 10;

	private int page = 1;
	/**
	 * editMode and newMode are the two values mode is set to; mode starts at -1, and the complete
	 * button only checks for editMode, so any other value takes the add path.
	 */
	private int editMode = 0;
	private int newMode = 1;
	private int mode = -1;

	private int articleIdx = defaultIdx;
	/**
	 * In edit mode this is overwritten with the loaded article's writer, so updateArticle sends
	 * the original author rather than the current user.
	 */
	private int writerIdx = defaultIdx;

	/**
	 * onCreate sets all three before any listener can fire; addArticle and updateArticle call
	 * pollType.equals, so pollType must not be null by then.
	 */
	private CommunityType communityType = null;
	private ReplyType replyType =  null;
	private PollType pollType =  null;

	private ImageView closeButton = null;
	private TextView completeButton = null;

	private EditText contentEditText = null;
	private ImageView thumbnailView = null;

	private ImageButton selectImgButton = null;
	private ImageButton selectVoteButton = null;
	private ImageButton selectAlarmButton = null;

	private EditText voteYesEditText = null;
	private EditText voteNoEditText = null;
	private LinearLayout voteLayout = null;

	/**
	 * Empty means no image was chosen; populateFields or onActivityResult replace it, and the
	 * value is sent as is when saving.
	 */
	private String imageUrl = "";

	//커뮤니티 글을 가져온다. (한 페이지에 10개)
	private void loadArticle() {
		// Asks for page 1 with ten items for this article index, but only the first element of
		// "contents" is read.
		CommunityApi.getCommunityArticle(articleIdx,UserPrefs.getUserIdx(this),page,10,new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String response) {
				if( statusCode == 200 ) {
					try {
						CommunityArticle communityArticle = null;

						JSONObject json = new JSONObject( response );
						JSONArray jsonArray = json.getJSONArray("contents");

						// An empty array leaves communityArticle null, so the form stays blank and
						// writerIdx keeps its default.
						if( jsonArray.length() > 0 ) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							communityArticle = new CommunityArticle();

							communityArticle.setNickName(jsonObject.getString(CommunityArticle.NICKNAME_KEY));
							communityArticle.setImgUrl(jsonObject.getString(CommunityArticle.IMAGEURL_KEY));
							communityArticle.setContents(jsonObject.getString(CommunityArticle.CONTENTS_KEY));
							communityArticle.setViewCount(jsonObject.getInt(CommunityArticle.VIEWCOUNT_KEY));
							communityArticle.setProfileImage(jsonObject.getString(CommunityArticle.PROFILEIMAGE_KEY));
							// The server integer is used as a position in PollType's declaration
							// order, and the reply flag below is handled the same way.
							communityArticle.setPollFlag(PollType.values()[jsonObject.getInt(CommunityArticle.POLLFLAG_KEY)]);
							communityArticle.setPoll1(jsonObject.getString(CommunityArticle.POLL1_KEY));
							communityArticle.setPoll2(jsonObject.getString(CommunityArticle.POLL2_KEY));
							communityArticle.setPoll1Count(jsonObject.getInt(CommunityArticle.POLL1COUNT_KEY));
							communityArticle.setPoll2Count(jsonObject.getInt(CommunityArticle.POLL2COUNT_KEY));
							communityArticle.setReplyFlag(ReplyType.values()[jsonObject.getInt(CommunityArticle.REPLYFlAG_KEY)]);
							writerIdx = jsonObject.getInt(CommunityArticle.WRITEERIDX_KEY);
						}
						// The response can arrive after the user has closed the screen; filling
						// views and calling Glide.with on a destroyed activity is skipped.
						if( communityArticle != null && !CommunityWriteActivity.this.isDestroyed() ) {
							populateFields(communityArticle);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	//커뮤니티 글을 가져온 결과를 UI에 Setting
	private void populateFields(CommunityArticle communityArticle) {
		try {
			// The stored contents are URL-encoded and decoded as UTF-8 here; for example "a+b%21"
			// becomes "a b!". If decoding fails, the editor stays empty.
			contentEditText.setText(AppUtils.replaceString(URLDecoder.decode(communityArticle.getContents(),"UTF-8")));
		} catch( Exception e ) {

		}
		// Both a real null and the literal text "null" mean no image, and in that case imageUrl
		// stays empty.
		if( communityArticle.getImgUrl() != null && !communityArticle.getImgUrl().equals("null") ) {
			Glide.with(this).load(communityArticle.getImgUrl()).into(thumbnailView);
			imageUrl = communityArticle.getImgUrl();
		}
		// Only VOTE opens the vote area; otherwise pollType keeps the NONEVOTE set in onCreate.
		if( communityArticle.getPollFlag().equals(CommunityArticle.PollType.VOTE) ) {
			voteLayout.setVisibility(View.VISIBLE);
			pollType = PollType.VOTE;
			voteYesEditText.setText(communityArticle.getPoll1());
			voteNoEditText.setText(communityArticle.getPoll2());
		}
		selectAlarmButton.setVisibility(View.VISIBLE);

		// Sets the icon to match the loaded flag, using _n for NOTREPLY and _p for REPLY, the same
		// pairing the alarm toggle uses.
		if( communityArticle.getReplyFlag().equals(CommunityArticle.ReplyType.NOTREPLY)) {
			replyType = CommunityArticle.ReplyType.NOTREPLY;
			selectAlarmButton.setImageResource(DrawableIds.community_write_btn_alarm_n);
		} else if( communityArticle.getReplyFlag().equals(ReplyType.REPLY)) {
			replyType = CommunityArticle.ReplyType.REPLY;
			selectAlarmButton.setImageResource(DrawableIds.community_write_btn_alarm_p);
		}
	}

	//수정된 커뮤니티 글을 서버로 업데이트.
	private void updateArticle() {
		// Unlike addArticle, this also sends the article index and the writer loaded from the
		// server.
		CommunityArticle communityArticle = new CommunityArticle();

		communityArticle.setIdx(articleIdx);
		communityArticle.setCommunityIdx(communityType);
		communityArticle.setContents(contentEditText.getText().toString());
		communityArticle.setWriterIdx(writerIdx);
		communityArticle.setTitle("");
		// imageUrl holds the loaded article's image unless the picker returned a new URL.
		communityArticle.setImgUrl(imageUrl);
		communityArticle.setReplyFlag(replyType);
		communityArticle.setPollFlag(pollType);

		// Poll texts are attached only while voting is on, so turning the vote off before saving
		// drops them.
		if( pollType.equals(PollType.VOTE)) {
			communityArticle.setPoll1(voteYesEditText.getText().toString());
			communityArticle.setPoll2(voteNoEditText.getText().toString());
		}

		CommunityApi.editCommunityArticle(communityArticle, UserPrefs.getUserIdx(this),new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String response) {
				if( statusCode == 200 ) {
					try {
						JSONObject json = new JSONObject( response );
						int error = json.getInt("error");
						String message = json.getString("message");
						// Both error 0 and message "SUCCESS" are needed; any other reply leaves
						// the screen open with no notice. setResult comes before finish so the
						// caller receives RESULT_OK.
						if( error == 0 && message.equals("SUCCESS") ) {
							Toast.makeText(CommunityWriteActivity.this,"커뮤니티 글이 수정되었습니다.",Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	private void openImagePicker() {
		// Request code 0 is the one onActivityResult checks for the picked image.
		Intent intent = new Intent(CommunityWriteActivity.this,ImageUtil.class);
		startActivityForResult(intent,0);
	}

	//서버로 커뮤니티 글을 추가한다.
	private void addArticle() {
		CommunityArticle communityArticle = new CommunityArticle();

		communityArticle.setCommunityIdx(communityType);
		communityArticle.setContents(contentEditText.getText().toString());
		communityArticle.setTitle("");
		// A new post is always credited to the signed-in user.
		communityArticle.setWriterIdx(UserPrefs.getUserIdx(this));
		communityArticle.setImgUrl(imageUrl);
		communityArticle.setReplyFlag(replyType);
		communityArticle.setPollFlag(pollType);

		if( pollType.equals(PollType.VOTE)) {
			communityArticle.setPoll1(voteYesEditText.getText().toString());
			communityArticle.setPoll2(voteNoEditText.getText().toString());
		}

		CommunityApi.addCommunityArticle(communityArticle,new ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String response) {
				if( statusCode  == 200 ) {
					try {
						JSONObject json = new JSONObject( response );
						int error = json.getInt("error");
						String message = json.getString("message");
						if( error == 0 && message.equals("SUCCESS") ) {
							Toast.makeText(CommunityWriteActivity.this,"글이 등록되었습니다.",Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String className = this.getLocalClassName();
		Tracker mTracker = ((GlobalApplication) getApplication()).getTracker();
		mTracker.setScreenName( GlobalApplication.getScreenName(className) );
		mTracker.send(new ScreenViewBuilder().build());

		setContentView(LayoutIds.activity_community_write);

		Intent intent = getIntent();
		// The caller must pass this extra as a valid position in CommunityType's declaration
		// order.
		communityType = CommunityType.values()[intent.getIntExtra(CommunityArticle.COMMUNITYIDX_KEY, -1)];
		// Defaults for a new post; in edit mode populateFields may override them with the loaded
		// values.
		pollType = PollType.NONEVOTE;
		replyType = ReplyType.NOTREPLY;
		mode = newMode;

		closeButton = (ImageView)findViewById(ViewIds.img_activity_community_write_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		contentEditText = (EditText)findViewById(ViewIds.etx_activity_community_write);
		thumbnailView = (ImageView)findViewById(ViewIds.img_activity_community_write);

		completeButton = (TextView)findViewById(ViewIds.tv_activity_community_write_complete);
		completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( validateInput() ) {
					if( mode == editMode ) {
						updateArticle();
					} else {
						addArticle();
					}
				}
			}
		});

		LinearLayout llbg = (LinearLayout)findViewById(ViewIds.ll_cmm_bg);
		llbg.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// toggleSoftInput flips the keyboard, so tapping the background while it is open
				// can hide it again.
				contentEditText.requestFocus();
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});

		selectImgButton = (ImageButton)findViewById(ViewIds.btn_activity_community_write_select_img);
		selectImgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openImagePicker();
			}
		});

		//선택한 투표기능은 다시 해제가 가능하다.
		//각 기능의 버튼을 살펴보고 해당 기능이 있는지 나태내는 플래그에 변경한다.
		selectVoteButton = (ImageButton)findViewById(ViewIds.btn_activity_community_write_select_vote);
		selectVoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap switches between NONEVOTE and VOTE and shows or hides the vote area to
				// match.
				if( pollType.equals(PollType.NONEVOTE)) {
					voteLayout.setVisibility(View.VISIBLE);
					pollType = PollType.VOTE;
				} else if( pollType.equals(PollType.VOTE)) {
					voteLayout.setVisibility(View.GONE);
					pollType = PollType.NONEVOTE;
				}
			}
		});
		selectAlarmButton = (ImageButton)findViewById(ViewIds.btn_activity_community_write_select_alarm);
		selectAlarmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap switches the reply flag and swaps the icon between the _p and _n
				// drawables.
				if( replyType.equals(ReplyType.NOTREPLY) ) {
					replyType = ReplyType.REPLY;
					selectAlarmButton.setImageResource(DrawableIds.community_write_btn_alarm_p);
				} else if( replyType.equals(ReplyType.REPLY) ) {
					replyType = ReplyType.NOTREPLY;
					selectAlarmButton.setImageResource(DrawableIds.community_write_btn_alarm_n);
				}
			}
		});

		voteLayout = (LinearLayout)findViewById(ViewIds.ll_activity_community_write_vote);
		voteYesEditText = (EditText)findViewById(ViewIds.etx_activity_community_write_voteyes);
		voteNoEditText = (EditText)findViewById(ViewIds.etx_activity_community_write_voteno);


		// A missing extra gives -1, and only a positive index means editing; -1 or 0 stays in new
		// mode.
		articleIdx = intent.getIntExtra(CommunityArticle.IDX_KEY,-1);
		if( articleIdx > 0 ) {
			mode = editMode;
			// This runs after every view has been bound, because populateFields writes to the vote
			// fields and the alarm button.
			loadArticle();
		}
	}

	private boolean validateInput() {
		// Trimming makes text that is only whitespace count as empty.
		if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
			Toast.makeText(this, "내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
			contentEditText.requestFocus();
			return false;
		}

		//비속어 필터
		String badWordCheck = new BadWordFilter().Filter(contentEditText.getText().toString(),this);
		// The filter returns an empty string when nothing matches; otherwise the toast shows the
		// returned word in quotes.
		if( !badWordCheck.equals("")) {
			Toast.makeText(this,"\'"+badWordCheck+"\'" + " 금지어가 포함되어 있습니다.",Toast.LENGTH_SHORT).show();
			contentEditText.requestFocus();
			return false;
		}

		//투표 데이터가 없다면 즉 빈칸이라면 처리를 하지 않는다.
		if( pollType.equals(PollType.VOTE)) {
			// The vote texts are checked only while voting is on, and they are not trimmed, so a
			// single space passes.
			if (voteYesEditText.getText().length() == 0) {
				Toast.makeText(this, "찬성의 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
				voteYesEditText.requestFocus();
				return false;
			}
			if (voteNoEditText.getText().length() == 0) {
				Toast.makeText(this, "반대의 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
				voteNoEditText.requestFocus();
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns before data is read, since data may then be null.
		if( resultCode != RESULT_OK ) {
			return ;
		}

		if( requestCode == 0 ) {
			// The "url" extra replaces any earlier image, including one loaded in edit mode, and
			// is shown through Universal Image Loader with memory and disk caching and EXIF
			// orientation applied.
			imageUrl = data.getStringExtra("url");
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(imageUrl,thumbnailView,options);
		}


	}

	@Override
	protected void onPause() {
		super.onPause();

		//키보드가 열려있는 상태에서 activity가 종료되었을 경우 이를 UI에 보여주지 않기 위하여 처리
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the editor's window token, so contentEditText must already be bound when the
		// activity pauses.
		imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
	}

}
