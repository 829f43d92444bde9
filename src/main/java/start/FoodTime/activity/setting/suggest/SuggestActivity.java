/*
 * Shows the signed-in user's suggestion and report posts as a paged list with two tabs: all posts
 * and answered posts. Tab clicks, onResume and reaching the bottom of the list each reset or
 * advance page and then call loadSuggestList. Its callback appends the parsed items to
 * suggestItems and rebuilds the adapter from that whole list. page, selectMode and hasMore are
 * state shared by those paths. Tapping a row opens SuggestAnswerDetailActivity for a result, and a
 * result code of 9 closes this screen too.
 */
package start.FoodTime.activity.setting.suggest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.DialogUtils;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.api2.ServerApi;

import http.ResponseCallback;

import school2.Inquiry;

import adapter.SuggestListAdapter;

import dialog.AlertDialogHelper;

import start.FoodTime.object.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.activity.member.register.RegisterMemberActivity;

/**
 * 건의/신고하기 화면 Activity입니다.
 */
public class SuggestActivity extends BaseToolbarActivity {

	/**
	 * 페이지당 건의/신고 요청글 개수
	 */
	private final int pageSize = 20;

	/**
	 * 현재 탭 모드 setting
	 */
	private enum SelectMode {
		/**
		 * The request sends ordinal(), so NO_ANSWER, ANSWER and ALL go out as 0, 1 and 2;
		 * reordering these constants changes the values the server receives.
		 */
		NO_ANSWER, ANSWER, ALL;
	};

	/**
	 * 요청 탭 선택을 위한 모드 설정 변수
	 */
	private SelectMode selectMode;

	/**
	 * 전체 탭
	 */
	private TextView selectAllTab;

	/**
	 * 답변완료 탭
	 */
	private TextView answerTab;

	/**
	 * 건의/신고 요청 글 목록 ListView
	 */
	private ListView listView;

	/**
	 * 건의/신고 요청 글 목록 Adapter
	 */
	private SuggestListAdapter adapter;

	/**
	 * 건의/신고 요청 글 목록
	 */
	private List suggestItems;

	/**
	 * 현재 보고 있는 화면이 마지막화면인지 판단 시키는 변수
	 */
	private int firstVisibleItem, visibleItemCount, totalItemCount;

	/**
	 * 글 목록 요청을 위한 사용자 email
	 */
	private String email;

	/**
	 * 현재 보여지는 페이지
	 */
	private int page;

	/**
	 * footer 화면 (item이 추가되기 전 때 Loading을 보여줌)
	 */
	private View footerView;

	/**
	 * 건의/신고 요청 글 입력 하는 버튼
	 */
	private ImageButton writeButton;

	/**
	 * 다음 페이지에 글이 존재 하는지 판단하는 변수
	 */
	private boolean hasMore;

	public SuggestActivity() {
		super();

		selectMode = null;
		selectAllTab = null;
		answerTab = null;
		listView = null;
		adapter = null;
		suggestItems = new ArrayList();
		email = null;
		// Pages are counted from 1, and every reset in the tab handlers and onResume sets page
		// back to 1 before reloading.
		page = 1;
		writeButton = null;
		hasMore = false;
	}

	/**
	 * 전체 탭 클릭시 선택된 글 목록 요청 및 변수 설정 메소드
	 */
	private void selectAllMode() {
		// page is reset and the list cleared before loading so the other tab's posts are not mixed
		// in. When logged out, only the tab highlight changes.
		page = 1;
		selectMode = SelectMode.ALL;

		selectAllTab.setBackgroundResource(DrawableIds.setting_tap_btn_p);
		answerTab.setBackgroundResource(DrawableIds.setting_tap_btn_n);

		if (UserPrefs.isLoginState(this)) {
			suggestItems.clear();
			loadSuggestList();
		}
	}

	/**
	 * 답변 완료 탭 클릭시 선택된 글 목록 요청 및 변수 설정 메소드
	 */
	private void selectAnswerMode() {
		page = 1;
		selectMode = SelectMode.ANSWER;

		selectAllTab.setBackgroundResource(DrawableIds.setting_tap_btn_n);
		answerTab.setBackgroundResource(DrawableIds.setting_tap_btn_p);
		if (UserPrefs.isLoginState(this)) {
			suggestItems.clear();
			loadSuggestList();
		}
	}

	/**
	 * 건의/신고 요청 글 목록을 요청하는 메소드
	 */
	private void loadSuggestList() {
		// When offline, only a dialog is shown and no request is made, so page keeps whatever
		// value the caller set.
		if (!AppUtils.isOnline(SuggestActivity.this)) {
			DialogUtils.show(SuggestActivity.this, "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.");
		} else {
			footerView.setVisibility(View.VISIBLE);

			ServerApi.getSuggestList(email, selectMode.ordinal(), page, pageSize, new ResponseCallback() {
				@Override
				public void onResponse(int statusCode, String responseString) {
					// The loading footer is hidden on every response, before the status check, so
					// a non-200 reply does not leave it showing.
					footerView.setVisibility(View.GONE);
					if (statusCode == 200) {
						try {
							JSONObject data = new JSONObject(responseString);
							int count = data.getInt("count");
							int totalCount = data.getInt("totalCount");

							if (count > 0) {
								findViewById(ViewIds.rl_activity_suggest_list_none).setVisibility(View.GONE);
								JSONArray report = data.getJSONArray("report");
								if (report.length() > 0) {
									for (int i = 0; i < report.length(); ++i) {
										// Parsing stops at the first null entry, so later entries
										// on the same page are dropped.
										if (report.isNull(i)) break;
										JSONObject item = report.getJSONObject(i);
										Inquiry inquiry = new Inquiry();
										inquiry.setIdx(item.getInt("idx"));
										inquiry.setTitle(item.getString("title"));
										inquiry.setDate(item.getString("date"));
										inquiry.setReply(item.getInt("reply"));
										suggestItems.add(inquiry);
									}

									// The float cast matters. With totalCount 45 and pageSize 20,
									// page 2 gives 45/40 = 1.125, so hasMore is true, and page 3
									// gives 0.75, so it is false. Integer division would give 1 on
									// page 2 and hide the third page. hasMore is only updated when
									// the page held items.
									float totalPage = (float) totalCount / (page * pageSize);
									hasMore = totalPage > 1 ? true : false;
								}
							} else {
								findViewById(ViewIds.rl_activity_suggest_list_none).setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							// 응답 파싱 실패 시 지금까지 받은 목록을 그대로 표시
						}
						// The adapter is emptied and refilled from all accumulated suggestItems
						// rather than appended to, so it mirrors every loaded page. This also runs
						// after a JSONException and shows whatever was parsed before the error.
						if (adapter != null) {
							adapter.clear();
						}
						if (adapter != null) {
							for (int i = 0; i < suggestItems.size(); ++i) {
								adapter.add((Inquiry) suggestItems.get(i));
							}
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
		}

	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.activity_suggest;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SuggestAnswerDetailActivity sets result 9 after routing a link in its reply, so this
		// screen closes along with it.
		if (resultCode == 9) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("건의·신고하기");
		// 모드 설정 및 view 설정
		selectMode = SelectMode.ALL;

		selectAllTab = (TextView) findViewById(ViewIds.tv_activity_suggest_selectall);
		selectAllTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectAllMode();
			}
		});

		answerTab = (TextView) findViewById(ViewIds.tv_activity_suggest_selectcomplete);
		answerTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectAnswerMode();
			}
		});

		listView = (ListView) findViewById(ViewIds.lv_activity_suggest_list);

		footerView = findViewById(ViewIds.footer);

		writeButton = (ImageButton) findViewById(ViewIds.btn_activity_suggest_write_new);

		// The adapter and listeners exist only when the user is logged in at creation. Otherwise
		// adapter stays null and loaded items never reach the list.
		if (UserPrefs.isLoginState(this)) {
			adapter = new SuggestListAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Inquiry item = (Inquiry) adapter.getItem(position);
					Intent intent = new Intent(SuggestActivity.this, SuggestAnswerDetailActivity.class);
					intent.putExtra("idx", item.getIdx());
					startActivityForResult(intent, 0);
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The latest scroll position is kept in fields because onScrollStateChanged
					// receives no positions and needs them to tell whether the last row is
					// visible.
					SuggestActivity.this.firstVisibleItem = firstVisibleItem;
					SuggestActivity.this.visibleItemCount = visibleItemCount;
					SuggestActivity.this.totalItemCount = totalItemCount;
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// The next page loads only when the last row is on screen, scrolling has
					// stopped and the previous response set hasMore. page is advanced before the
					// request.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							if (hasMore) {
								page += 1;
								loadSuggestList();
							}
						}
					}
				}
			});
		} else {
			findViewById(ViewIds.rl_activity_suggest_list_none).setVisibility(View.VISIBLE);
		}
		writeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SuggestActivity.this, SuggestWriteActivity.class);
				startActivity(i);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserPrefs.isLoginState(this)) {
			// email must be set here before loadSuggestList, because the request reads it from
			// this field.
			email = UserPrefs.getEmail(SuggestActivity.this);

			// Coming back from the write or detail screen reloads from page 1, so new or newly
			// answered posts appear.
			if (adapter != null) {
				page = 1;
				suggestItems.clear();
			}
			loadSuggestList();
			writeButton.setVisibility(View.VISIBLE);
		} else {
			AlertDialogHelper.show(SuggestActivity.this, "건의신고하기", "회원가입을 해야 건의신고하기 목록을 볼수 있습니다.", "회원가입 하기",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(SuggestActivity.this, RegisterMemberActivity.class);
							startActivity(i);
							AlertDialogHelper.dismiss();
						}
					});
			writeButton.setVisibility(View.VISIBLE);
		}
	}
}
