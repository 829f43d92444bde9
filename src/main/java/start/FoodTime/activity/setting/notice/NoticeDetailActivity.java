/*
 * Loads one notice by the idx extra from the launching intent and shows its title, date, HTML body
 * and optional image. Link taps in the body go through UrlRouter instead of the WebView, and a
 * routing result of 0 closes the screen with result 9. Going back returns RESULT_OK with the
 * original intent, whose idx lets NoticeActivity mark the row.
 */
package start.FoodTime.activity.setting.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.util.AppUtils;
import app.util.UrlRouter;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ServerApi;

import http.ResponseCallback;

import start.FoodTime.object.UserPrefs;

/**
 * 설정 > 공지사항 > 상세
 */
public class NoticeDetailActivity extends BaseToolbarActivity {
	
	private final String tag = NoticeDetailActivity.class.getSimpleName();
	
	private TextView titleView2 = null;
	
	private TextView dateView = null;
	
	private WebView contentsView = null;
		
	private ImageView imageView = null;
	
	private void loadNoticeDetail(int idx) {
		ServerApi.getNoticeDetail(idx, UserPrefs.getUserIdx(this), new ResponseCallback() {
			
			@Override
			public void onResponse(int code, String response) {
				if (code == 200) {
					try {
						JSONObject json = new JSONObject(response);
						
						String title = json.getString("title");
						title = AppUtils.replaceString(title);
						titleView2.setText(title);
						
						String date = json.getString("date");
						String dateStr = null;
						try {
							// If the date cannot be parsed the stack trace is printed and dateStr
							// stays null when handed to the view.
							dateStr = AppUtils.getDateTimeString(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						dateView.setText(dateStr);
						
						String contents = json.getString("contents");
						if (contents != null && !TextUtils.isEmpty(contents)) {
							contents = json.getString("contents");
							contents = AppUtils.replaceString(contents);
							// Newlines become <br> so line breaks survive HTML rendering; the
							// prepended style block sets margins and text colour.
							contents = contents.replaceAll("\n", "<br>");
							
							contentsView.loadDataWithBaseURL(null,
									"<meta charset=\"utf-8\"><style>body{margin-left:20px;margin-right:20px;color:#545555} a{text-decoration:none;color:#545555}</style>"
									+ contents, "text/html;charset=UTF-8", "UTF-8", null);
						}
						
						String imageUrl = json.getString("imageUrl");
						if (!TextUtils.isEmpty(imageUrl) && imageUrl != null) {
							// Glide is started only while the activity is alive, since the
							// response can arrive after it has been destroyed.
							if (imageView != null && !NoticeDetailActivity.this.isDestroyed()) {
								Glide.with(NoticeDetailActivity.this)
									.load(imageUrl)
									.into(imageView);
							}
						}
						
					} catch(JSONException e) {
						
					}
				}
			}
		});
	}
	
	@Override
	protected int getLayoutResId() {
		return LayoutIds.activity_noticedetail;
	}

	@Override
	public void onBackPressed() {
		// The result is set before super so it is in place when the activity finishes.
		setResult(Activity.RESULT_OK, getIntent());
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Title 설정
		titleView.setText("공지사항");
		
		titleView2 = (TextView)findViewById(ViewIds.tv_activity_noticedetail_title);
		dateView = (TextView)findViewById(ViewIds.tv_activity_noticedetail_date);
		contentsView = (WebView)findViewById(ViewIds.tv_activity_noticedetail_contents);
		imageView = (ImageView)findViewById(ViewIds.img_activity_noticedetail_contents);
		
		contentsView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript stays off, so the body is shown as static HTML.
		contentsView.getSettings().setJavaScriptEnabled(false);
		contentsView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 링크 처리 결과가 0이면 에러 결과로 화면을 닫음
				if (UrlRouter.parseURI(NoticeDetailActivity.this, url) == 0) {
					setResult(9);
					finish();
				}
				
				// Returning true for every URL keeps the WebView from navigating itself; UrlRouter
				// alone handles the link.
				return true;
			}
		});
		
		Intent intent = getIntent();
		// A missing idx becomes 0 and is still requested.
		int idx = intent.getIntExtra("idx", 0);	
		
		loadNoticeDetail(idx);
	}
	
}
