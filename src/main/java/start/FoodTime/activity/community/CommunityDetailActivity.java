/*
 * Shows one community article with its poll, like count and paged comment thread, and lets the
 * reader vote, like, report, comment, reply, edit or delete. onCreate binds the views and calls
 * loadArticle. loadArticle fetches the article plus one page of replies through CommunityApi; page
 * 1 also runs bindArticle, and every page appends ReplyViews through renderReplies. The page,
 * replies, hasMoreReplies and replyContainer fields are shared by the scroll listener, the reply
 * dialogs and the delete callbacks. Each of these refreshes the same way: set page back to 1,
 * clear replyContainer, then call loadArticle. Post edits and post deletes end the activity with a
 * result code for the caller.
 */
package start.FoodTime.activity.community;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.util.AppUtils;
import app.util.BadWordFilter;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.ServerConfig;
import app.util.UrlRouter;

import app.api2.CommunityApi;

import dialog.AlertDialogHelper;

import http.ResponseCallback;

import school2.Reply;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.event.EventListActivity;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.UserPrefs;

/**
 * Depends on BaseToolbarActivity for the content layout, supplied through getLayoutResId, and for
 * titleView, both used before onCreate looks up its own views.
 */
public class CommunityDetailActivity extends BaseToolbarActivity
{

    /**
     * Board type, read from an intent ordinal. CARTE hides the nickname, and the ordinal is passed
     * on to CommunityWriteActivity when editing.
     */
    private CommunityArticle.CommunityType communityType=null;
    /**
     * Server index of the shown article, from the IDX_KEY extra; it stays 0 if the extra is
     * absent.
     */
    private int articleIdx=0;
    private TextView nicknameText=null;
    private TextView dateText=null;
    private WebView contentsView=null;
    private ImageButton contentActionButton=null;
    private ImageView contentImage=null;
    private ImageView profileImage=null;
    private LinearLayout pollLayout=null;
    private TextView agreeCountText=null;
    private TextView opposeCountText=null;
    private TextView agreeText=null;
    private TextView opposeText=null;
    private TextView agreeBar=null;
    private TextView opposeBar=null;
    private TextView viewCountText=null;
    private TextView likeCountText=null;
    private ImageButton likeButton =null;
    private TextView replyCountText=null;
    private TextView reportText=null;
    private NestedScrollView scrollView;
    private View footerView;

    /**
     * Replies requested per page; also the divisor in the more-pages test in loadArticle.
     */
    private final int pageSize=20;
    /**
     * One-based reply page. The scroll listener increments it before loading, and every refresh
     * path resets it to 1 so loadArticle shows the loading dialog and rebinds the article.
     */
    private int page=1;

    private EditText commentEdit=null;
    private Button commentButton=null;
    private LinearLayout replyContainer=null;
    /**
     * Signed-in user's index, read once in onCreate and compared with writer indexes to decide who
     * gets edit and delete controls.
     */
    private int userIdx=0;
    /**
     * Taken from EventListActivity's static field when this activity object is created. It can be
     * null, which the WebView link handler checks before finishing it.
     */
    EventListActivity parentActivity =(EventListActivity) EventListActivity.activity;
    /**
     * Read once in onCreate. The value 9 unlocks the post action button and the remove button on
     * other users' replies.
     */
    private int authType=0;

    /**
     * One reply row inflated from community_reply_item. It builds child rows for its own nested
     * replies, so a top-level view holds the whole subtree. reReply is the list this reply belongs
     * to, and it is handed to the delete listeners so they can remove the reply from it.
     */
    class ReplyView extends LinearLayout{

        public ReplyView(Context context, int articleIdx, List<Reply> reReply,Reply reply) {
            super(context);

            LayoutInflater.from(context).inflate(LayoutIds.community_reply_item,this);

            // Level 0 replies get the add-reply button and no nested-reply icon; any deeper level
            // gets the icon and loses the button, so new replies can only be attached under
            // top-level rows.
            if(reply.getReplyLevel() == 0) {
                findViewById(ViewIds.icReReply).setVisibility(GONE);
                findViewById(ViewIds.btnCommentAddComment).setVisibility(VISIBLE);
            }
            else{
                findViewById(ViewIds.icReReply).setVisibility(VISIBLE);

                findViewById(ViewIds.btnCommentAddComment).setVisibility(GONE);
            }


            TextView nickNameText = (TextView) findViewById(ViewIds.tvCommentNickname);
            nickNameText.setText(AppUtils.replaceString(reply.getNickName()));


            TextView dateText = (TextView) findViewById(ViewIds.tvCommentTime);
            dateText.setText(DateUtils.getPostTime(reply.getDate()));

            try {
                // Contents arrive URL-encoded. After decoding and replaceString, angle brackets
                // are escaped so Html.fromHtml shows user text literally instead of treating it as
                // tags; for example, <b>hi</b> displays exactly as typed. A decoding failure is
                // swallowed and leaves the layout's default text in place.
                String contents = AppUtils.replaceString(URLDecoder.decode(reply.getContents(), "UTF-8")).replace("<", "&lt;").replace(">", "&gt;");
                TextView contentsText = (TextView) findViewById(ViewIds.tvCommentContent);
                contentsText.setText(Html.fromHtml(contents));
            }
            catch(Exception err){
            }

            // Only the reply's own writer gets edit and remove handlers. For everyone else edit is
            // hidden, and remove depends on authType.
            if(userIdx==reply.getWriteridx()) {


                findViewById(ViewIds.btnCommentEdit).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        reReply.indexOf(reply);

                        // After a successful edit, the whole thread is reloaded from page 1, which
                        // also drops rows from later pages that had already been appended.
                        CommunityCommentEditDialog commentEditDialog = new CommunityCommentEditDialog(CommunityDetailActivity.this, reply, true, new CommunityCommentEditDialog.ResultListener() {
                            @Override
                            public void onSuccess(Reply commentEditResult) {

                                page = 1;
                                replyContainer.removeAllViews();
                                loadArticle();

                            }
                        });
                        commentEditDialog.show();
                    }

                });

                // The writer's remove button uses the regular delete chain, with this row's list
                // so the reply can be taken out of it.
                findViewById(ViewIds.btnCommentRemove).setOnClickListener(new DeleteReplyClickListener(
                        ReplyView.this,
                        CommunityDetailActivity.this,
                        reply,
                        reReply
                ));

            }
            else{

                findViewById(ViewIds.btnCommentEdit).setVisibility(GONE);

                // With authType 9, the remove button is shown on other users' replies too, wired
                // to the admin delete chain, which calls the same deleteCommunityReply endpoint.
                if(authType==9) {
                    findViewById(ViewIds.btnCommentRemove).setVisibility(VISIBLE);
                    findViewById(ViewIds.btnCommentRemove).setOnClickListener(
                            new AdminDeleteReplyClickListener(
                                    ReplyView.this,
                                    CommunityDetailActivity.this,
                                    reply,
                                    reReply
                            )
                    );
                }
                else{
                    findViewById(ViewIds.btnCommentRemove).setVisibility(GONE);
                }
            }

            findViewById(ViewIds.btnCommentAddComment).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A null stored email prompts registration, and an email without login state
                    // prompts login. Only a logged-in user opens the write dialog, with this reply
                    // as the parent.
                    if(UserPrefs.getEmail(CommunityDetailActivity.this)== null) {
                        showJoinAlert(StringRes.alert_join_only_reply);
                    }
                    else if(!UserPrefs.isLoginState(CommunityDetailActivity.this)){
                        showLoginAlert(StringRes.alert_login_only_reply);
                    }
                    else {
                        CommunityCommentWriteDialog writeDialog = new CommunityCommentWriteDialog(CommunityDetailActivity.this, CommunityDetailActivity.this.articleIdx, reply, userIdx, true, new CommunityCommentWriteDialog.WriteResultListener() {
                            @Override
                            public void onSuccess() {
                                // A successful reply triggers the same full refresh as a comment:
                                // page 1, cleared container, reload.
                                page = 1;
                                replyContainer.removeAllViews();
                                loadArticle();
                            }
                        });
                        writeDialog.show();
                    }

                }
            });

            // Nested replies are rendered recursively into this row's layoutReply. Each child
            // receives the nested list as its reReply, so deletes act on that list. A null or
            // empty list adds nothing.
            if(reply.getReReply()!=null && reply.getReReply().size() > 0) {
                LinearLayout layoutReply = (LinearLayout) findViewById(ViewIds.layoutReply);
                for (Reply resultReReply : reply.getReReply()) {
                    ReplyView ReplyView = new ReplyView(context, CommunityDetailActivity.this.articleIdx, reply.getReReply(), resultReReply);
                    layoutReply.addView(ReplyView);
                }
            }
        }

    }

    /**
     * Holds only the replies of the page being loaded. loadArticle clears it before each request,
     * so earlier pages survive only as views in replyContainer.
     */
    private List replies=new ArrayList();
    /**
     * Written by loadArticle after each page arrives. The scroll listener loads the next page only
     * while this is true.
     */
    private boolean hasMoreReplies=false;

    /**
     * Tapping the agree label sends choice 1 for this article to communityPoll with the stored
     * user index, and passes the outcome to AgreeVoteResponse.
     */
    class AgreeVoteClickListener implements View.OnClickListener{

        CommunityDetailActivity activity=null;
        CommunityArticle article=null;

        public AgreeVoteClickListener(CommunityDetailActivity activity, CommunityArticle article){
            this.activity=activity;
            this.article=article;
        }

        @Override
        public void onClick(View view) {
            CommunityApi.communityPoll(article.getIdx(), UserPrefs.getUserIdx(activity), 1, new AgreeVoteResponse(this));
        }
    };

    class AgreeVoteResponse extends ResponseCallback{
        AgreeVoteClickListener clickListener=null;
        public AgreeVoteResponse(AgreeVoteClickListener clickListener){
            this.clickListener =clickListener;
        }
        @Override
        public void onResponse(int responseCode, String result) {

            // Only HTTP 200 is handled. A return of 0 carries fresh poll1Count and poll2Count,
            // which are redrawn with the article's own option labels; a positive return shows the
            // one-vote-only toast. Negative returns, other status codes and JSON errors change
            // nothing on screen.
            if(responseCode==200){

                try {

                    JSONObject resultJson = new JSONObject(result);
                    int returnFlag = resultJson.getInt("return");

                    if(returnFlag==0){

                        int voteAgreeCount= resultJson.getInt("poll1Count");
                        int voteOpposeCount=resultJson.getInt("poll2Count");
                        clickListener.activity.updatePoll(clickListener.article.getPoll1(), clickListener.article.getPoll2(), voteAgreeCount, voteOpposeCount);

                    }
                    else if(returnFlag>0)
                        Toast.makeText(clickListener.activity, "투표는 한번만 가능합니다.", Toast.LENGTH_SHORT).show();
                }
                catch(JSONException err){
                }
            }
        }
    };

    /**
     * Sends the same request as AgreeVoteClickListener, choice 1, but is attached to the agree bar
     * so tapping the bar also votes.
     */
    class AgreeBarVoteClickListener implements View.OnClickListener{

        CommunityDetailActivity activity=null;
        CommunityArticle article=null;

        public AgreeBarVoteClickListener(CommunityDetailActivity activity, CommunityArticle article){
            this.activity=activity;
            this.article=article;
        }

        @Override
        public void onClick(View view) {
            CommunityApi.communityPoll(article.getIdx(), UserPrefs.getUserIdx(activity), 1, new AgreeBarVoteResponse(this));
        }
    };

    /**
     * Handles responses exactly like AgreeVoteResponse.
     */
    class AgreeBarVoteResponse extends ResponseCallback{
        AgreeBarVoteClickListener clickListener=null;
        public AgreeBarVoteResponse(AgreeBarVoteClickListener clickListener){
            this.clickListener =clickListener;
        }
        @Override
        public void onResponse(int responseCode, String result) {

            if(responseCode==200){

                try {

                    JSONObject resultJson = new JSONObject(result);
                    int returnFlag = resultJson.getInt("return");

                    if(returnFlag==0){

                        int voteAgreeCount= resultJson.getInt("poll1Count");
                        int voteOpposeCount=resultJson.getInt("poll2Count");
                        clickListener.activity.updatePoll(clickListener.article.getPoll1(), clickListener.article.getPoll2(), voteAgreeCount, voteOpposeCount);

                    }
                    else if(returnFlag>0)
                        Toast.makeText(clickListener.activity, "투표는 한번만 가능합니다.", Toast.LENGTH_SHORT).show();
                }
                catch(JSONException err){
                }
            }
        }
    };


    /**
     * Tapping the oppose label sends choice 2 to communityPoll.
     */
    class OpposeVoteClickListener implements View.OnClickListener{

        CommunityDetailActivity activity=null;
        CommunityArticle article=null;

        public OpposeVoteClickListener(CommunityDetailActivity activity, CommunityArticle article){
            this.activity=activity;
            this.article=article;
        }

        @Override
        public void onClick(View view) {
            CommunityApi.communityPoll(article.getIdx(), UserPrefs.getUserIdx(activity), 2, new OpposeVoteResponse(this));
        }
    };

    /**
     * Handles an oppose vote's response with the same return-flag rules as the agree responses.
     */
    class OpposeVoteResponse extends ResponseCallback{
        OpposeVoteClickListener clickListener=null;
        public OpposeVoteResponse(OpposeVoteClickListener clickListener){
            this.clickListener =clickListener;
        }

        @Override
        public void onResponse(int responseCode, String result) {

            if(responseCode==200){

                try {

                    JSONObject resultJson = new JSONObject(result);
                    int returnFlag = resultJson.getInt("return");

                    if(returnFlag==0){

                        int voteAgreeCount= resultJson.getInt("poll1Count");
                        int voteOpposeCount=resultJson.getInt("poll2Count");
                        clickListener.activity.updatePoll(clickListener.article.getPoll1(), clickListener.article.getPoll2(), voteAgreeCount, voteOpposeCount);

                    }
                    else if(returnFlag>0)
                        Toast.makeText(clickListener.activity, "투표는 한번만 가능합니다.", Toast.LENGTH_SHORT).show();
                }
                catch(JSONException err){
                }
            }
        }
    };

    /**
     * Oppose bar counterpart of OpposeVoteClickListener, also sending choice 2.
     */
    class OpposeBarVoteClickListener implements View.OnClickListener{

        CommunityDetailActivity activity=null;
        CommunityArticle article=null;

        public OpposeBarVoteClickListener(CommunityDetailActivity activity, CommunityArticle article){
            this.activity=activity;
            this.article=article;
        }

        @Override
        public void onClick(View view) {
            CommunityApi.communityPoll(article.getIdx(), UserPrefs.getUserIdx(activity), 2, new OpposeBarVoteResponse(this));
        }
    };

    /**
     * Handles responses exactly like OpposeVoteResponse.
     */
    class OpposeBarVoteResponse extends ResponseCallback{
        OpposeBarVoteClickListener clickListener=null;
        public OpposeBarVoteResponse(OpposeBarVoteClickListener clickListener){
            this.clickListener =clickListener;
        }

        @Override
        public void onResponse(int responseCode, String result) {

            if(responseCode==200){

                try {

                    JSONObject resultJson = new JSONObject(result);
                    int returnFlag = resultJson.getInt("return");

                    if(returnFlag==0){

                        int voteAgreeCount= resultJson.getInt("poll1Count");
                        int voteOpposeCount=resultJson.getInt("poll2Count");
                        clickListener.activity.updatePoll(clickListener.article.getPoll1(), clickListener.article.getPoll2(), voteAgreeCount, voteOpposeCount);

                    }
                    else if(returnFlag>0)
                        Toast.makeText(clickListener.activity, "투표는 한번만 가능합니다.", Toast.LENGTH_SHORT).show();
                }
                catch(JSONException err){
                }
            }
        }
    };


    /**
     * Fills the article header, body, poll and counters, and installs every action listener.
     * loadArticle calls it only for page 1, so each refresh reinstalls the listeners and they
     * capture that refresh's article object.
     */
    private void bindArticle(CommunityArticle article){

        nicknameText.setText(AppUtils.replaceString(article.getNickName()));

        if(article.getDate()!=null) {
            dateText.setText(AppUtils.getTimeGapString(article.getDate()));
        }

        dateText.setText(AppUtils.getTimeGapString(article.getDate()));

        String contents = "";
        try {
            contents=AppUtils.replaceString(URLDecoder.decode(article.getContents(), "UTF-8"));
            contents=contents.replaceAll("\n", "<br>");
        }
        catch(Exception err){
        }

        // The inline style gives the WebView body the same grey 13px text as the rest of the
        // screen and removes link underlines. Newlines were turned into br tags above because HTML
        // collapses them. If decoding failed, contents is empty and only the style is loaded.
        String html = "<meta charset=\"utf-8\"><style>body{color:#545555;font-size:13px;} a{text-decoration:none;color:#545555}</style>"+contents;

        // A null base URL with explicit UTF-8 keeps non-ASCII text decoded correctly; link taps go
        // to the WebViewClient set in onCreate.
        contentsView.loadDataWithBaseURL(null, html, "text/html;charset=UTF-8", "UTF-8", null);

        int iconFlag = article.getIconFlag();
        String profileImage = article.getProfileImage();
        // A null or empty profile URL falls back to a fixed character image under the server file
        // directory.
        if(profileImage==null||profileImage.length()==0)
            profileImage = new ServerConfig().getServer_file_dir()+"/character_01.png";


        // This runs from a network callback that may arrive after the screen closed, and Glide
        // rejects loads for a destroyed activity, so the guard wraps every image load and all
        // listener binding below it.
        if (!CommunityDetailActivity.this.isFinishing()&&!CommunityDetailActivity.this.isDestroyed()) {

            // iconFlag values 1, 2 and 3 replace the profile picture with a fixed drawable, and
            // any other value loads the profile URL. All four paths are circle-cropped.
            if(iconFlag==1){
                Glide.with(this).load(DrawableIds.community_ic_gong).apply(RequestOptions.circleCropTransform()).into(this.profileImage);
            }else if(iconFlag==2)
                Glide.with(this).load(DrawableIds.community_ic_ing).apply(RequestOptions.circleCropTransform()).into(this.profileImage);
            else if(iconFlag==3){
                Glide.with(this).load(DrawableIds.community_ic_hot).apply(RequestOptions.circleCropTransform()).into(this.profileImage);
            }
            else
                Glide.with(this).load(profileImage).apply(RequestOptions.circleCropTransform()).into(this.profileImage);

            // Skips both a null URL and the literal text null, which org.json's getString yields
            // for a JSON null value.
            if(article.getImgUrl()!=null && !article.getImgUrl().equals("null")) {
                Glide.with(this).load(article.getImgUrl()).into(contentImage);
            }

            // The menu button is made visible only for the writer or authType 9; otherwise it
            // keeps whatever visibility the layout gives it.
            if(userIdx==article.getWriterIdx()||authType==9)
                contentActionButton.setVisibility(View.VISIBLE);

            contentActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditMenu(view, article.getIdx());
                }
            });


            // Only VOTE articles show the poll row, although the vote listeners below are attached
            // either way.
            if(article.getPollFlag().equals(CommunityArticle.PollType.VOTE)==true) {
                pollLayout.setVisibility(View.VISIBLE);
                int voteAgreeCount = article.getPoll1Count();
                int voteOpposeCount = article.getPoll2Count();
                updatePoll(article.getPoll1(), article.getPoll2(), voteAgreeCount, voteOpposeCount);


            }
            else{
                pollLayout.setVisibility(View.GONE);
            }

            agreeText.setOnClickListener(new AgreeVoteClickListener(CommunityDetailActivity.this, article));
            agreeBar.setOnClickListener(new AgreeBarVoteClickListener(CommunityDetailActivity.this, article));
            opposeText.setOnClickListener(new OpposeVoteClickListener(CommunityDetailActivity.this, article));
            opposeBar.setOnClickListener(new OpposeBarVoteClickListener(CommunityDetailActivity.this, article));

            // The tag on likeButton carries the current like state between taps. A flag other than
            // 0 or 1 leaves the icon as laid out.
            int likeFlag = article.getMyLikeFlag();
            if(likeFlag==1){
                likeButton.setImageResource(DrawableIds.common_ic_like_on);
            }
            else if(likeFlag==0){
                likeButton.setImageResource(DrawableIds.common_ic_like_off);
            }
            likeButton.setTag(likeFlag);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(UserPrefs.getEmail(CommunityDetailActivity.this)==null){
                        showJoinAlert(StringRes.alert_join_only);
                    }
                    else if(UserPrefs.isLoginState(CommunityDetailActivity.this)==false){
                        showLoginAlert(StringRes.alert_login_only);
                    }
                    else{

                        // The new state is applied to the icon and tag before the request, so the
                        // button flips at once. For example, tag 1 shows the off icon, sets the
                        // tag to 0 and sends 0. A tag outside 0 and 1 sends 0 without touching the
                        // icon or tag.
                        final int likeFlag = (int)view.getTag();

                        final int updatelikeFlag;
                        if(likeFlag==1) {
                            likeButton.setImageResource(DrawableIds.common_ic_like_off);
                            view.setTag(0);
                            updatelikeFlag = 0;
                        }
                        else if(likeFlag==0) {
                            likeButton.setImageResource(DrawableIds.common_ic_like_on);
                            view.setTag(1);
                            updatelikeFlag = 1;
                        }
                        else {
                            updatelikeFlag = 0;
                        }

                        CommunityApi.communityLike(article.getIdx(), UserPrefs.getUserIdx(CommunityDetailActivity.this), updatelikeFlag, new ResponseCallback() {
                            @Override
                            public void onResponse(int responseCode, String result) {

                                // The count label takes the server's likeCount even when error is
                                // non-zero, in which case a failure toast also appears and the
                                // flipped icon stays as it is. A missing key throws, is swallowed,
                                // and leaves the old count.
                                if(responseCode==200){

                                    try {

                                        JSONObject resultJson = new JSONObject(result);
                                        int errCode= resultJson.getInt("error");
                                        String errMsg = resultJson.getString("message");

                                        int likeCount = resultJson.getInt("likeCount");
                                        likeCountText.setText(String.valueOf(likeCount));

                                        if(errCode!=0)
                                            Toast.makeText(CommunityDetailActivity.this, "좋아요 선택이 실패하였습니다.", Toast.LENGTH_SHORT).show();

                                    }
                                    catch(JSONException err){
                                    }
                                }
                            }
                        });

                    }
                }
            });
            // The like label is later overwritten with the raw likeCount from each like response,
            // not through toThousandComma.
            viewCountText.setText("조회 "+AppUtils.toThousandComma(article.getViewCount()));
            likeCountText.setText(AppUtils.toThousandComma(article.getLikeCount()));
            replyCountText.setText(AppUtils.toThousandComma(article.getReplyCount()));

            reportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReportDialog(view, article.getIdx());
                }
            });

            // Posting a top-level comment goes through the same join and login gates as replies,
            // then an empty-text check and a bad-word check. Either check refocuses the field and
            // stops.
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if(UserPrefs.getEmail(CommunityDetailActivity.this)==null){
                        showJoinAlert(StringRes.alert_join_only_reply);
                    }
                    else if(UserPrefs.isLoginState(CommunityDetailActivity.this)==false){
                        showLoginAlert(StringRes.alert_login_only_reply);
                    }
                    else {

                        // Text that is only whitespace counts as empty.
                        if (TextUtils.isEmpty(commentEdit.getText().toString().trim()) == true) {
                            Toast.makeText(CommunityDetailActivity.this, "댓글 내용을 입력하세요.", Toast.LENGTH_SHORT).show();
                            commentEdit.requestFocus();
                            return;
                        }

                        BadWordFilter badWordFilter = new BadWordFilter();
                        // Filter's result is treated as the offending word: any non-empty result
                        // blocks posting and is quoted in the toast.
                        String badWord = badWordFilter.Filter(commentEdit.getText().toString(), CommunityDetailActivity.this);

                        if (badWord.equals("") == false) {
                            Toast.makeText(CommunityDetailActivity.this, "'" + badWord + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
                            commentEdit.requestFocus();
                            return;
                        }


                        LoadingDialog.show(CommunityDetailActivity.this);
                        String commentContents = commentEdit.getText().toString();

                        // A parent index of 0 makes this a top-level comment. The loading dialog
                        // shown above is dismissed first thing in the callback, on every path.
                        CommunityApi.addComment(article.getIdx(), commentContents, 0, userIdx, new ResponseCallback() {
                            @Override
                            public void onResponse(int responseCode, String result) {

                                LoadingDialog.dismiss();
                                if (responseCode == 200) {
                                    try {
                                        JSONObject resultJson = new JSONObject(result);
                                        int error = resultJson.getInt("error");
                                        // On error 0, the thread is rebuilt from page 1 so the new
                                        // comment appears where the server places it. The input is
                                        // cleared on success and on a server-reported failure, but
                                        // kept when the HTTP status is not 200.
                                        if (error == 0) {

                                            JSONObject resultArray = resultJson.getJSONArray("reply").getJSONObject(0);

                                            Reply resultReply = Reply.parseWriteReply(resultArray);
                                            replies.add(resultReply);

                                            page = 1;

                                            replyContainer.removeAllViews();

                                            loadArticle();

                                            commentEdit.setText("");

                                        } else {
                                            DialogUtils.show(CommunityDetailActivity.this, "댓글 작성 실패");
                                            commentEdit.setText("");
                                        }
                                    } catch (JSONException err) {
                                        err.printStackTrace();
                                    }
                                } else {
                                    DialogUtils.show(CommunityDetailActivity.this, "댓글 작성 실패");
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Converts the vote counts into whole percentages and uses them as layout weights for the two
     * bars. With no votes, both sides get 50. Otherwise agree is agree*100/total with integer
     * truncation and oppose takes the rest, so the two always sum to 100: 3 and 1 give 75 and 25,
     * and 1 and 2 give 33 and 67.
     */
    private void updatePoll(String poll1, String poll2, int voteAgreeCount, int voteOpposeCount){

        int voteAgreePer = 50;
        int voteOpposePer = 50;

        if(voteAgreeCount!=0||voteOpposeCount!=0){
            int votePer = voteAgreeCount*100/(voteAgreeCount+voteOpposeCount);
            voteAgreePer = votePer;
            voteOpposePer = 100-votePer;
        }

        agreeCountText.setText(voteAgreeCount+"명");
        opposeCountText.setText(voteOpposeCount+"명");

        // A width of 0 with a weight makes the two bars split their row in proportion to the
        // percentages, regardless of their text.
        LinearLayout.LayoutParams agreeLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, voteAgreePer);
        agreeLayoutParams.gravity = Gravity.LEFT;
        agreeBar.setLayoutParams(agreeLayoutParams);
        // A label is rewritten only when its option text is non-empty; otherwise the previous
        // label, with its old percentage, remains.
        if(poll1!=null&&poll1.length()>0) {

            agreeText.setText(" "+poll1+" "+voteAgreePer + "% ");
        }

        LinearLayout.LayoutParams opposeLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, voteOpposePer);
        opposeLayoutParams.gravity = Gravity.RIGHT;
        opposeBar.setLayoutParams(opposeLayoutParams);
        if(poll2!=null&&poll2.length()>0)
            opposeText.setText(" "+ voteOpposePer + "% " + poll2 + " ");

    }

    /**
     * Appends one ReplyView per reply of the current page to replyContainer without clearing it,
     * which is how later pages pile up below earlier ones. Callers that refresh must clear the
     * container first.
     */
    private void renderReplies(){
        if(replies.size()>0) {
            for (int index = 0; index < replies.size(); index++) {
                ReplyView commentView = new ReplyView(this, articleIdx, replies,(Reply) replies.get(index));
                replyContainer.addView(commentView);
            }
        }
    }

    /**
     * Fetches the article and reply page number page. Page 1 shows a blocking loading dialog and
     * later pages show the footer instead. The response hides whichever one was shown before
     * checking the status code.
     */
    private void loadArticle()
    {

        // Reset up front so the scroll listener cannot request the following page while this one
        // is in flight.
        hasMoreReplies=false;

        replies.clear();
        if(page==1)
            LoadingDialog.show(CommunityDetailActivity.this);
        else
            footerView.setVisibility(View.VISIBLE);

        CommunityApi.getCommunityArticle(articleIdx, UserPrefs.getUserIdx(this), page, pageSize, new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, String result) {


                if(page==1)
                    LoadingDialog.dismiss();
                else
                    footerView.setVisibility(View.GONE);


                if(responseCode==200){

                    try {

                        JSONObject resultJson = new JSONObject(result);

                        JSONArray contentsJsonArray= resultJson.getJSONArray("contents");

                        CommunityArticle article=null;

                        // Only the first element of contents is used. Any missing key throws
                        // JSONException, which abandons the whole page, replies included.
                        if(contentsJsonArray.length()>0) {

                            JSONObject contentsJson = contentsJsonArray.getJSONObject(0);

                            article = new CommunityArticle();

                            article.setIdx(articleIdx);
                            article.setNickName(contentsJson.getString(CommunityArticle.NICKNAME_KEY));
                            article.setDate(contentsJson.getString(CommunityArticle.DATE_KEY));
                            article.setContents(contentsJson.getString(CommunityArticle.CONTENTS_KEY));
                            article.setViewCount(contentsJson.getInt(CommunityArticle.VIEWCOUNT_KEY));
                            article.setProfileImage(contentsJson.getString(CommunityArticle.PROFILEIMAGE_KEY));
                            article.setImgUrl(contentsJson.getString(CommunityArticle.IMAGEURL_KEY));
                            article.setReplyCount(contentsJson.getInt(CommunityArticle.REPLYCOUNT_KEY));
                            // pollFlag is read as a PollType ordinal, so the server value must lie
                            // within the enum's range or the array lookup throws.
                            article.setPollFlag(CommunityArticle.PollType.values()[contentsJson.getInt(CommunityArticle.POLLFLAG_KEY)]);
                            article.setPoll1(contentsJson.getString(CommunityArticle.POLL1_KEY));
                            article.setPoll2(contentsJson.getString(CommunityArticle.POLL2_KEY));
                            article.setPoll1Count(contentsJson.getInt(CommunityArticle.POLL1COUNT_KEY));
                            article.setPoll2Count(contentsJson.getInt(CommunityArticle.POLL2COUNT_KEY));
                            article.setLikeCount(contentsJson.getInt(CommunityArticle.LIKECOUNT_KEY));
                            article.setWriterIdx(contentsJson.getInt(CommunityArticle.WRITEERIDX_KEY));
                            article.setMyLikeFlag(contentsJson.getInt(CommunityArticle.MYLIKEFLAG_KEY));
                            article.setIconFlag(contentsJson.getInt(CommunityArticle.ICONFLAG_KEY));
                        }

                        // With an empty contents array, nothing is bound or rendered and
                        // hasMoreReplies stays false, so paging stops.
                        if(article==null)
                            return;

                        int replyCount = article.getReplyCount();

                        // Later pages only add replies, leaving the header, counters and listeners
                        // from page 1 as they were.
                        if(page==1)
                            bindArticle(article);


                        //댓글
                        JSONArray commentsArray = resultJson.getJSONArray("reply");

                        // A malformed reply entry is skipped on its own rather than failing the
                        // page.
                        for(int index=0; index<commentsArray.length(); index++){
                            try{
                                JSONObject commentJson = commentsArray.getJSONObject(index);
                                Reply comment = Reply.parseReply(commentJson);
                                replies.add(comment);
                            }
                            catch(JSONException err){
                            }
                        }

                        // More pages exist while the article's replyCount exceeds the number of
                        // replies requested so far. With pageSize 20 and replyCount 45, page 2
                        // gives 45/40 = 1.125, so paging continues; page 3 gives 45/60 = 0.75, so
                        // it stops. Exactly 40 replies on page 2 gives 1.0, which also stops.
                        float per = (float)replyCount/(float)(page*pageSize);
                        if(per>1)
                            hasMoreReplies=true;
                        else
                            hasMoreReplies=false;

                        renderReplies();


                    }
                    catch(JSONException err){
                        err.printStackTrace();
                    }

                }
            }
        });

    }


    /**
     * Two-button dialog with the given message: the button labelled with join_cancel only
     * dismisses, and the other opens RegisterMemberActivity. Used when no email is stored.
     */
    private void showJoinAlert(int stringId){
        DialogUtils.show(CommunityDetailActivity.this, getString(stringId), getString(StringRes.join_cancel), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }, getString(StringRes.alert_join), (dialogInterface, i) -> {
            //가입하기로 이동
            startActivity(new Intent(CommunityDetailActivity.this, RegisterMemberActivity.class));
        });
    }


    /**
     * Same shape as showJoinAlert, but the second button opens LoginActivity. Used when an email
     * exists but the login state is off.
     */
    private void showLoginAlert(int stringId){
        DialogUtils.show(CommunityDetailActivity.this, getString(stringId), getString(StringRes.join_cancel), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }, getString(StringRes.alert_login), (dialogInterface, i) -> {
            startActivity(new Intent(CommunityDetailActivity.this, LoginActivity.class));
        });
    }


    /**
     * Drops a popup below the tapped button with edit and delete entries. The PopupWindow is
     * focusable and has a transparent background drawable, so touches outside it close it.
     */
    private void showEditMenu(View view, int articleIdx){

        View toggleMenuContainer = LayoutInflater.from(this).inflate(LayoutIds.communiity_content_list_popup, null);
        PopupWindow popupWindow = new PopupWindow(toggleMenuContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(view);

        ((TextView)toggleMenuContainer.findViewById(ViewIds.tv_community_content_list_popup_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View containerView) {

                popupWindow.dismiss();

                // Editing happens in CommunityWriteActivity under request code 1. When it returns,
                // onActivityResult sets result 10 and finishes this screen.
                Intent intent = new Intent(CommunityDetailActivity.this, CommunityWriteActivity.class);
                intent.putExtra(CommunityArticle.IDX_KEY, articleIdx);
                intent.putExtra(CommunityArticle.COMMUNITYIDX_KEY, communityType.ordinal());
                startActivityForResult(intent, 1);
            }
        });
        ((TextView)toggleMenuContainer.findViewById(ViewIds.tv_community_content_list_popup_delete)).setOnClickListener(new PostDeleteClickListener(
                CommunityDetailActivity.this,
                popupWindow,
                articleIdx

        ));
    }

    private void showReportDialog(View view, int articleIdx)
    {
        // The reason sent to the server is the tapped position plus one, so the first entry
        // reports as 1 and the second as 2.
        String[] reportTypes = new String[]{"욕설 및 비방글입니다.", "적합하지 않은 이미지를 올렸습니다."};
        AlertDialogHelper.show(this, "신고 하기", reportTypes, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                AlertDialogHelper.dismiss();

                LoadingDialog.show(CommunityDetailActivity.this);

                CommunityApi.reportCommunityArticle(articleIdx, UserPrefs.getUserIdx(CommunityDetailActivity.this), i+1, new ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, String result) {
                        LoadingDialog.dismiss();
                        try {
                            JSONObject response = new JSONObject(result);
                            // The body is parsed before the status is checked, so an unparsable
                            // body shows no toast on any status. A missing error key counts as 0.
                            if (responseCode == 200 && response.optInt("error") == 0) {
                                Toast.makeText(CommunityDetailActivity.this, "신고하였습니다.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CommunityDetailActivity.this, "신고하기 실패", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e){

                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_community_detail;
    }

    /**
     * Any returned result finishes this activity. For request code 1, the edit flow, the result is
     * first set to 10; other request codes finish without setting one here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==1) {

            setResult(10);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A screen view, named from the local class name, is sent through the application's
        // tracker before any views are bound.
        String className = getLocalClassName();
        analytics.Tracker tracker = ((GlobalApplication) getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(className));
        tracker.send(new analytics.ScreenViewBuilder().build());

        titleView.setText("글보기");

        userIdx = UserPrefs.getUserIdx(this);
        authType = UserPrefs.getAuthType(CommunityDetailActivity.this);

        // The caller must pass a valid CommunityType ordinal under COMMUNITYIDX_KEY; the default
        // of -1 would make the array lookup throw.
        communityType = CommunityArticle.CommunityType.values()[getIntent().getIntExtra(CommunityArticle.COMMUNITYIDX_KEY, -1)];
        articleIdx = getIntent().getIntExtra(CommunityArticle.IDX_KEY, 0);
        nicknameText = (TextView)findViewById(ViewIds.tv_activity_community_detail_nickname);

        // CARTE articles hide the author nickname.
        if(communityType== CommunityArticle.CommunityType.CARTE){
            nicknameText.setVisibility(View.GONE);
        }
        dateText = (TextView)findViewById(ViewIds.tv_activity_community_detail_date);
        contentsView = (WebView) findViewById(ViewIds.tv_activity_community_detail_contents);

        profileImage=(ImageView)findViewById(ViewIds.img_activity_community_detail_profile);
        contentActionButton = (ImageButton)findViewById(ViewIds.btn_activity_community_detail_contentaction);
        contentImage=(ImageView)findViewById(ViewIds.img_activity_community_detail_contents);
        pollLayout=(LinearLayout)findViewById(ViewIds.ll_activity_community_detail_poll);
        agreeText=(TextView)findViewById(ViewIds.tv_activity_community_detail_vote_agree);
        opposeText=(TextView)findViewById(ViewIds.tv_activity_community_detail_vote_oppose);
        agreeCountText=(TextView)findViewById(ViewIds.tv_activity_community_detail_vote_agreecount);
        opposeCountText=(TextView)findViewById(ViewIds.tv_activity_community_detail_vote_opposecount);
        agreeBar=(TextView)findViewById(ViewIds.tv_activity_community_detail_vote_agreesection);
        opposeBar=(TextView)findViewById(ViewIds.tv_activity_community_detail_vote_opposesection);
        viewCountText=(TextView)findViewById(ViewIds.tv_activity_community_detail_viewcount);
        likeCountText=(TextView)findViewById(ViewIds.tv_activity_community_detail_likecount);
        likeButton =(ImageButton)findViewById(ViewIds.btn_activity_community_detail_likecount);
        replyCountText=(TextView)findViewById(ViewIds.tv_activity_community_detail_replycount);
        reportText=(TextView)findViewById(ViewIds.tv_activity_community_detail_report);
        replyContainer=(LinearLayout)findViewById(ViewIds.ll_activity_community_detail_reply);

        commentEdit=(EditText)findViewById(ViewIds.etx_activity_community_detail_comment);
        commentButton = (Button)findViewById(ViewIds.btn_activity_community_detail_comment);

        contentsView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript stays off for user-written HTML.
        contentsView.getSettings().setJavaScriptEnabled(false);
        // Every link tap is passed to UrlRouter.parseURI and true is returned, so the WebView
        // never navigates by itself. A result of 0 sets result 9 and closes this screen and, when
        // present, the captured EventListActivity.
        contentsView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(UrlRouter.parseURI(CommunityDetailActivity.this, url)==0) {
                    setResult(9);
                    if(parentActivity != null)
                        parentActivity.finish();
                    finish();
                }
                return true;
            }

        });

        // The footer signals loading for pages after the first.
        footerView = findViewById(ViewIds.footer);

        scrollView=(NestedScrollView)findViewById(ViewIds.sv_activity_community_detail);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {

                // i1 is the new vertical offset, and it equals the child's height minus the
                // viewport's height only at the very bottom; for example, 2000 minus 800 gives
                // 1200. Reaching it while hasMoreReplies is true advances page and loads, and the
                // reset in loadArticle stops repeat triggers.
                int scrollY = nestedScrollView.getChildAt(0).getMeasuredHeight()- nestedScrollView.getMeasuredHeight();
                if(i1==scrollY){
                    if(hasMoreReplies==true){
                        page++;
                        loadArticle();
                    }
                }
            }
        });


        // First load, with page still at 1.
        loadArticle();

        AppUtils.setKeyboardInsets(findViewById(android.R.id.content));
    }

    /**
     * Starts the post delete chain: it closes the edit popup, then asks for confirmation. The
     * confirm and cancel listeners hold this object to reach the activity and the article index.
     */
    class PostDeleteClickListener implements View.OnClickListener {
        final CommunityDetailActivity activity;
        final PopupWindow popupWindow;
        final int articleIdx;

        PostDeleteClickListener(CommunityDetailActivity act, PopupWindow pw, int articleIdx){
            activity = act;
            popupWindow = pw;
            this.articleIdx = articleIdx;
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            DialogUtils.show(activity,"정말로 삭제하시겠습니까?","네",new ConfirmPostDeleteListener(this),"아니오",new CancelPostDeleteListener(this));
        }
    }

    class ConfirmPostDeleteListener implements DialogInterface.OnClickListener {
        final PostDeleteClickListener clickListener;

        ConfirmPostDeleteListener(PostDeleteClickListener listener){
            clickListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The request sends the article index with the activity's signed-in userIdx. The
            // confirm dialog is dismissed at once, without waiting for the reply.
            CommunityApi.deleteCommunityArticle(clickListener.articleIdx, clickListener.activity.userIdx, new PostDeleteResponse(this));
            dialog.dismiss();
        }
    }

    class PostDeleteResponse extends ResponseCallback {
        final ConfirmPostDeleteListener confirmListener;

        PostDeleteResponse(ConfirmPostDeleteListener listener){
            confirmListener = listener;
        }

        @Override
        public void onResponse(int responseCode, String result) {
            try {
                JSONObject response = new JSONObject(result);
                // Success ends this screen with result 10, the same code used after an edit, and
                // failure keeps it open with a toast. A missing error key counts as success, and
                // an unparsable body is ignored.
                if (responseCode == 200 && response.optInt("error") == 0) {
                    Toast.makeText(confirmListener.clickListener.activity, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                    confirmListener.clickListener.activity.setResult(10);
                    confirmListener.clickListener.activity.finish();
                } else {
                    Toast.makeText(confirmListener.clickListener.activity, "삭제 실패", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException ignored){

            }
        }
    }

    /**
     * Cancel only closes the dialog; the held listener is not used.
     */
    class CancelPostDeleteListener implements DialogInterface.OnClickListener {
        final PostDeleteClickListener clickListener;

        CancelPostDeleteListener(PostDeleteClickListener listener){
            clickListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Delete chain for authType 9 users acting on other users' replies. It mirrors
     * DeleteReplyClickListener step for step, including the same deleteCommunityReply request;
     * only the branch in ReplyView that installs each chain differs.
     */
    class AdminDeleteReplyClickListener implements View.OnClickListener {
        final CommunityDetailActivity.ReplyView replyView;
        final CommunityDetailActivity activity;
        final Reply reply;
        final List replies;

        AdminDeleteReplyClickListener(CommunityDetailActivity.ReplyView rv, CommunityDetailActivity act, Reply reply, List replies){
            replyView = rv;
            activity = act;
            this.reply = reply;
            this.replies = replies;
        }

        @Override
        public void onClick(View view) {
            DialogUtils.show(activity, "정말로 삭제하시겠습니까?", "네", new ConfirmAdminDeleteReplyListener(this), "아니오", new CancelAdminDeleteReplyListener(this));
        }
    }

    class ConfirmAdminDeleteReplyListener implements DialogInterface.OnClickListener {
        final AdminDeleteReplyClickListener clickListener;

        ConfirmAdminDeleteReplyListener(AdminDeleteReplyClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The loading dialog stays up until the response callback dismisses it, whatever the
            // status.
            LoadingDialog.show(clickListener.activity);
            CommunityApi.deleteCommunityReply(clickListener.activity.userIdx, clickListener.reply.getIdx(), new AdminDeleteReplyResponse(this));
            dialog.dismiss();
        }
    }

    class AdminDeleteReplyResponse extends ResponseCallback {
        final ConfirmAdminDeleteReplyListener confirmListener;

        AdminDeleteReplyResponse(ConfirmAdminDeleteReplyListener listener){
            confirmListener = listener;
        }

        @Override
        public void onResponse(int responseCode, String result) {
            LoadingDialog.dismiss();
            if (responseCode == 200) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A missing error key counts as success. The reply is removed from its list,
                    // then the thread is rebuilt from page 1, because the deleted row and any
                    // nested rows are still on screen.
                    boolean isSuccess = resultJson.optInt("error") == 0;
                    if (isSuccess) {
                        confirmListener.clickListener.replies.remove(confirmListener.clickListener.reply);
                        confirmListener.clickListener.activity.page = 1;

                        confirmListener.clickListener.activity.replyContainer.removeAllViews();

                        confirmListener.clickListener.activity.loadArticle();
                    }
                } catch (JSONException ignored) {

                }
            } else {
                // Only a non-200 status shows the failure dialog. A 200 with a non-zero error or
                // an unparsable body just closes the loading dialog without any message.
                DialogUtils.show(confirmListener.clickListener.activity, "댓글 삭제 실패.");
            }
        }
    }

    class CancelAdminDeleteReplyListener implements DialogInterface.OnClickListener {
        final AdminDeleteReplyClickListener clickListener;

        CancelAdminDeleteReplyListener(AdminDeleteReplyClickListener listener){
            clickListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Delete chain for a reply's own writer: a confirmation dialog, then deleteCommunityReply,
     * then a full reload of the thread.
     */
    class DeleteReplyClickListener implements View.OnClickListener {
        final CommunityDetailActivity.ReplyView replyView;
        final CommunityDetailActivity activity;
        final Reply reply;
        final List replies;

        DeleteReplyClickListener(CommunityDetailActivity.ReplyView rv, CommunityDetailActivity act, Reply reply, List replies){
            replyView = rv;
            activity = act;
            this.reply = reply;
            this.replies = replies;
        }

        @Override
        public void onClick(View view) {
            DialogUtils.show(activity, "정말로 삭제하시겠습니까?", "네", new ConfirmDeleteReplyListener(this), "아니오", new CancelDeleteReplyListener(this));
        }
    }

    class ConfirmDeleteReplyListener implements DialogInterface.OnClickListener {
        final DeleteReplyClickListener clickListener;

        ConfirmDeleteReplyListener(DeleteReplyClickListener listener){
            clickListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LoadingDialog.show(clickListener.activity);
            // Sends the signed-in userIdx and the reply's index; the dialog closes without waiting
            // for the response.
            CommunityApi.deleteCommunityReply(clickListener.activity.userIdx, clickListener.reply.getIdx(), new DeleteReplyResponse(this));
            dialog.dismiss();
        }
    }

    class DeleteReplyResponse extends ResponseCallback {
        final ConfirmDeleteReplyListener confirmListener;

        DeleteReplyResponse(ConfirmDeleteReplyListener listener){
            confirmListener = listener;
        }

        @Override
        public void onResponse(int responseCode, String result) {
            LoadingDialog.dismiss();
            if (responseCode == 200) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    boolean isSuccess = resultJson.optInt("error") == 0;
                    // Same refresh order as the admin path: remove from the list, reset page,
                    // clear the views, reload.
                    if (isSuccess) {
                        confirmListener.clickListener.replies.remove(confirmListener.clickListener.reply);

                        confirmListener.clickListener.activity.page = 1;

                        confirmListener.clickListener.activity.replyContainer.removeAllViews();

                        confirmListener.clickListener.activity.loadArticle();
                    }
                } catch (JSONException ignored) {

                }
            } else {
                DialogUtils.show(confirmListener.clickListener.activity, "댓글 삭제 실패.");
            }
        }
    }

    /**
     * Cancel only closes the dialog.
     */
    class CancelDeleteReplyListener implements DialogInterface.OnClickListener {
        final DeleteReplyClickListener clickListener;

        CancelDeleteReplyListener(DeleteReplyClickListener listener){
            clickListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
