/*
 * Feeds a ListView of community articles and binds each row's image, text, counts, vote bar and
 * like button from a CommunityArticle. getView inflates a row only once, caches its child views in
 * a ViewHolder stored as the row tag, and rebinds all of them on every call. Because rows are
 * recycled, the like-count view is tagged with the article it shows. The vote responses and the
 * like callback compare that tag before touching a row after a network reply. Those vote responses
 * redraw the bar through the package-level showVoteResult and getContext helpers.
 */
package adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.CommunityApi;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import http.ResponseCallback;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.UserPrefs;

public class CommunityAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read strings and user preferences, show dialogs and start the login
     * and registration screens.
     */
    private Context context = null;
    /**
     * Raw list whose entries getView casts to CommunityArticle, so only articles may be stored
     * here.
     */
    private List articles = new ArrayList();
    private LayoutInflater inflater = null;

    /**
     * Child views of one inflated row. They are kept so a recycled row needs no further
     * findViewById calls.
     */
    static class ViewHolder {
        ImageView profileImage;
        TextView contentText;
        TextView nicknameText;
        TextView timeText;
        TextView viewCountText;
        LinearLayout voteLayout;
        TextView agreeCountText, opposeCountText;
        TextView agreeText;
        TextView agreeSection;
        TextView opposeSection;
        TextView opposeText;
        TextView likeCountText;
        TextView replyCountText;
        ImageView likeIcon;
        LinearLayout likeLayout;
    }

    /**
     * Appends the articles in order without notifying the list. The caller must call
     * notifyDataSetChanged afterwards for the new rows to appear.
     */
    public void addCommunityArticle(List<CommunityArticle> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            articles.add(data.get(i));
        }
    }

    public void addCommunityArticle(CommunityArticle data) {
        articles.add(data);
    }

    public CommunityAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Accessors used by the vote click listeners and their responses
    static Context getContext(CommunityAdapter adapter) {
        return adapter.context;
    }

    /**
     * Lets the poll response classes, which live outside this class, reach the private
     * updateVoteBar.
     */
    static void showVoteResult(CommunityAdapter adapter, String firstLabel, String secondLabel,
            int agreeCnt, int opposeCnt, ViewHolder holder) {
        adapter.updateVoteBar(firstLabel, secondLabel, agreeCnt, opposeCnt, holder);
    }

    // Splits the vote bar by the share of each side; an empty poll shows 50/50
    private void updateVoteBar(String firstLabel, String secondLabel,
            int agreeCnt, int opposeCnt, ViewHolder holder) {
        // Weights are whole percentages computed with integer division. The agree share rounds
        // down and the oppose share takes the rest: 3 agree and 1 oppose give 300/4 = 75 and 25,
        // while 1 and 2 give 33 and 67.
        int firstWeight = 50;
        if (agreeCnt != 0 || opposeCnt != 0) {
            firstWeight = agreeCnt * 100 / (agreeCnt + opposeCnt);
        }
        holder.agreeCountText.setText(agreeCnt + "명");
        holder.opposeCountText.setText(opposeCnt + "명");
        // A width of 0 plus a weight makes the parent LinearLayout split the row between the two
        // sections in proportion to the percentages.
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, firstWeight);
        param1.gravity = Gravity.LEFT;
        holder.agreeSection.setLayoutParams(param1);
        // A null or empty label leaves the text from the row's previous binding in place.
        if (firstLabel != null && firstLabel.length() > 0) {
            holder.agreeText.setText(" " + firstLabel + " " + firstWeight + "% ");
        }
        int secondWeight = 100 - firstWeight;
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, secondWeight);
        param2.gravity = Gravity.RIGHT;
        holder.opposeSection.setLayoutParams(param2);
        if (secondLabel != null && secondLabel.length() > 0) {
            holder.opposeText.setText(" " + secondWeight + "% " + secondLabel + " ");
        }
    }

    /**
     * These are dialog button handlers passed as method references. The confirm handlers start an
     * activity from the adapter context and do not dismiss the dialog themselves.
     */
    private static void onJoinCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onJoinConfirm(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, RegisterMemberActivity.class);
        context.startActivity(intent);
    }

    private static void onLoginCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onLoginConfirm(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the given message with a cancel button that dismisses and a join button that opens
     * registration. showLoginDialog below does the same but opens the login screen instead.
     */
    private void showJoinDialog(int stringResId) {
        DialogUtils.show(context,
                context.getString(stringResId),
                context.getString(StringRes.join_cancel),
                CommunityAdapter::onJoinCancel,
                context.getString(StringRes.alert_join),
                this::onJoinConfirm);
    }

    private void showLoginDialog(int stringResId) {
        DialogUtils.show(context,
                context.getString(stringResId),
                context.getString(StringRes.join_cancel),
                CommunityAdapter::onLoginCancel,
                context.getString(StringRes.alert_login),
                this::onLoginConfirm);
    }

    /**
     * Like the add methods, this does not notify the list.
     */
    public void clear() {
        articles.clear();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView;

        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // views are looked up once. Otherwise the holder saved in the row's tag is reused.
        if (convertView == null) {
            rowView = inflater.inflate(LayoutIds.item_communitylist, null);
            viewHolder = new ViewHolder();
            viewHolder.profileImage = (ImageView) rowView.findViewById(ViewIds.img_item_community_list_profile);
            viewHolder.contentText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_content);
            viewHolder.nicknameText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_nickname);
            viewHolder.timeText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_time);
            viewHolder.viewCountText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_viewcount);
            viewHolder.voteLayout = (LinearLayout) rowView.findViewById(ViewIds.ll_item_community_list_vote);
            viewHolder.agreeCountText = (TextView) rowView.findViewById(ViewIds.tv_item_communitylist_vote_agreecount);
            viewHolder.opposeCountText = (TextView) rowView.findViewById(ViewIds.tv_item_communitylist_vote_opposecount);
            viewHolder.agreeText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_vote_agree);
            viewHolder.opposeText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_vote_oppose);
            viewHolder.agreeSection = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_vote_agreesection);
            viewHolder.opposeSection = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_vote_opposesection);
            viewHolder.likeCountText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_likecount);
            viewHolder.replyCountText = (TextView) rowView.findViewById(ViewIds.tv_item_community_list_replycount);
            viewHolder.likeIcon = (ImageView) rowView.findViewById(ViewIds.img_item_community_list_like);
            viewHolder.likeLayout = (LinearLayout) rowView.findViewById(ViewIds.ll_item_community_list_like);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = viewHolder;
        final CommunityArticle article = (CommunityArticle) articles.get(position);

        // HOT and NEW articles show a bundled badge, and every other type loads a remote image.
        if (article.getArticleType().equals(CommunityArticle.ArticleType.HOT)) {
            finalHolder.profileImage.setImageResource(DrawableIds.community_list_ic_hot);
        } else if (article.getArticleType().equals(CommunityArticle.ArticleType.NEW)) {
            finalHolder.profileImage.setImageResource(DrawableIds.community_list_ic_new);
        } else {
            String imageUrl = article.getProfileImage();
            // An empty profile URL falls back to a default image. Icon flags 1 to 3 then replace
            // whichever URL was chosen with a fixed icon, and any other flag keeps the profile or
            // default image.
            if (imageUrl == null || imageUrl.length() == 0) {
                imageUrl = "https://static.example:8443/img/profile_default_image.png";
            }
            int iconFlag = article.getIconFlag();
            if (iconFlag == 1) {
                imageUrl = "https://static.example:8443/img/community_ic_gong.png";
            } else if (iconFlag == 2) {
                imageUrl = "https://static.example:8443/img/community_ic_ing.png";
            } else if (iconFlag == 3) {
                imageUrl = "https://static.example:8443/img/community_ic_hot.png";
            }
            // Images are cached in memory and on disk, rotated according to their EXIF data and
            // drawn as circles.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(imageUrl, finalHolder.profileImage, options);
        }

        String title = article.getTitle();
        int bold = article.getTitle_bold();
        String content = article.getContents();
        // The title is used in preference to the contents. The chosen text is URL-decoded as UTF-8
        // and then passed through AppUtils.replaceString. If decoding throws, or both fields are
        // empty, nothing is set and a recycled row keeps its earlier text.
        try {
            if (title != null && title.length() > 0) {
                finalHolder.contentText.setText(AppUtils.replaceString(URLDecoder.decode(title, "UTF-8")));
            } else if (content != null && content.length() > 0) {
                finalHolder.contentText.setText(AppUtils.replaceString(URLDecoder.decode(content, "UTF-8")));
            }
        } catch (Exception ignored) {
        }
        // The typeface is set in both branches so a recycled row does not keep the bold style of
        // another article.
        if (bold == 1) {
            finalHolder.contentText.setTypeface(null, Typeface.BOLD);
        } else {
            finalHolder.contentText.setTypeface(null, Typeface.NORMAL);
        }
        // CARTE articles hide the nickname. Otherwise it is made visible again, because the row
        // may have been hidden for an earlier article.
        if (article.getCommunityIdx() == CommunityArticle.CommunityType.CARTE) {
            finalHolder.nicknameText.setVisibility(View.GONE);
        } else {
            finalHolder.nicknameText.setVisibility(View.VISIBLE);
            String nickName = article.getNickName();
            if (nickName != null && nickName.length() > 0) {
                finalHolder.nicknameText.setText(AppUtils.replaceString(nickName));
            }
        }
        String date = article.getDate();
        if (date != null && date.length() > 0) {
            String timeGap = AppUtils.getTimeGapString(date);
            finalHolder.timeText.setText(timeGap);
        }
        final ViewHolder viewHolder2 = finalHolder;
        int viewCount = article.getViewCount();
        viewHolder2.viewCountText.setText("조회 " + viewCount);

        int replyCount = article.getReplyCount();
        viewHolder2.replyCountText.setText("댓글 " + replyCount);

        // VOTE shows the bar and NONEVOTE hides it. Any other poll flag leaves the visibility from
        // the row's previous use.
        if (article.getPollFlag().equals(CommunityArticle.PollType.VOTE)) {
            viewHolder2.voteLayout.setVisibility(View.VISIBLE);
            int agreeCnt = article.getPoll1Count();
            int opposeCnt = article.getPoll2Count();
            updateVoteBar(article.getPoll1(), article.getPoll2(), agreeCnt, opposeCnt, viewHolder2);
        } else if (article.getPollFlag().equals(CommunityArticle.PollType.NONEVOTE)) {
            viewHolder2.voteLayout.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind so a tap always votes for the article now
        // shown. Agree taps send choice 1 and oppose taps send choice 2.
        viewHolder2.agreeText.setOnClickListener(new AgreeTextClickListener(this, article, viewHolder2));
        viewHolder2.agreeSection.setOnClickListener(new AgreeSectionClickListener(this, article, viewHolder2));
        viewHolder2.opposeText.setOnClickListener(new OpposeTextClickListener(this, article, viewHolder2));
        viewHolder2.opposeSection.setOnClickListener(new OpposeSectionClickListener(this, article, viewHolder2));

        int likeCount = article.getLikeCount();
        viewHolder2.likeCountText.setText("" + likeCount);
        // This tag marks which article the row currently shows. The asynchronous vote and like
        // replies compare it by identity before writing to the row.
        viewHolder2.likeCountText.setTag(article);

        // Flag 1 shows the filled icon and 0 the empty one. Any other value keeps the icon already
        // there.
        int myLikeFlag = article.getMyLikeFlag();
        if (myLikeFlag == 1) {
            viewHolder2.likeIcon.setImageResource(DrawableIds.common_ic_like_on);
        } else if (myLikeFlag == 0) {
            viewHolder2.likeIcon.setImageResource(DrawableIds.common_ic_like_off);
        }

        // The icon's tag holds the current flag, so the click handler can toggle it without
        // reading the article.
        viewHolder2.likeIcon.setTag(myLikeFlag);
        viewHolder2.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int likeFlag = 0;
                String usrId = UserPrefs.getEmail(context);
                // A missing stored email leads to the join prompt, and a logged-out user gets the
                // login prompt. Neither case sends a request.
                if (usrId == null) {
                    showJoinDialog(StringRes.alert_join_only);
                } else if (!UserPrefs.isLoginState(context)) {
                    showLoginDialog(StringRes.alert_login_only);
                } else {
                    // The icon and tag flip at once, before the server answers, and the new flag
                    // is sent. If the tag is neither 0 nor 1, the icon stays as it is and flag 0
                    // is sent.
                    int currentFlag = (Integer) v.getTag();
                    if (currentFlag == 1) {
                        viewHolder.likeIcon.setImageResource(DrawableIds.common_ic_like_off);
                        v.setTag(0);
                        likeFlag = 0;
                    } else if (currentFlag == 0) {
                        viewHolder.likeIcon.setImageResource(DrawableIds.common_ic_like_on);
                        v.setTag(1);
                        likeFlag = 1;
                    }
                    final int finalLikeFlag = likeFlag;
                    CommunityApi.communityLike(article.getIdx(), UserPrefs.getUserIdx(context), likeFlag,
                            new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, String data) {
                            // Only a 200 reply is read. The like count from the body is shown if
                            // the row still holds this article, and a non-zero error code adds a
                            // failure toast. The article's count and flag are stored in both cases
                            // so a later rebind shows them.
                            if (statusCode == 200) {
                                try {
                                    JSONObject json = new JSONObject(data);
                                    int returnCode = json.getInt("error");
                                    // Read only for its presence: a reply without a message throws
                                    // here and skips every update below.
                                    json.getString("message");
                                    int likeCount = json.getInt("likeCount");
                                    if (viewHolder.likeCountText.getTag() == article) {
                                        viewHolder.likeCountText.setText("" + likeCount);
                                    }
                                    if (returnCode != 0) {
                                        Toast.makeText(context, "좋아요 선택이 실패하였습니다.", Toast.LENGTH_SHORT).show();
                                    }
                                    article.setLikeCount(likeCount);
                                    article.setMyLikeFlag(finalLikeFlag);
                                } catch (JSONException ignored) {
                                }
                            }
                        }
                    });
                }
            }
        });

        return rowView;
    }

    /**
     * Replaces the article at index, which must already exist, and then redraws the list.
     */
    public void setItem(int index, CommunityArticle article) {
        articles.remove(index);
        articles.add(index, article);
        notifyDataSetChanged();
    }
}
