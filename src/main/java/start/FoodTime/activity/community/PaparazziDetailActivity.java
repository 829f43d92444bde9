/*
 * Shows one community photo article with its reply thread, and lets a signed-in user like it, post
 * comments, reply to top-level comments, and edit or delete replies. onCreate reads the article
 * index from the intent, binds the views and calls loadPaparazziDetail, which fetches the article
 * plus one page of replies. A page-1 response binds the article header through showArticle and
 * bindArticle, and each successful response appends ReplyItemView rows through renderReplies.
 * Scrolling to the bottom requests the next page while hasMore is set, and every post, edit,
 * delete or reply resets page to 1, clears the reply container and reloads. The counter fields are
 * filled by bindArticle and by like responses, then handed back through setResult in
 * onBackPressed.
 */
package start.FoodTime.activity.community;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;

import app.util.LoadingDialog;
import app.util.BadWordFilter;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.DateUtils;
import app.util.ServerConfig;

import app.resource.DrawableIds;
import app.resource.ViewIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.BaseToolbarActivity;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.CommunityApi;

import http.ResponseCallback;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import school2.Reply;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.UserPrefs;

public class PaparazziDetailActivity extends BaseToolbarActivity {

    /**
     * Counters mirrored from the server. A myLikeFlag of 1 means the viewer has liked the article,
     * which is the value that selects the "like on" icon. All four stay 0 until a page-1 response
     * binds the article.
     */
    private int viewCount;
    private int replyCount;
    private int likeCount;
    private int myLikeFlag;

    /**
     * Taken from the launching intent, defaulting to 0 when the extra is missing. It is sent with
     * every detail, like, comment and reply request.
     */
    private int articleIdx = 0;

    private NestedScrollView scrollView;
    private View footerView;
    /**
     * Replies are requested 20 at a time, and page is 1-based. The scroll listener adds one to
     * page per trigger, and any change to the thread puts it back to 1.
     */
    private final int pageSize = 20;
    private int page = 1;

    private ImageView profileImage = null;
    private TextView nicknameView = null;
    private TextView dateView = null;
    private TextView infoView = null;
    private ImageView contentImage = null;
    private ImageButton likeButton = null;
    private TextView likeCountView = null;
    private TextView viewCountView = null;
    private TextView replyCountView = null;
    private EditText commentInput = null;
    private Button commentButton = null;
    private LinearLayout replyContainer = null;

    /**
     * Both values are read from UserPrefs once in onCreate. userIdx decides which reply rows get
     * an edit button, and an authType of 9 shows the remove button on other users' replies.
     */
    private int userIdx = 0;
    private int authType = 0;

    /**
     * Holds only the replies of the page being rendered. loadPaparazziDetail clears it before
     * every request, so it never collects replies across pages.
     */
    private List<Reply> replyList = new ArrayList<>();
    /**
     * Gates the scroll listener. It is cleared before a next-page request so that repeated
     * bottom-of-scroll events during one request don't start extra loads, and the response sets it
     * again.
     */
    private boolean hasMore = false;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_paparazzi_detail;
    }

    @Override
    public void onBackPressed() {
        // Returns the latest counters to the calling activity under these extra keys. The values
        // are whatever bindArticle or the last successful like response stored, or 0 if the detail
        // never loaded.
        Intent intent = new Intent();
        intent.putExtra("viewcount", viewCount);
        intent.putExtra("replycount", replyCount);
        intent.putExtra("likecount", likeCount);
        intent.putExtra("myLikeFlag", myLikeFlag);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The runtime class name is mapped to an analytics screen name for the screen-view hit
        // below.
        String CLASS = getLocalClassName();

        // tracker
        Tracker tracker = ((GlobalApplication) getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(CLASS));
        tracker.send(new ScreenViewBuilder().build());

        // titleView belongs to BaseToolbarActivity and is ready once super.onCreate has run with
        // the layout from getLayoutResId.
        titleView.setText("글보기");

        userIdx = UserPrefs.getUserIdx(this);
        authType = UserPrefs.getAuthType(this);

        // A missing extra gives 0, which is then sent to the server unchanged.
        articleIdx = getIntent().getIntExtra(CommunityArticle.IDX_KEY, 0);

        profileImage = (ImageView) findViewById(ViewIds.img_activity_community_detail_profile);
        nicknameView = (TextView) findViewById(ViewIds.tv_activity_community_detail_nickname);
        dateView = (TextView) findViewById(ViewIds.tv_activity_community_detail_date);
        contentImage = (ImageView) findViewById(ViewIds.img_activity_community_detail_contents);
        infoView = (TextView) findViewById(ViewIds.tb_activity_community_detail_info);
        viewCountView = (TextView) findViewById(ViewIds.tv_activity_community_detail_viewcount);
        likeCountView = (TextView) findViewById(ViewIds.tv_activity_community_detail_likecount);
        likeButton = (ImageButton) findViewById(ViewIds.btn_activity_community_detail_likecount);
        replyCountView = (TextView) findViewById(ViewIds.tv_activity_community_detail_replycount);
        replyContainer = (LinearLayout) findViewById(ViewIds.ll_activity_community_detail_reply);
        commentInput = (EditText) findViewById(ViewIds.etx_activity_community_detail_comment);
        commentButton = (Button) findViewById(ViewIds.btn_activity_community_detail_comment);

        // footer view
        footerView = findViewById(ViewIds.footer);

        scrollView = (NestedScrollView) findViewById(ViewIds.sv_activity_community_detail);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // i1 is the new vertical scroll offset, and the bottom is reached when it equals
                // the content height minus the viewport height. For example, content 3000 px tall
                // in a 1200 px viewport triggers at an offset of exactly 1800.
                if (i1 == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {

                    if (hasMore) {
                        // hasMore is cleared before page is incremented so that one bottom hit
                        // loads exactly one more page. The response decides whether loading may
                        // continue.
                        hasMore = false;
                        page = page + 1;
                        loadPaparazziDetail();
                    }
                }
            }
        });

        // Initial load of page 1, which shows the loading dialog and binds the article header.
        loadPaparazziDetail();

        // 키보드 인셋 적용
        AppUtils.setKeyboardInsets(findViewById(android.R.id.content));
    }

    /**
     * Fills the header from the article JSON and attaches the like and comment listeners. It runs
     * on every page-1 response, so reloads replace the earlier listeners. A missing key or a date
     * shorter than ten characters throws; the exception is caught and logged, and the views after
     * that point stay unset.
     */
    private void bindArticle(JSONObject jsonObject)
    {
        try {
            nicknameView.setText(AppUtils.replaceString(jsonObject.getString("nickname")));

            String articleDate = jsonObject.getString("date");
            dateView.setText(articleDate);
            // Takes characters 2-3, 5-6 and 8-9 of the date. For a value laid out as yyyy-MM-dd
            // this gives a two-digit year.month.day, followed by the school name and food type,
            // all separated by bars.
            StringBuilder textBuilder = new StringBuilder()
                    .append(articleDate.substring(2, 4)).append(".")
                    .append(articleDate.substring(5,7)).append(".")
                    .append(articleDate.substring(8,10)).append(" | ")
                    .append(jsonObject.getString("schoolName")).append(" | ")
                    .append(jsonObject.getString("foodType"));
            infoView.setText(textBuilder.toString());

            // profile image
            String imageUrl = jsonObject.getString("profileimage");
            // An empty profile URL falls back to a default character image in the server's file
            // directory. The result is drawn with a circular crop.
            if (TextUtils.isEmpty(imageUrl)) {
                ServerConfig config = new ServerConfig();
                imageUrl = config.getServer_file_dir() + "/character_01.png";
            }
            Glide.with(this)
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);

            // contents image
            imageUrl = jsonObject.getString("imageUrl");
            Glide.with(this)
                    .load(imageUrl)
                    .into(contentImage);

            // The view count gets a label prefix and thousands separators. The like and reply
            // counts below get only the separators.
            StringBuilder valueBuilder = new StringBuilder()
                    .append("조회 ").append(AppUtils.toThousandComma(jsonObject.getInt("viewcount")));
            viewCountView.setText(valueBuilder.toString());

            likeCountView.setText(AppUtils.toThousandComma(jsonObject.getInt("likecount")));
            replyCountView.setText(AppUtils.toThousandComma(jsonObject.getInt("replycount")));

            // The raw integers are kept for the result that onBackPressed returns, separate from
            // the formatted text.
            viewCount = jsonObject.getInt("viewcount");
            replyCount = jsonObject.getInt("replycount");
            likeCount = jsonObject.getInt("likecount");
            // This local shadows the field of the same name; it drives the icon choice and is then
            // copied into the field.
            int myLikeFlag = jsonObject.getInt("myLikeFlag");
            if (myLikeFlag == 1) {
                likeButton.setImageResource(DrawableIds.common_ic_like_on);
            } else {
                likeButton.setImageResource(DrawableIds.common_ic_like_off);
            }
            this.myLikeFlag = myLikeFlag;
            // The tag carries the current like state, and the click handler reads it to work out
            // which state to request next.
            likeButton.setTag(myLikeFlag);

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gate shared with the comment and reply buttons: a null email opens the join
                    // dialog, and a logged-out user gets the login dialog.
                    String email = UserPrefs.getEmail(PaparazziDetailActivity.this);
                    if (email == null) {
                        showJoinDialog(StringRes.alert_join_only);
                    } else if (!UserPrefs.isLoginState(PaparazziDetailActivity.this)) {
                        showLoginDialog(StringRes.alert_login_only);
                    } else {
                        // Toggle: 1 becomes 0, and any other value becomes 1. The result is the
                        // state sent to the server.
                        int flag = (int) view.getTag();
                        if (flag == 1) {
                            flag = 0;
                        } else {
                            flag = 1;
                        }

                        final int _flag = flag;

                        // The icon, tag and counters change only after the server answers with
                        // error 0. Any failure shows a toast and leaves the previous state
                        // untouched, so the next tap asks for the same change again.
                        CommunityApi.paparazziLike(articleIdx, userIdx, flag, new ResponseCallback() {
                            @Override
                            public void onResponse(int code, String body) {

                                if (code == HttpURLConnection.HTTP_OK) {
                                    try {
                                        JSONObject json = new JSONObject(body);
                                        int error = json.getInt("error");
                                        if (error == 0) {
                                            // The server's likeCount string is shown as received.
                                            likeCountView.setText(json.getString("likeCount"));
                                            if (_flag == 1) {
                                                likeButton.setImageResource(DrawableIds.common_ic_like_on);
                                                view.setTag(_flag);
                                            } else {
                                                likeButton.setImageResource(DrawableIds.common_ic_like_off);
                                                view.setTag(_flag);
                                            }
                                            // Records the confirmed count and state so that
                                            // onBackPressed reports them.
                                            setLikeCount(json.getInt("likeCount"));
                                            setMyLikeFlag(_flag);
                                        } else {
                                            Toast.makeText(PaparazziDetailActivity.this, "좋아요 선택이 실패하였습니다.", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(PaparazziDetailActivity.this, "좋아요 선택이 실패하였습니다.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PaparazziDetailActivity.this, "좋아요 선택이 실패하였습니다.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String email = UserPrefs.getEmail(PaparazziDetailActivity.this);
                    if (email == null) {
                        showJoinDialog(StringRes.alert_join_only_reply);
                    } else if (!UserPrefs.isLoginState(PaparazziDetailActivity.this)) {
                        showLoginDialog(StringRes.alert_login_only_reply);
                    } else {
                        // The trimmed text is used only for the emptiness check. The bad-word
                        // filter and the message that is sent both use the untrimmed input.
                        String content = commentInput.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(PaparazziDetailActivity.this, "댓글 내용을 입력하세요.", Toast.LENGTH_SHORT).show();
                            commentInput.requestFocus();
                            return;
                        } else {
                            // 금지어 체크
                            BadWordFilter filter = new BadWordFilter();
                            // A non-empty return value is treated as the offending word: it is
                            // quoted in the toast and the post is blocked.
                            String badword = filter.Filter(commentInput.getText().toString(), PaparazziDetailActivity.this);
                            if (!badword.equals("")) {
                                Toast.makeText(PaparazziDetailActivity.this, "'" + badword + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
                                commentInput.requestFocus();
                                return;
                            }
                        }
                        // The dialog is dismissed first thing in the callback, whatever the
                        // outcome.
                        LoadingDialog.show(PaparazziDetailActivity.this);
                        String message = commentInput.getText().toString();

                        CommunityApi.addPaparazziComment(articleIdx, message, 0, userIdx, new ResponseCallback() {
                            @Override
                            public void onResponse(int code, String body) {
                                LoadingDialog.dismiss();
                                if (code == HttpURLConnection.HTTP_OK) {
                                    try {
                                        JSONObject json = new JSONObject(body);
                                        int error = json.getInt("error");
                                        if (error == 0) {
                                            // Success reloads the thread from page 1. The
                                            // container is cleared first because addReplyViews
                                            // only appends, so keeping the old rows would
                                            // duplicate them.
                                            page = 1;
                                            replyContainer.removeAllViews();
                                            loadPaparazziDetail();
                                            commentInput.setText("");
                                        } else {
                                            // On a server-reported error the input is cleared as
                                            // well. On a parse or HTTP failure the typed text is
                                            // kept.
                                            DialogUtils.show(PaparazziDetailActivity.this, "댓글 작성 실패");
                                            commentInput.setText("");
                                        }
                                    } catch (JSONException e) {
                                        DialogUtils.show(PaparazziDetailActivity.this, "댓글 작성 실패");
                                    }
                                } else {
                                    DialogUtils.show(PaparazziDetailActivity.this, "댓글 작성 실패");
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding ends up here, after whatever views were already set.
            Log.e("PaparazziDetail", "displayCommunityArticle = e " + e.toString());
        }
    }

    /**
     * A non-static inner view, so each row reads the activity's userIdx, authType, page and
     * replyContainer directly. It inflates one reply row and recursively builds rows for that
     * reply's child replies inside itself.
     */
    class ReplyItemView extends LinearLayout {

        public ReplyItemView(Context context, int articleIdx, List<Reply> replyList, Reply reply) {
            super(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(LayoutIds.community_reply_item, this);

            // Top-level replies (level 0) show the add-reply button and hide the nested-reply
            // marker. Deeper replies do the reverse, so new replies can only be started from
            // level-0 rows.
            if (reply.getReplyLevel() == 0) {
                findViewById(ViewIds.icReReply).setVisibility(View.GONE);
                findViewById(ViewIds.btnCommentAddComment).setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.icReReply).setVisibility(View.VISIBLE);
                findViewById(ViewIds.btnCommentAddComment).setVisibility(View.GONE);
            }
            TextView nickname = (TextView) findViewById(ViewIds.tvCommentNickname);
            nickname.setText(AppUtils.replaceString(reply.getNickName()));

            TextView dateView = (TextView) findViewById(ViewIds.tvCommentTime);
            dateView.setText(DateUtils.getPostTime(reply.getDate()));

            TextView contentView = (TextView) findViewById(ViewIds.tvCommentContent);
            try {
                // Contents arrive URL-encoded as UTF-8. If decoding fails, the exception is
                // swallowed and the text view keeps what the layout inflated.
                contentView.setText(AppUtils.replaceString(URLDecoder.decode(reply.getContents(), "UTF-8")));
            } catch (Exception e) {
            }

            int replyUserIdx = reply.getWriteridx();
            // For other users' replies the edit button is always hidden. The remove button appears
            // only for authType 9, and the delete request then carries the viewer's userIdx.
            if (userIdx != replyUserIdx) {
                findViewById(ViewIds.btnCommentEdit).setVisibility(View.GONE);
                if (authType != 9) {
                    findViewById(ViewIds.btnCommentRemove).setVisibility(View.GONE);
                } else {
                    findViewById(ViewIds.btnCommentRemove).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.btnCommentRemove).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtils.show(PaparazziDetailActivity.this,
                                    "정말로 삭제하시겠습니까?",
                                    "네",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            LoadingDialog.show(PaparazziDetailActivity.this);
                                            // On error 0 the thread reloads from page 1. A
                                            // non-zero error or unparsable JSON is ignored without
                                            // a message, and only a non-200 status shows the
                                            // failure dialog.
                                            CommunityApi.deletePaparazziReply(reply.getIdx(), userIdx, new ResponseCallback() {
                                                @Override
                                                public void onResponse(int code, String body) {
                                                    LoadingDialog.dismiss();
                                                    if (code == HttpURLConnection.HTTP_OK) {
                                                        try {
                                                            JSONObject json = new JSONObject(body);
                                                            int error = json.getInt("error");
                                                            if (error == 0) {
                                                                // 정상 삭제
                                                                page = 1;
                                                                replyContainer.removeAllViews();
                                                                loadPaparazziDetail();
                                                            }
                                                        } catch (JSONException e) {
                                                        }
                                                    } else {
                                                        DialogUtils.show(PaparazziDetailActivity.this, "댓글 삭제 실패.");
                                                    }
                                                }
                                            });
                                            // The confirm dialog closes as soon as the request is
                                            // issued, without waiting for the response.
                                            dialogInterface.dismiss();
                                        }
                                    },
                                    "아니오",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }
                            );
                        }
                    });
                }
            } else {
                // For the viewer's own replies, edit and remove keep their inflated visibility and
                // both get handlers.
                findViewById(ViewIds.btnCommentEdit).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit dialog receives the reply; on success the thread reloads from
                        // page 1, because the edited row is rebuilt rather than updated in place.
                        CommunityCommentEditDialog dialog = new CommunityCommentEditDialog(PaparazziDetailActivity.this, reply, false, new CommunityCommentEditDialog.ResultListener() {
                            @Override
                            public void onSuccess(Reply reply) {
                                page = 1;
                                replyContainer.removeAllViews();
                                loadPaparazziDetail();
                            }
                        });
                        dialog.show();
                    }
                });
                // Same confirm-then-delete flow as the authType 9 branch, with the same handling
                // of errors and dismissal.
                findViewById(ViewIds.btnCommentRemove).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.show(PaparazziDetailActivity.this,
                                "정말로 삭제하시겠습니까?",
                                "네",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        LoadingDialog.show(PaparazziDetailActivity.this);
                                        CommunityApi.deletePaparazziReply(reply.getIdx(), userIdx, new ResponseCallback() {
                                            @Override
                                            public void onResponse(int code, String body) {
                                                LoadingDialog.dismiss();
                                                if (code == HttpURLConnection.HTTP_OK) {
                                                    try {
                                                        JSONObject json = new JSONObject(body);
                                                        int error = json.getInt("error");
                                                        if (error == 0) {
                                                            // 정상 삭제
                                                            page = 1;
                                                            replyContainer.removeAllViews();
                                                            loadPaparazziDetail();
                                                        }
                                                    } catch (JSONException e) {
                                                    }
                                                } else {
                                                    DialogUtils.show(PaparazziDetailActivity.this, "댓글 삭제 실패.");
                                                }
                                            }
                                        });
                                        dialogInterface.dismiss();
                                    }
                                },
                                "아니오",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }
                        );
                    }
                });
            }

            // The listener is attached on every row, but the button is only visible on level-0
            // rows. It uses the same join and login gate as the like button.
            findViewById(ViewIds.btnCommentAddComment).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String email = UserPrefs.getEmail(PaparazziDetailActivity.this);
                    if (email == null) {
                        showJoinDialog(StringRes.alert_join_only_reply);
                    } else if (!UserPrefs.isLoginState(PaparazziDetailActivity.this)) {
                        showLoginDialog(StringRes.alert_login_only_reply);
                    } else {
                        // The write dialog gets the parent reply as its target, and a successful
                        // post reloads the thread from page 1.
                        CommunityCommentWriteDialog commentDialog = new CommunityCommentWriteDialog(
                                PaparazziDetailActivity.this,
                                PaparazziDetailActivity.this.articleIdx,
                                reply,
                                userIdx,
                                false,
                                new CommunityCommentWriteDialog.WriteResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        page = 1;
                                        replyContainer.removeAllViews();
                                        loadPaparazziDetail();
                                    }
                                });
                        commentDialog.show();
                    }
                }
            });

            // Each child reply becomes another ReplyItemView inside this row's reply layout, and
            // those children repeat the same step, so the nesting depth follows the data.
            if (reply.getReReply() != null && reply.getReReply().size() > 0) {
                LinearLayout replyLayout = (LinearLayout) findViewById(ViewIds.layoutReply);
                List<Reply> replyList2 = reply.getReReply();
                for (Reply reply2 : replyList2) {
                    ReplyItemView itemView = new ReplyItemView(context, PaparazziDetailActivity.this.articleIdx, reply.getReReply(), reply2);
                    replyLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * Appends one row per reply in the current page and never clears the container. Callers that
     * restart at page 1 must call removeAllViews first.
     */
    private void addReplyViews() {
        if (replyList.size() > 0) {
            for (int i = 0; i < replyList.size(); i++) {
                ReplyItemView itemView = new ReplyItemView(this, articleIdx, replyList, replyList.get(i));
                replyContainer.addView(itemView);
            }
        }
    }

    /**
     * replyList is cleared here so that it holds only the page about to arrive. Page 1 blocks with
     * LoadingDialog, and later pages show only the footer.
     */
    private void loadPaparazziDetail() {
        replyList.clear();
        if (page == 1) {
            LoadingDialog.show(this);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        CommunityApi.getPaparazziDetail(articleIdx, userIdx, page, pageSize, new ResponseCallback() {
            @Override
            public void onResponse(int code, String body) {
                // Hides the indicator that matches the page requested, before the status is
                // checked, so the indicator never stays up after a response.
                if (page == 1) {
                    LoadingDialog.dismiss();
                } else {
                    footerView.setVisibility(View.GONE);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // The article is element 0 of "contents". Its replycount drives paging on
                        // every page, not only the first.
                        JSONArray contetns = json.getJSONArray("contents");
                        JSONObject articleItem = contetns.getJSONObject(0);
                        int articleReplyCount = articleItem.getInt("replycount");
                        // The header is bound only on page 1, so scrolling for more replies
                        // doesn't rebind views or reattach listeners.
                        if (page == 1)
                            showArticle(articleItem);

                        JSONArray replies = json.getJSONArray("reply");
                        for (int i = 0; i < replies.length(); i++) {
                            try {
                                JSONObject replyJson = replies.getJSONObject(i);
                                // A reply that fails to parse is skipped without stopping the
                                // others.
                                Reply reply = Reply.parseReply(replyJson);
                                replyList.add(reply);
                            } catch (Exception e) {
                            }
                        }
                        // Compares the total reply count with the replies requested so far. With
                        // 45 replies, page 1 gives 2.25 and page 2 gives 1.125, so loading
                        // continues, while page 3 gives 0.75 and stops. With exactly 40 replies,
                        // page 2 gives 1.0, which also stops.
                        float q = (float) ((float) articleReplyCount / (float) (page * pageSize));
                        if (q > 1.0f) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // Appends the page just parsed below any rows already in the container.
                        renderReplies();
                    } catch (Exception e) {
                        // On a non-200 status or a parse failure nothing is rendered, and hasMore
                        // keeps whatever value it had before the request.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 회원 가입 / 로그인 안내 다이얼로그 관련 함수
    private static void dismissJoinDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens registration on top of this screen without finishing it, so pressing back returns
     * here.
     */
    private void goToRegister(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(this, RegisterMemberActivity.class);
        this.startActivity(intent);
    }

    private static void dismissLoginDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void goToLogin(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
    }

    /**
     * Takes a string resource id for the prompt. The first button only dismisses the dialog, and
     * the second opens registration.
     */
    private void showJoinDialog(int message) {
        DialogUtils.show(this, getString(message),
                getString(StringRes.join_cancel),
                (dialog, which) -> dismissJoinDialog(dialog, which),
                getString(StringRes.alert_join),
                (dialog, which) -> goToRegister(dialog, which)
        );
    }

    /**
     * Same layout as showJoinDialog, but the second button opens the login screen instead.
     */
    private void showLoginDialog(int message) {
        DialogUtils.show(this, getString(message),
                getString(StringRes.join_cancel),
                (dialog, which) -> dismissLoginDialog(dialog, which),
                getString(StringRes.alert_login),
                (dialog, which) -> goToLogin(dialog, which)
        );
    }

    /**
     * Thin wrapper over addReplyViews, called once per successful detail response.
     */
    private void renderReplies() {
        addReplyViews();
    }

    /**
     * Thin wrapper over bindArticle, called only for page-1 responses.
     */
    private void showArticle(JSONObject articleItem)
    {
        bindArticle(articleItem);
    }

    /**
     * Updates the value that onBackPressed returns. Called only after a confirmed like toggle.
     */
    private void setLikeCount(int value) {
        likeCount = value;
    }

    /**
     * Stores the confirmed like state, 0 or 1, that onBackPressed returns.
     */
    private void setMyLikeFlag(int value) {
        myLikeFlag = value;
    }
}
