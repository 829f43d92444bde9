/*
 * Shows one suggestion or report post and its answer, fetched by the idx passed in the intent.
 * onCreate binds the views and starts loadSuggestDetail. Its callback fills in the post's type,
 * date and text and, when an answer exists, the answer's date and HTML in a WebView. A tapped link
 * in the answer goes to UrlRouter, and when routing returns 0 the screen ends with result 9, which
 * makes the list screen close as well.
 */
package start.FoodTime.activity.setting.suggest;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.LoadingDialog;
import app.util.UrlRouter;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.api2.ServerApi;

import http.ResponseCallback;

import start.FoodTime.object.UserPrefs;

import java.net.URLDecoder;
import java.text.ParseException;

import org.json.JSONObject;

public class SuggestAnswerDetailActivity extends BaseToolbarActivity {

	private final String tag = SuggestAnswerDetailActivity.class.getSimpleName();

	/**
	 * 글의 종류(건의하기, 신고하기) 표시하는 TextView
	 */
	private TextView sectionView;

	/**
	 * 글 날짜 TextView
	 */
	private TextView dateView;

	/**
	 * 답변 완료 여부 표시하는 ImageView
	 */
	private ImageView resultImage;

	/**
	 * 글 내용 TextView
	 */
	private TextView contentView;

	/**
	 * 답변 화면
	 */
	private LinearLayout replyLayout;

	/**
	 * 답변 날짜 TextView
	 */
	private TextView replyDateView;

	/**
	 * 답변 내용 WebView
	 */
	private WebView contentWebView;

	public SuggestAnswerDetailActivity() {
		super();
		sectionView = null;
		dateView = null;
		resultImage = null;
		contentView = null;
		replyLayout = null;
		replyDateView = null;
		contentWebView = null;
	}

	/**
	 * 서버로 부터 해당 글 상세 정보를 받아오는 메소드
	 */
	private void loadSuggestDetail(int idx) {
		// The loading dialog is dismissed at the start of every callback, whatever the status
		// code.
		LoadingDialog.show(this);
		ServerApi.getSuggestDetail(UserPrefs.getEmail(this), idx, new ResponseCallback() {

			@Override
			public void onResponse(int statusCode, String responseString) {
				LoadingDialog.dismiss();
				if (statusCode == 200) {
					try {
						JSONObject data = new JSONObject(responseString);

						// The post text is URL-decoded, then its angle brackets are escaped before
						// newlines become <br>. This way Html.fromHtml shows the user's text
						// literally while keeping its line breaks.
						String content = URLDecoder.decode(data.getString("contents"), "UTF-8");
						content = content.replace("<", "&lt;");
						content = content.replace(">", "&gt;");
						content = content.replace("\n", "<br>");
						contentView.setText(Html.fromHtml(content));

						String date = null;
						try {
							// If the date fails to parse, date stays null and the date view shows
							// no text.
							date = AppUtils.getShortDatTeimString(data.getString("date"));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						dateView.setText(date);

						// A reportType of 0 is shown as a suggestion, and any other value as a
						// report.
						if (data.getInt("reportType") == 0) {
							sectionView.setText("건의하기");
						} else {
							sectionView.setText("신고하기");
						}

						// A non-empty replycontents marks the post as answered: the reply panel is
						// shown and the answered image is set. Otherwise the panel is hidden.
						if (!TextUtils.isEmpty(data.getString("replycontents"))) {
							// Unlike the post text, the reply is not escaped, so its markup and
							// links render in the WebView after the inline style prefix.
							String reply = URLDecoder.decode(data.getString("replycontents"), "UTF-8");
							reply = reply.replaceAll("\n", "<br>");

							contentWebView
									.loadDataWithBaseURL(
											null,
											"<meta charset=\"utf-8\"><style>body{margin-left:20px;margin-right:20px;color:#545555} a{text-decoration:none;color:#545555}</style>"
													+ reply, "text/html;charset=UTF-8", "UTF-8", null);

							String replyDate = null;
							try {
								replyDate = AppUtils.getShortDatTeimString(data.getString("replydate"));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							replyDateView.setText(replyDate);

							replyLayout.setVisibility(View.VISIBLE);

							resultImage.setImageResource(DrawableIds.setting_btn_answer_p);
						} else {
							replyLayout.setVisibility(View.GONE);

							resultImage.setImageResource(DrawableIds.setting_btn_answer_n);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.activity_suggest_answer_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("건의·신고하기");
		sectionView = (TextView) findViewById(ViewIds.tv_activity_answer_detail_suggest_section);
		dateView = (TextView) findViewById(ViewIds.tv_activity_answer_detail_suggest_date);
		resultImage = (ImageView) findViewById(ViewIds.img_activity_answet_detaul_result);
		contentView = (TextView) findViewById(ViewIds.tv_activity_answer_detail_suggest_content);
		replyLayout = (LinearLayout) findViewById(ViewIds.ll_activity_suggest_answer_detail_reply);
		replyDateView = (TextView) findViewById(ViewIds.tv_activity_answer_detail_date);
		contentWebView = (WebView) findViewById(ViewIds.tv_activity_answer_detail_content);

		// A missing idx extra falls back to 0, which is still sent to the server.
		int idx = getIntent().getIntExtra("idx", 0);
		loadSuggestDetail(idx);

		contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		contentWebView.getSettings().setJavaScriptEnabled(false);
		contentWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (0 == UrlRouter.parseURI(SuggestAnswerDetailActivity.this, url)) {
					SuggestAnswerDetailActivity.this.setResult(9);
					SuggestAnswerDetailActivity.this.finish();
				}
				// Returning true for every URL stops the WebView from navigating by itself, so
				// links act only through UrlRouter.
				return true;
			}
		});
	}
}
