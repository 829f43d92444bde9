/*
 * Shows a monthly ranking of schools, a header with the user's own school's rank, point hearts and
 * menu, and a rotating ad banner. onCreateView binds the views, reads the saved school setting
 * from SchoolDatabase, then starts the ranking request and the banner request. Ranking pages come
 * from CommunityApi and build up in rankItems, which is copied into the adapter after every
 * response. A sort button switches between ALL and DISTRICT and resets paging, and a list footer
 * button asks for the next page. Banners from ServerApi are shown one after another by a Timer
 * every three seconds, and each display and click is reported with the device's Android ID. The
 * timer is cancelled in onStop and restarted from onResume after the first resume.
 */
package start.FoodTime.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import school2.SchoolInfo2;
import school2.SchoolSetting;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.RankingListAdapter;

import app.api2.CommunityApi;
import app.api2.ServerApi;

import app.storage.SchoolDatabase;

import http.ResponseCallback;

import start.FoodTime.object.Banner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class CommunityRankingFragment extends Fragment
{
    private final String logTag = CommunityRankingFragment.class.getSimpleName();

    /**
     * Passed as-is to getCommunityRankingList; after a response it also picks the label shown in
     * typeText, either the all-schools text or the saved school's district.
     */
    public enum SearchType
    {
        ALL, DISTRICT
    }

    private int userIdx = 0;
    /**
     * Five heart views in the header; indexes below myPoint get the filled drawable and the rest
     * get the empty one.
     */
    private ImageView[] heartImages = new ImageView[5];
    private LinearLayout likeLayout = null;
    private TextView rankText = null, schoolNameText = null, menuText = null, monthText = null, typeText = null;
    private ImageButton sortButton = null;
    private ListView listView = null;
    private RankingListAdapter adapter = null;
    /**
     * Holds SchoolInfo2 rows from every page fetched so far; it is cleared only when the search
     * type changes, so each further page is appended to it.
     */
    private List rankItems = new ArrayList();
    private Button moreButton = null;
    private ImageView likeImage = null;

    private SchoolSetting schoolSetting;
    private SearchType searchType = SearchType.ALL;
    /**
     * One-based page number sent with each request; the footer button increments it and a search
     * type switch resets it to 1.
     */
    private int page = 1;
    /**
     * Kept as a float so the more-button test divides in floating point; it is cast to int (10)
     * for the request.
     */
    private float pageSize = 10;

    private RelativeLayout noDataLayout = null;
    private LinearLayout dataLayout = null;

    /**
     * The header values for the user's school are overwritten for every row parsed, so the last
     * row of a response decides them; myRank 0 means no rank.
     */
    private String myMenu;
    private int myPoint;
    private int myRank;

    // ad banner variable
    private List banners = new ArrayList();
    /**
     * Null whenever no rotation is running; BannerRotationTask checks it so a tick that is already
     * queued after a stop does nothing.
     */
    private Timer bannerTimer = null;
    /**
     * Counts ticks since the rotation started; taken modulo the banner count it picks the banner
     * to show.
     */
    private int bannerIndex = 0;
    private ImageView adImage = null;

    /**
     * onCreateView already loads the banners, so the first onResume skips the load and later
     * resumes reload them and restart the rotation.
     */
    private boolean isFirstResume = true;

    public CommunityRankingFragment()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(LayoutIds.fragment_community_ranking, container, false);

        // Read once here and used for both banner calls and for the rotation task.
        userIdx = UserPrefs.getUserIdx(getContext());

        // load the saved school setting
        SchoolDatabase db = new SchoolDatabase(getContext());
        schoolSetting = db.getSchoolSetting();

        // make imageviews from hearts
        heartImages[0] = rootView.findViewById(ViewIds.iv_fragment_comunity_ranking_like_1);
        heartImages[1] = rootView.findViewById(ViewIds.iv_fragment_comunity_ranking_like_2);
        heartImages[2] = rootView.findViewById(ViewIds.iv_fragment_comunity_ranking_like_3);
        heartImages[3] = rootView.findViewById(ViewIds.iv_fragment_comunity_ranking_like_4);
        heartImages[4] = rootView.findViewById(ViewIds.iv_fragment_comunity_ranking_like_5);


        // set all the related elements
        likeLayout = rootView.findViewById(ViewIds.ll_fragment_community_ranking_like);
        rankText = rootView.findViewById(ViewIds.tv_fragment_community_ranking);
        schoolNameText = rootView.findViewById(ViewIds.tv_fragment_community_ranking_schoolname);
        // Assumes getSchoolSetting returned a setting; its id and district are used again by every
        // ranking request.
        schoolNameText.setText(schoolSetting.getName());
        menuText = rootView.findViewById(ViewIds.tv_fragment_community_ranking_menu);
        likeImage = rootView.findViewById(ViewIds.iv_fragment_community_ranking_like);

        // set rank month (previous month)
        monthText = rootView.findViewById(ViewIds.tv_fragment_community_ranking_month);
        // The ranking covers the previous month: the calendar steps back one month (January rolls
        // to December of the year before), and characters 4 to 6 of the six-character yyyyMM text
        // are the two-digit month with a leading zero.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMM", Locale.KOREA);
        String date = format1.format(cal.getTime()).substring(4, 6);
        monthText.setText(date + "월");

        // set the district
        typeText = rootView.findViewById(ViewIds.tv_fragment_community_ranking_type);

        // toggle the search type of campus rank
        sortButton = rootView.findViewById(ViewIds.ib_fragment_community_ranking_sort);
        sortButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both branches reset page to 1 and empty rankItems before reloading, so rows from
                // the two search types are never mixed in one list; a toast names the new type.
                if (searchType.equals(SearchType.ALL))
                {
                    page = 1;
                    rankItems.clear();
                    // switch to district
                    searchType = SearchType.DISTRICT;
                    loadRanking();
                    Toast.makeText(getActivity(), "지역", Toast.LENGTH_SHORT).show();
                }
                else if (searchType.equals(SearchType.DISTRICT))
                {
                    page = 1;
                    rankItems.clear();
                    // switch to all
                    searchType = SearchType.ALL;
                    loadRanking();
                    Toast.makeText(getActivity(), "전체", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 더보기
        View footer = inflater.inflate(LayoutIds.view_item_more, null);
        // The footer is inflated without a parent and added below the list rows, so the more
        // button scrolls with them.
        moreButton = footer.findViewById(ViewIds.btn_view_item_more);
        moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The page is incremented before the request, and the new rows are appended to
                // rankItems rather than replacing them.
                page++;
                loadRanking();
            }
        });

        noDataLayout = rootView.findViewById(ViewIds.rl_fragment_community_ranking_nodata);
        dataLayout = rootView.findViewById(ViewIds.ll_fragment_community_ranking_isdata);
        adapter = new RankingListAdapter(getContext());
        listView = rootView.findViewById(ViewIds.lv_fragment_community_ranking);
        listView.setAdapter(adapter);
        listView.addFooterView(footer);

        // ad image
        adImage = (ImageView)rootView.findViewById(ViewIds.iv_fragment_community_ranking_adv);
        adImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The tag holds the banner index set by the rotation task. If no banner has
                    // been shown yet, the tag is null, the cast throws, and the outer catch turns
                    // the click into a no-op.
                    int eventIndex = (int)adImage.getTag();

                    // The target URL is opened first, and then the click is reported with the
                    // CLICK ordinal as the action code.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Banner)banners.get(eventIndex)).getTargetUrl()));
                    startActivity(browserIntent);

                    // banner click action
                    Banner banner = (Banner)banners.get(eventIndex);
                    String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    ServerApi.banneraction(userIdx, banner.getIdx(), Banner.ActionType.CLICK.ordinal(), androidId, new ResponseCallback()
                    {
                        @Override
                        public void onResponse(int responseCode, String responseText)
                        {
                            if (responseCode == 200)
                            {
                                try
                                {
                                    JSONObject responseJson = new JSONObject(responseText);

                                    int errorCode = responseJson.getInt("error");

                                }
                                catch (JSONException e)
                                {

                                }
                            }
                        }
                    });
                }
                catch (Exception ex)
                {

                }
            }
        });

        // 서버로부터 데이터 읽어오기.
        loadRanking();

        // load banner list
        loadBanners(true);

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(isFirstResume == false)
        {
            // Reloads the banner list and restarts the rotation that onStop cancelled.
            loadBanners(true);
        }
        else
        {
            isFirstResume = false;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Stops the rotation so it does not tick or report views while the fragment is not
        // visible.
        stopBannerRotation();
    }

    // load the ad banners
    private void loadBanners(boolean bRun)
    {
        // The school id is read again from the database here, not from the schoolSetting field.
        int schoolIdx = (new SchoolDatabase(getContext())).getSchoolSetting().getId();
        // Grade 0 is sent when the user is not logged in.
        int userGrade = UserPrefs.isLoginState(getContext()) == true ? MemberInfo.getGrade(getContext()) : 0;

        ServerApi.getBannerList(userIdx, schoolIdx, userGrade, Banner.ADType.COMMUNITYRANKING, MemberInfo.getDeviceID(getContext()).toString(), new ResponseCallback()
        {
            @Override
            public void onResponse(final int responseCode, String responseText)
            {
                if (responseCode == 200)
                {
                    try
                    {
                        JSONObject responseJson = new JSONObject(responseText);
                        JSONArray contents = responseJson.getJSONArray("contents");

                        Banner banner;
                        // Parsed banners are appended to the shared banners list; afterwards the
                        // rotation starts only when bRun is set and at least one banner exists.
                        for (int index = 0; index < contents.length(); ++index)
                        {
                            banner = Banner.parseJSONObject(contents.getJSONObject(index));

                            banners.add(banner);
                        }

                        // start banner timer
                        if(bRun)
                            scheduleBannerRotation();

                    }
                    catch (JSONException e)
                    {

                    }
                }
            }
        });
    }

    // show Campus ranking list
    private void loadRanking()
    {
        // The month parameter is built as the four-digit year, a dash, then the two-digit previous
        // month, matching the header month.
        int campusid = schoolSetting.getId();

        // get prev month
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMM", Locale.KOREA);
        String date = format1.format(cal.getTime()).substring(4, 6);
        String month = format1.format(cal.getTime()).substring(0, 4) + "-" + date;

        // Sends the current searchType and page; the callback reads searchType again, so it labels
        // the result with the type in effect when the response arrives.
        CommunityApi.getCommunityRankingList(campusid, searchType, month, page, (int) pageSize, new ResponseCallback()
        {
            @Override
            public void onResponse(int responseCode, String responseText)
            {
                // Any response code other than 200 falls to the else branch, which hides the data
                // views and shows the no-data layout.
                if (responseCode == 200)
                {
                    // show the current search type
                    if (searchType.equals(SearchType.ALL))
                    {
                        typeText.setText("(전체)");
                    }
                    else if (searchType.equals(SearchType.DISTRICT))
                    {
                        typeText.setText("(" + schoolSetting.getDistrict() +")");
                    }
                    try
                    {
                        JSONObject responseJson = new JSONObject(responseText);
                        int count = responseJson.getInt("count");
                        // count is the number of rows in this response; totalCount is the full
                        // number of ranked schools and is used only for the more-button test.
                        if (count > 0)
                        {
                            dataLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            int totalCount = responseJson.getInt("totalCount");
                            JSONArray rank = responseJson.getJSONArray("rank");
                            for (int i = 0; i < rank.length(); i++)
                            {
                                JSONObject jsonObject = rank.getJSONObject(i);
                                SchoolInfo2 schoolInfo = new SchoolInfo2();
                                schoolInfo.setRank(jsonObject.getInt(SchoolInfo2.SCHOOLRANK_KEY));
                                schoolInfo.setSchoolName(jsonObject.getString(SchoolInfo2.SCHOOLNAME_KEY));
                                schoolInfo.setAvgPoint(Float.parseFloat(jsonObject.getString(SchoolInfo2.AVGPOINT_KEY)));

                                // An empty menu, a null string and the text "null" (what getString
                                // gives for a JSON null) all become the "noMenu" marker.
                                if (TextUtils.equals(jsonObject.getString(SchoolInfo2.LIKEMENU_KEY), "")
                                        || TextUtils.equals(jsonObject.getString(SchoolInfo2.LIKEMENU_KEY), null)
                                        || TextUtils.equals(jsonObject.getString(SchoolInfo2.LIKEMENU_KEY), "null"))
                                {
                                    schoolInfo.setLikeMenu("noMenu");
                                }
                                else
                                {
                                    schoolInfo.setLikeMenu(jsonObject.getString(SchoolInfo2.LIKEMENU_KEY));
                                }

                                rankItems.add(schoolInfo);

                                // These fields repeat the user's school on each row, so every row
                                // rewrites them.
                                myRank = jsonObject.getInt(SchoolInfo2.MYSCHOOLRANK_KEY);
                                myPoint = jsonObject.getInt(SchoolInfo2.MYSCHOOLPOINT_KEY);
                                myMenu = jsonObject.getString(SchoolInfo2.MYSCHOOLMENU_KEY);
                            }

                            // if my school has no rank
                            if (myRank == 0)
                            {
                                // Rank 0 hides the rank, hearts and like icon and shows the
                                // no-rating text instead of a menu.
                                likeLayout.setVisibility(View.GONE);
                                likeImage.setVisibility(View.GONE);
                                rankText.setVisibility(View.GONE);
                                menuText.setText(" 평가가 없습니다.");
                            }
                            else if(myRank > 0)
                            {
                                likeLayout.setVisibility(View.VISIBLE);
                                rankText.setVisibility(View.VISIBLE);
                                likeImage.setVisibility(View.VISIBLE);
                                rankText.setText(myRank + "위");
                                menuText.setText(myMenu);
                                // Example: myPoint 3 fills hearts 0 to 2 and empties 3 and 4; a
                                // point of 0 leaves all five empty and 5 or more fills all five.
                                for (int i = 0; i < 5; i++)
                                {
                                    if (i < myPoint)
                                    {
                                        heartImages[i].setImageResource(DrawableIds.community_ic_heart_p);
                                    }
                                    else
                                    {
                                        heartImages[i].setImageResource(DrawableIds.community_ic_heart_n);
                                    }
                                }
                            }

                            // show the more button while further pages remain
                            if ((float) totalCount / (float) (page * pageSize) > 1)
                            {
                                // Example: totalCount 25 on page 2 gives 25/20 = 1.25, so the
                                // button shows; on page 3 it gives 25/30, and with totalCount 20
                                // on page 2 exactly 1, so it hides.
                                moreButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                moreButton.setVisibility(View.GONE);
                            }

                            // add all items to ListView adapter
                            adapter.clear();
                            // The adapter is cleared and refilled from the whole of rankItems, so
                            // it always shows every page fetched for the current search type.
                            for (int i = 0; i < rankItems.size(); i++)
                            {
                                adapter.add((SchoolInfo2) rankItems.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // A response with no rows shows the no-data layout and hides the
                            // header details, the same as a failed request.
                            dataLayout.setVisibility(View.GONE);
                            likeLayout.setVisibility(View.GONE);
                            likeImage.setVisibility(View.GONE);
                            rankText.setVisibility(View.GONE);
                            menuText.setText(" 평가가 없습니다.");
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (JSONException e)
                    {

                    }
                }
                else
                {
                    dataLayout.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                    likeImage.setVisibility(View.GONE);
                    rankText.setVisibility(View.GONE);
                    menuText.setText(" 평가가 없습니다.");
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // create a new instance from CommunityRankingFragment
    public static CommunityRankingFragment newInstance()
    {
        // The bundle is empty; no arguments are read by this fragment.
        Bundle args = new Bundle();

        CommunityRankingFragment fragment = new CommunityRankingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // banner rotation timer proc
    private class BannerRotationTask extends TimerTask
    {
        /**
         * A copy of the user index taken when the timer was scheduled.
         */
        private int userIdx;

        public BannerRotationTask(int _userIdx)
        {
            super();

            userIdx = _userIdx;
        }

        @Override
        public void run()
        {
            // stopBannerRotation sets the field to null, so a run that the timer has already
            // started ends here.
            if (bannerTimer == null)
                return;

            // The fragment may be detached or its activity finishing by the time the timer thread
            // runs, so nothing is posted then.
            if (getActivity() == null)
                return;

            if (getActivity().isFinishing())
                return;

            // Timer runs on its own thread, so the view and image updates are posted to the UI
            // thread.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // set image of the ad view from current banner item
                    int eventIndex = bannerIndex % banners.size();

                    // Example: with 3 banners and bannerIndex 4 the index is 1. The tag lets the
                    // click handler open the banner that is being shown.
                    adImage.setTag(eventIndex);
                    Banner banner = (Banner) banners.get(eventIndex);

                    // Memory and disk caching mean that banners shown again on later turns are not
                    // downloaded again.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisk(true).considerExifParams(true).build();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(banner.getImageUrl(), adImage, options);

                    // get current banner and make display action to server
                    String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                    // A VIEW action is reported every time a banner is displayed, so each
                    // three-second turn counts as one view.
                    ServerApi.banneraction(userIdx, banner.getIdx(), Banner.ActionType.VIEW.ordinal(), androidId,
                            new ResponseCallback()
                            {
                                @Override
                                public void onResponse(int responseCode, String responseText)
                                {
                                    if (responseCode == 200)
                                    {
                                        try
                                        {
                                            JSONObject responseJson = new JSONObject(responseText);

                                            int errorCode = responseJson.getInt("error");
                                        }
                                        catch (JSONException e)
                                        {

                                        }
                                    }
                                }
                            });

                    // increase banner index
                    ++bannerIndex;
                }
            });
        }
    }

    // schedule banner timer
    private void scheduleBannerRotation()
    {
        // Without banners no timer is created, and the ad image keeps no tag.
        if(banners.size() == 0)
            return;

        // Each schedule starts again from the first banner.
        bannerIndex = 0;

        // Any running timer is cancelled first, so repeated banner loads never leave two timers
        // rotating the same view.
        stopBannerRotation();
        bannerTimer = new Timer();
        // The first banner shows at once, then a new one every 3000 ms.
        bannerTimer.schedule(new BannerRotationTask(userIdx), 0, 3000);
    }

    // cancel banner timer
    private void stopBannerRotation()
    {
        if(bannerTimer != null)
        {
            // Cancelling stops future runs, and setting the field to null makes any run already
            // started return early.
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }
}
