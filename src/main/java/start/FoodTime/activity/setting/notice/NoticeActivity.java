/*
 * Lists notices page by page, with optional keyword search, and opens NoticeDetailActivity for a
 * tapped item. Every load goes through loadNotices, which reads searchKeyword and pageNumber,
 * replaces the rows in notices on page 1 or appends to them on later pages, and then refills the
 * adapter from that list. A scroll listener requests the next page at the end of the list while
 * hasMore is set, and onActivityResult either closes the screen or marks the returned notice in
 * the adapter.
 */
package start.FoodTime.activity.setting.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.NoticeListAdapter;

import app.api2.ServerApi;

import http.ResponseCallback;

import school2.Notice;

import start.FoodTime.object.UserPrefs;

/**
 * 설정 > 공지사항
 */
public class NoticeActivity extends BaseToolbarActivity {
	
	private InputMethodManager inputMethodManager;
	
	/**
	 * Rows requested per page; also the divisor in the hasMore calculation.
	 */
	private final int pageSize = 20;
	
	private EditText searchEditText = null;
	
	private ImageButton searchButton = null;
	
	private ListView noticeList = null;
	
	private LinearLayout noResultLayout = null;

	
	/** ListView의 현재 맨위에 보이는 아이템 position */
	private int firstVisibleItem;
	
	/** 리스트뷰의 Footer */
	private View footer;

	/** ListView에 현재 보여지는 항목의 개수 */
	private int visibleItemCount;

	/** 어댑터에서 사용되는 데이터의 개수 */
	private int totalItemCount;
	
	/** 검색 조건 */
	private String searchKeyword = null;
	
	/**
	 * One-based; searching and clearing the search reset it to 1 so loadNotices drops earlier
	 * rows.
	 */
	private int pageNumber = 1;
	
	private NoticeListAdapter adapter = null;
	
	/**
	 * Accumulates every loaded page plus pinned notices; the adapter is rebuilt from it after each
	 * response.
	 */
	private List notices = new ArrayList<>();
	
	private Context activityContext = null;
	
	/**
	 * Set after each response; the scroll listener loads another page only while it is true.
	 */
	private boolean hasMore = false;
	
	@Override
	protected int getLayoutResId() {
		return LayoutIds.activity_notice;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 에러 처리 후
		if(resultCode == 9) {
			this.finish();
		}
		// 상세 화면 갔다가 오기
		else if(resultCode == Activity.RESULT_OK) {			
			// The detail screen returns its launch intent, so idx is the notice just viewed;
			// setNewYN marks that row.
			int idx = data.getIntExtra("idx", -1);
			
			if (idx > 0) {
				adapter.setNewYN(idx);
				adapter.notifyDataSetChanged();
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityContext = this;

		// Title 설정
		titleView.setText("공지사항");
		
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		searchEditText = (EditText)findViewById(ViewIds.etx_activity_notice_search);
		
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	
		        	searchKeyword = searchEditText.getText().toString();
					pageNumber = 1;
					
					loadNotices();
		        }
		        return true;
		    }
		});
		
		searchEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the field acts only while a keyword is active: it drops the search and
				// reloads page 1 of the full list.
				if (!TextUtils.isEmpty(searchKeyword)) {
					notices.clear();
					searchKeyword = "";
					searchEditText.setText("");
					pageNumber = 1;
					
					loadNotices();
				}		
			}
		});
		
		searchButton = (ImageButton)findViewById(ViewIds.btn_activity_notice_search);
		searchButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				searchKeyword = searchEditText.getText().toString();
				pageNumber = 1;
				
				loadNotices();
			}
		});
		
		noResultLayout = (LinearLayout)findViewById(ViewIds.ll_activity_notice_noresult);

		footer = findViewById(ViewIds.footer);
		
		noticeList = (ListView)findViewById(ViewIds.lv_acivity_notice_list);
		
		adapter = new NoticeListAdapter(this);
		noticeList.setAdapter(adapter);
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Notice notice = (Notice)adapter.getItem(position);
				
				int idx = notice.getIdx();
				
				Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
				intent.putExtra("idx", idx);
				
				startActivityForResult(intent, 0);				
			}
		});
		
		// 페이징 처리
		noticeList.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Uses the positions cached by onScroll; the last row must be visible, scrolling
				// must have stopped and hasMore be true before the page number advances.
				if(firstVisibleItem + visibleItemCount == totalItemCount) {		// 리스트의 맨 끝으로 스크롤 되었을 때				
					if (scrollState == SCROLL_STATE_IDLE && hasMore) {		// 스크롤 멈추었을 때, 더 읽어올 아이템이 있을 때 추가로 읽어옴
						pageNumber += 1;
												
						loadNotices();
					}
				}
			}
			
			@Override
			public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				NoticeActivity.this.firstVisibleItem = firstVisibleItem;
				NoticeActivity.this.visibleItemCount = visibleItemCount;
				NoticeActivity.this.totalItemCount = totalItemCount;
			}		
		});
		
		// With no network only a toast is shown, and nothing loads until the user searches.
		if(!AppUtils.isOnline(this)) {
			Toast.makeText(this, getResources().getString(StringRes.connect_network), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// loadNotices calls equals on searchKeyword, so it must not be null here.
		searchKeyword = "";
		loadNotices();
	}
	
	private void loadNotices() {
		// The footer shows while a request is in flight and is hidden again once the callback
		// runs.
		footer.setVisibility(View.VISIBLE);
		
		ServerApi.getNoticeList(searchKeyword, UserPrefs.getUserIdx(this), pageNumber, pageSize, new ResponseCallback() {
			
			@Override
			public void onResponse(int code, String response) {
				if (code == 200) {
					try {
						JSONObject json = new JSONObject(response);
						
						json.getInt("count");
						int totalCount = json.getInt("totalCount");
						
						JSONArray topNoticeArray = json.getJSONArray("noticeTop");
						JSONArray noticeArray = json.getJSONArray("notice");
						
						if (pageNumber == 1) {
							notices.clear();
						}
						
						// Pinned notices come first and only on page 1 of an unfiltered list, with
						// topKey set to their own idx; regular rows get topKey 0.
						if (pageNumber == 1 && searchKeyword.equals("") && topNoticeArray != null && topNoticeArray.length() > 0) {
							for (int i = 0; i < topNoticeArray.length(); i++) {
								JSONObject topNotice = topNoticeArray.getJSONObject(i);
								
								Notice notice = new Notice();
								notice.setIdx(topNotice.getInt("idx"));
								notice.setTitle(topNotice.getString("title"));
								notice.setDate(topNotice.getString("date"));
								notice.setTopKey(topNotice.getInt("idx")); 
								notice.setNew_yn(topNotice.getString("new_yn"));
								notices.add(notice);
							}
						}	
						
						for (int i = 0; i < noticeArray.length(); i++) {
							JSONObject noticeJsonObject = noticeArray.getJSONObject(i);
							
							Notice notice = new Notice();
							notice.setIdx(noticeJsonObject.getInt("idx"));
							notice.setTitle(noticeJsonObject.getString("title"));
							notice.setDate(noticeJsonObject.getString("date"));
							notice.setNew_yn(noticeJsonObject.getString("new_yn"));
							notice.setTopKey(0); 
							notices.add(notice);
							
						}	
						
						// Compares the total with the rows covered so far. Example: totalCount 45
						// gives 45/20 = 2.25 on page 1 and 45/40 = 1.125 on page 2, so more loads;
						// page 3 gives 0.75 and stops. With exactly 40, page 2 gives 1.0, which is
						// not above 1.
						float pages = (float)totalCount / (pageNumber * pageSize);
						hasMore = pages > 1;
						
						// The adapter is emptied and refilled with the whole accumulated list, not
						// just the new page.
						adapter.clear();
						
						for (int i = 0; i < notices.size(); i++) {
							Notice notice = (Notice)notices.get(i);
							
							adapter.add(notice);
						}
						
						if (adapter.getCount() > 0) {
							adapter.notifyDataSetChanged();
						}
						
						inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
						
					} catch (JSONException e){
						
						// A parse failure on the first page is reported as no results; failures on
						// later pages are silent.
						if (pageNumber == 1) {
							Toast.makeText(activityContext, "검색결과가 없습니다.", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				footer.setVisibility(View.GONE);
			}
		});
	}
	
}
