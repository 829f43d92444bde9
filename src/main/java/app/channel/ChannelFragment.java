/*
 * Shows a paged, pull-to-refresh feed of channel posts with entries from a separately fetched ad
 * list mixed in, and reports a row as viewed once it stays on screen for 1.5 seconds. onCreateView
 * wires the list, scroll and refresh listeners and calls loadAdList, whose response clears the
 * loading flag and starts the first loadNextPage; later pages load when the last row comes into
 * view. items and timers are parallel lists indexed by list position, so each entry added to items
 * gets a timer slot. ContentAdapter renders rows and passes like, comment, delete and share taps
 * to listener classes in this package.
 */
package app.channel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.kakao.sdk.common.util.KakaoCustomTabsClient;
import com.kakao.sdk.share.ShareClient;
import com.kakao.sdk.share.WebSharerClient;
import com.kakao.sdk.share.model.SharingResult;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.ChannelApi;
import app.api2.JsonResponseCallback;
import app.api2.ServerApi;

import http.ResponseCallback;

import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.storage.NotificationDao;
import app.storage.SchoolDatabase;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.UrlRouter;

import forum.Post;
import forum.Reply;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.model.EventItem;
import start.FoodTime.object.Banner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.Notification;
import start.FoodTime.object.UserPrefs;
import start.FoodTime.ui.ChannelCommentEditDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends Fragment {

    View rootView;

    /**
     * Number of server posts between two inserted adList entries; loadNextPage resets it to 5 on
     * every call and raises it to 6 when the first page contains a contentsType 3 entry.
     */
    private int pageSize = 5; //페이지 사이즈
    /**
     * Index in adList of the next entry to insert; it advances after each insertion and wraps to 0
     * after the last entry, so with two entries the order is 0, 1, 0, 1.
     */
    private int rotationIndex = 0;
    /**
     * Count of server posts added since the last refresh, across pages and excluding inserted
     * adList entries; an entry is inserted whenever this count reaches a multiple of pageSize.
     */
    private int itemCount = 0;
    /**
     * User index read from UserPrefs without a login check and sent with every server call; click
     * reports are gated on loginUserIdx instead.
     */
    private int userIdx = 0;

    /**
     * Set once a banner view report succeeds; recordItemView then stops sending banner view
     * reports, and nothing in this class sets it back to false, not even a refresh.
     */
    private boolean bannerShown = false;

    private ImageButton addButton = null;

    private SwipeRefreshLayout refreshLayout;
    private ListView listView = null;

    /**
     * Range of list positions that held view timers at the last updateViewTimers call; -1 means no
     * range yet, which skips the cancel pass.
     */
    private int firstVisibleIndex = -1;
    private int lastVisibleIndex = -1;

    /**
     * Secure.ANDROID_ID, sent with view reports and banner actions; click reports for non-banner
     * rows send MemberInfo's device ID instead.
     */
    private String deviceId = null;

    /**
     * Positive only for a logged-in user; -1 when logged out or when reading the preferences
     * throws, in which case row clicks earn no points and only show a toast.
     */
    private int loginUserIdx = -1;

    /**
     * One slot per entry in items at the same index; null means no timer for that row, a Timer
     * means one was started and has not been cancelled since.
     */
    private List<Timer> timers = new ArrayList<>();

    /**
     * Next page to request, starting at 1; it advances only after a 200 response, so a failed page
     * is requested again on the next trigger.
     */
    private int page = 1;   //1부터 카운팅
    /**
     * Entries requested per page; a response shorter than this marks the end of the feed.
     */
    private int pageLimit = 5;  //한페이지 리스트(광고 제외)
    /**
     * Cleared when a page returns fewer than pageLimit entries; only a refresh sets it back to
     * true.
     */
    private boolean hasMore = true;

    /**
     * Starts true so scroll events cannot load a page before loadAdList has answered; afterwards
     * it blocks a second page request while one is pending.
     */
    private boolean loading = true;

    /**
     * Rows shown by the adapter: server posts in response order with adList entries inserted
     * between them.
     */
    private ArrayList<Post> items = new ArrayList<>();
    /**
     * Entries fetched by loadAdList in onCreateView and not reloaded on refresh; a contentsType 2
     * entry is removed after its third successful view report.
     */
    private ArrayList<Post> adList = new ArrayList<>();

    /**
     * Single adapter instance; the listener classes reach the fragment through its fragment field.
     */
    private ContentAdapter adapter = new ContentAdapter();

    public ChannelFragment() {
    }

    public static ChannelFragment newInstance() {
        ChannelFragment fragment = new ChannelFragment();
        return fragment;
    }

    /**
     * Reads login state and device IDs, reports the screen view, wires the list and refresh
     * callbacks, then starts loadAdList; no page is requested directly here because loading stays
     * true until the ad list response arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_channel, container, false);

        try {
            if(UserPrefs.isLoginState(getContext())){
                loginUserIdx = UserPrefs.getUserIdx(getContext());
            }else{
                loginUserIdx = -1;
            }
        }catch (Exception e){
            loginUserIdx = -1;
        }

        deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        String className = this.getClass().getName();

        // The screen name sent to the tracker is derived from this class's name.
        Tracker googleTracker = ((GlobalApplication)getActivity().getApplication()).getTracker();
        googleTracker.setScreenName(GlobalApplication.getScreenName(className));
        googleTracker.send(new ScreenViewBuilder().build());

        userIdx = UserPrefs.getUserIdx(getContext());

        addButton = (ImageButton) rootView.findViewById(ViewIds.btn_fragment_chaennel_add);

        // The add button stays hidden unless the user is logged in with auth type 1 or 9.
        addButton.setVisibility(View.INVISIBLE);

        if(UserPrefs.isLoginState(getContext())
                && (UserPrefs.getAuthType(getContext()) == 1 || UserPrefs.getAuthType(getContext()) == 9)
        ){
            addButton.setVisibility(View.VISIBLE);
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout);

        listView = (ListView) rootView.findViewById(ViewIds.listView);
        listView.setAdapter(adapter);
        // A row tap first routes the post's TargetUrl, then, for logged-in users, reports the
        // click so the post's points can be credited; guests only see a toast when the post
        // carries points.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {

                Post post = adapter.getItem(position);

                // Url 이동
                if(!TextUtils.isEmpty(post.TargetUrl) || post.TargetUrl != null){
                    // The URL is routed before the activity check, so that check only guards the
                    // click report that follows.
                    UrlRouter.parseURI(ChannelFragment.this.getActivity(), post.TargetUrl);

                    Activity activity = ChannelFragment.this.getActivity();
                    if (activity == null) return;

                    String test = MemberInfo.getDeviceID(ChannelFragment.this.getActivity());

                    // contentsType 3 rows report through ServerApi.banneraction with the CLICK
                    // ordinal and a raw string response; all other types use
                    // ChannelApi.channelPointSave with ActType.CLICK and a parsed JSON response.
                    if(post.contentsType == 3){  // 배너
                        if(loginUserIdx > 0){

                            ServerApi.banneraction(userIdx, post.idx, Banner.ActionType.CLICK.ordinal(), deviceId, new ResponseCallback() {
                                @Override
                                public void onResponse(int statusCode, String response) {
                                    try {
                                        // Only a 200 status with error 0 credits points; a
                                        // malformed body lands in the empty JSONException catch
                                        // and nothing is shown.
                                        if (statusCode == 200) {
                                            JSONObject obj = new JSONObject(response);
                                            int error = obj.getInt("error");
                                            if (error == 0) {

                                                // Points are credited on the client once per post:
                                                // setting myPointFlag to 1 hides the point label on
                                                // the next bind and stops this dialog on later
                                                // clicks, e.g. a 30-point post shows the dialog on
                                                // its first click only.
                                                if(post.point > 0 && post.myPointFlag == 0){
                                                    DialogUtils.show(ChannelFragment.this.getActivity(), post.point + "포인트가 적립되었습니다.");
                                                    post.myPointFlag = 1;
                                                    adapter.notifyDataSetChanged();

                                                    // 포인트 적립 내역
                                                    Notification alarm = new Notification();
                                                    // A POINT notification with the current time and the
                                                    // same message is stored locally through
                                                    // NotificationDao.
                                                    alarm.setNotificationType(Notification.NotificationType.POINT);
                                                    alarm.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                                                    alarm.setContent(post.point + "포인트가 적립되었습니다.");
                                                    NotificationDao notificationDao = new NotificationDao(getContext());
                                                    notificationDao.addNotification(alarm);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) { }
                                }
                            });
                        }else{
                            if(post.point > 0) {    // 포인트적립
                                Toast.makeText(ChannelFragment.this.getActivity(), "포인트 적립은 로그인 후, 이용하실 수 있습니다.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }else{
                        if(loginUserIdx > 0){
                            // Same crediting flow as the banner branch, but the callback gets
                            // parsed JSON and reads error with optInt, which yields 0 when the key
                            // is absent.
                            ChannelApi.channelPointSave(post.idx, userIdx, EventItem.ActType.CLICK, test, new JsonResponseCallback(){
                                @Override
                                public void onResponse(int statusCode, JSONObject response) {
                                    if(statusCode == 200){
                                        int error = response.optInt("error");

                                        if(error == 0){

                                            if(post.point > 0 && post.myPointFlag == 0){
                                                DialogUtils.show(ChannelFragment.this.getActivity(), post.point + "포인트가 적립되었습니다.");
                                                post.myPointFlag = 1;
                                                adapter.notifyDataSetChanged();

                                                // 포인트 적립 내역
                                                Notification alarm = new Notification();
                                                alarm.setNotificationType(Notification.NotificationType.POINT);
                                                alarm.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                                                alarm.setContent(post.point + "포인트가 적립되었습니다.");
                                                NotificationDao notificationDao = new NotificationDao(getContext());
                                                notificationDao.addNotification(alarm);
                                            }
                                        }
                                    }
                                }
                            });
                        }else{
                            if(post.point > 0){     //포인트적립
                                Toast.makeText(ChannelFragment.this.getActivity(), "포인트 적립은 로그인 후, 이용하실 수 있습니다.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll-state change (idle, touch scroll, fling) re-evaluates which rows
                // hold view timers.
                updateViewTimers();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first child's top edge is at or below
                // the list's top; an empty list counts as 0 and keeps it enabled, while a row
                // partly scrolled off the top (negative top) disables it.
                int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0) ?
                                0 : view.getChildAt(0).getTop();
                refreshLayout.setEnabled((topRowVerticalPosition >= 0));

                // The next page loads when the last row is visible, e.g. first 3 + visible 4 ==
                // total 7; a pending request or an exhausted feed stops it.
                if (loading) return;
                if (!hasMore) return;
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) loadNextPage();
            }
        });

        // A refresh resets paging, ad rotation and all view timers, then reloads page 1; offline,
        // it only stops the spinner and keeps the current rows.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!AppUtils.isOnline(getContext())) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                refreshLayout.setRefreshing(true);
                // The list is disabled while items is rebuilt and is re-enabled once loadNextPage
                // gets a 200 response or finds the device offline.
                listView.setEnabled(false);

                page = 1;
                hasMore = true;
                // loading is cleared so the loadNextPage call below is not skipped even while an
                // earlier request is still pending.
                loading = false;
                items.clear();
                // Pending timers are cancelled so view reports for cleared rows don't fire; items
                // and timers are both emptied to keep their indexes aligned.
                for (Timer timer : timers) {
                    if (timer != null) timer.cancel();
                }
                timers.clear();
                // -1 makes updateViewTimers skip its cancel pass, which would otherwise index the
                // emptied timers list with the old range.
                firstVisibleIndex = -1;
                lastVisibleIndex = -1;

                // Ad rotation restarts from the first adList entry and itemCount restarts, so
                // insertions again come after the 5th or 6th post; adList itself is kept.
                rotationIndex = 0;
                itemCount = 0;

                loadNextPage();
            }
        });

        // The first page is requested from loadAdList's response, not here.
        loadAdList();

        return rootView;
    }

    /**
     * Sends one view report for a row; ViewCountTask calls it on the UI thread after the row has
     * stayed visible for 1.5 seconds. Non-banner posts go to ChannelApi.channelPointSave with
     * ActType.VIEW; contentsType 3 posts go to ServerApi.banneraction with the VIEW ordinal.
     */
    private void recordItemView(Post post) {
        if(post.contentsType != 3) {
            ChannelApi.channelPointSave(post.idx, userIdx, EventItem.ActType.VIEW, deviceId, new JsonResponseCallback() {
                @Override
                public void onResponse(int statusCode, JSONObject response) {
                    if (statusCode == 200) {
                        int error = response.optInt("error");

                        if (error == 0) {
                            // Only contentsType 2 posts count views, and only on error 0;
                            // short-circuit evaluation leaves ViewCount unchanged for other types.
                            // The inserted row is the same object as the adList entry, so the
                            // count adds up over every inserted copy; at the third view (0→1→2→3)
                            // the first adList entry with that idx is removed, so later pages stop
                            // inserting it, while copies already in items stay.
                            if (post.contentsType == 2 && ++post.ViewCount >= 3) {
                                // 리스트에서 광고를 제거하다.
                                int removeIndex = -1;
                                for (int i = 0; i < adList.size(); i++) {
                                    Post item = adList.get(i);
                                    if (post.idx == item.idx) {
                                        removeIndex = i;
                                        break;
                                    }
                                }
                                if (removeIndex > -1) {
                                    adList.remove(removeIndex);
                                }
                            }
                        }
                    }
                }
            });
        }else{
            // bannerShown is set only on success, so a failed report is retried on the row's next
            // view; after one success no banner view is reported again.
            if (!bannerShown) {
                ServerApi.banneraction(userIdx, post.idx, Banner.ActionType.VIEW.ordinal(), deviceId, new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        try {
                            if (statusCode == 200) {
                                JSONObject obj = new JSONObject(response);
                                int error = obj.getInt("error");
                                if (error == 0) {
                                    bannerShown = true;
                                }
                            }
                        } catch (JSONException e) { }
                    }
                });
            }
        }
    }

    /**
     * Fetches the adList entries once, then starts paging by clearing loading and calling
     * loadNextPage.
     */
    private void loadAdList() {

        // Offline or detached, it returns with loading still true, so scrolling loads nothing
        // until a refresh clears the flag.
        if (!AppUtils.isOnline(getContext())) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) return;

        // If reading the device ID throws, an empty string is sent instead.
        String test = "";
        try {
            test = MemberInfo.getDeviceID(getActivity()).toString();
        }catch (Exception e){

        }

        ChannelApi.channelAdList(userIdx, test, new JsonResponseCallback() {
            @Override
            public void onResponse(int statusCode, JSONObject response) {

                try {
                    // Each element of contents is mapped to a Post with Gson; an exception stops
                    // parsing but keeps the entries added so far.
                    JSONArray array = response.optJSONArray("contents");

                    if(array != null){

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject item = array.optJSONObject(i);

                            //얘는 글 한개에 대한 json
                            Post post = new Gson().fromJson(item.toString(), Post.class);
                            adList.add(post);

                        }//for

                    }
                } catch (Exception e) {

                }

                // Paging starts whatever the status code, even with an empty adList, in which case
                // nothing is inserted between posts.
                loading = false;
                loadNextPage();
            }
        });


    }

    /**
     * Requests the next page and appends its posts to items, inserting an adList entry after every
     * pageSize-th post. Calls are serialized through loading, which the response callback clears.
     */
    private void loadNextPage() {
        if(loading)return;

        // Set before the offline check; an offline call clears it again and stops the refresh
        // spinner.
        loading = true;

        if (!AppUtils.isOnline(getContext())) {
            refreshLayout.setRefreshing(false);
            listView.setEnabled(true);
            loading = false;
            return;
        }

        // pageSize returns to 5 on every call, so a 6 set for a first page with a banner applies
        // only while that page's response is processed.
        if (page == 1) {
            pageLimit = 5;
            pageSize = 5;
        } else {
            pageLimit = 5;
            pageSize = 5;
        }

        // The school id comes from the local school settings; grade stays 0 for users who are not
        // logged in.
        int school = new SchoolDatabase(getContext()).getSchoolSetting().getId();

        int grade = 0;
        if(UserPrefs.isLoginState(getContext())){   // 로그인 한 경우에만
            grade = MemberInfo.getGrade(getContext());
        }

        // If the fragment is detached here, it returns with loading still set, as in loadAdList.
        Activity activity = getActivity();
        if (activity == null) return;

        String test = "";
        try {
            test = MemberInfo.getDeviceID(getActivity()).toString();
        }catch (Exception e){

        }

        ChannelApi.channelContentsList(userIdx, page, pageLimit, school, grade, test, new JsonResponseCallback() {
            @Override
            public void onResponse(int statusCode, JSONObject response) {

                // The refresh spinner stops for every response, including failures.
                refreshLayout.setRefreshing(false);

                if (statusCode == 200) {

                        try {
                            JSONArray array = response.optJSONArray("contents");

                            if(array != null){

                                boolean exist = false;

                                // Only page 1 is scanned for a contentsType of "3"; finding one
                                // lets the whole page in and raises pageSize to 6. A missing
                                // contentsType key throws JSONException, which jumps to the catch
                                // below and drops this page's posts while page still advances.
                                if(page == 1) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.optJSONObject(i);
                                        String type = jsonObject.getString("contentsType");
                                        if (type.toString().equals("3")) {     // 3 배너
                                            exist = true;
                                            pageSize = 6;
                                            break;
                                        }
                                    }
                                }

                                // Without a banner on page 1, and on every later page, at most 5
                                // posts are added, e.g. a 7-entry page 2 adds its first 5 and
                                // keeps hasMore true.
                                for (int i = 0; i < array.length(); i++) {

                                    // 배너가 없으면 5개까지만 추가한다.
                                    if (!exist && i == 5) {
                                        break;
                                    }

                                    JSONObject jsonObject = array.optJSONObject(i);

                                    Post post = new Gson().fromJson(jsonObject.toString(), Post.class);

                                    items.add(post);

                                    // A null timer slot is added for every row so timers stays the
                                    // same length as items.
                                    timers.add(null);

                                    itemCount = itemCount + 1;



                                    try {

                                        // itemCount runs across pages, so insertion points carry
                                        // over: a first page of 6 posts with a banner gives
                                        // pageSize 6 and an insertion after the 6th; on page 2
                                        // pageSize is back to 5 and itemCount 7 to 11 hits 10,
                                        // inserting after that page's 4th post.
                                        if (items.size() > 0 && itemCount % pageSize == 0){

                                            // With an empty adList nothing is inserted and
                                            // rotationIndex stays 0.
                                            if (rotationIndex < adList.size()) {
                                                items.add(adList.get(rotationIndex));
                                                timers.add(null);
                                            }

                                            if (rotationIndex < adList.size() - 1) {
                                                rotationIndex = rotationIndex + 1;
                                            } else {
                                                rotationIndex = 0;
                                            }
                                        }

                                    } catch (ArithmeticException e) {

                                        listView.setEnabled(true);

                                    }
                                }//for

                                // The raw response length, not the count added, decides the end: 3
                                // entries against pageLimit 5 clears hasMore, while a 6-entry
                                // first page keeps it.
                                if(array.length() < pageLimit){
                                    hasMore = false;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    adapter.notifyDataSetChanged();

                    listView.setEnabled(true);

                    // After the first page the timer pass is posted rather than run directly, so
                    // the visible positions it reads reflect the new rows and rows shown without
                    // any scroll still get view timers.
                    if (page == 1) {
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                updateViewTimers();
                            }
                        });
                    }

                    page = page + 1;

                }


                // loading is cleared for every status, including after the catch above.
                loading = false;

            }
        });

    }

    /**
     * Keeps one 1.5-second view timer per visible row. It first cancels timers of rows in the
     * previous range that are no longer visible, then starts timers for visible rows whose slot is
     * null. Example: previous range 0..3, new range 2..5 cancels 0 and 1, keeps 2 and 3, starts 4
     * and 5. A fired timer stays in its slot, so a row is reported once per stay on screen and
     * again only after leaving and returning.
     */
    private void updateViewTimers() {

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        if (firstVisibleIndex > -1) {
            for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {

                boolean exists = false;
                for (int j = firstVisiblePosition; j <= lastVisiblePosition; j++) {
                    if (i == j) {
                        exists = true;
                    }
                }

                if (exists == false) {
                    Timer timer = timers.get(i);
                    if (timer != null) {
                        timer.cancel();
                        timers.set(i, null);
                    }
                }

            }
        }

        // timers.get(i) relies on timers having an entry for every visible position, which
        // loadNextPage keeps by adding a slot with each item.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            Timer timer = timers.get(i);
            if (timer == null) {
                timer = new Timer();
                // Each row gets its own Timer, and with it its own background thread, scheduled
                // once after 1500 ms with the post at that position.
                timer.schedule(new ViewCountTask(items.get(i)), 1500);
                timers.set(i, timer);
            }
        }

        firstVisibleIndex = firstVisiblePosition;
        lastVisibleIndex = lastVisiblePosition;
    }


    /**
     * Fires on the Timer's background thread and hands the view report to the UI thread, since
     * recordItemView changes adList; a detached fragment drops the report.
     */
    private class ViewCountTask extends TimerTask {

        private Post item;

        public ViewCountTask(Post item) {
            this.item = item;
        }

        @Override
        public void run() {

            Activity activity = getActivity();
            if (activity == null) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordItemView(item);
                }
            });
        }
    }

    /**
     * Two-button dialog: cancel dismisses, the other button opens LoginActivity; messageRes is the
     * string resource shown as the message.
     */
    private void showLoginDialog(int messageRes) {
        DialogUtils.show(getContext(), getString(messageRes), getString(StringRes.join_cancel), (dialog, which) -> dialog.dismiss()
                , getString(StringRes.alert_login),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                });
    }

    /**
     * Same layout as showLoginDialog, but the second button opens RegisterMemberActivity.
     */
    private void showJoinDialog(int messageRes) {
        DialogUtils.show(getContext(), getString(messageRes), getString(StringRes.join_cancel), (dialog, which) -> dialog.dismiss()
                , getString(StringRes.alert_join),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getContext(), RegisterMemberActivity.class));
                    }
                });
    }

    // 같은 패키지의 리스너 클래스에서 사용하는 접근 메서드
    static int getUserIdx(ChannelFragment fragment) {
        return fragment.userIdx;
    }

    static void showJoinAlert(ChannelFragment fragment, int messageRes) {
        fragment.showJoinDialog(messageRes);
    }

    static void showLoginAlert(ChannelFragment fragment, int messageRes) {
        fragment.showLoginDialog(messageRes);
    }

    /**
     * Binds items to rows, recycling views through a ViewHolder stored in each view's tag. Row
     * layout depends on contentsType, and like, comment, reply, more-menu and share taps go to
     * listener objects created on every bind so they capture the current post.
     */
    class ContentAdapter extends BaseAdapter {

        /**
         * Posts longer than this many characters show a truncated preview with a tappable
         * expander.
         */
        private int maxPreviewLength = 50;

        // 리스너 클래스에서 프래그먼트에 접근하기 위한 참조
        final ChannelFragment fragment = ChannelFragment.this;

        private ContentAdapter() {
        }

        @Override
        public Post getItem(int position) {

            // Positions past the end yield null, which getView leaves unbound.
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflated with a null parent; subviews are looked up once and cached in the tag so
            // recycled rows skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(LayoutIds.channel_content_list_item, null);

                ViewHolder holder = new ViewHolder();
                holder.ivProfile = (ImageView) view.findViewById(ViewIds.ivProfile);
                holder.tvContent = (TextView) view.findViewById(ViewIds.tvContent);
                holder.llContent = (LinearLayout) view.findViewById(ViewIds.llContent);
                holder.tvCpName = (TextView) view.findViewById(ViewIds.tvCpName);
                holder.tvIconPower = (TextView) view.findViewById(ViewIds.tvIconPower);
                holder.tvTime = (TextView) view.findViewById(ViewIds.tvTime);
                holder.tvPoint = (TextView) view.findViewById(ViewIds.tvPoint);
                holder.tvFavoriteCount = (TextView) view.findViewById(ViewIds.tvFavoriteCount);
                holder.tvCommentCount = (TextView) view.findViewById(ViewIds.tvCommentCount);
                holder.ivBanner1 = (ImageView) view.findViewById(ViewIds.ivBanner1);
                holder.ivBanner2 = (ImageView) view.findViewById(ViewIds.ivBanner2);
                holder.ivBanner3 = (ImageView) view.findViewById(ViewIds.ivBanner3);
                holder.layoutFavoriteComment = view.findViewById(ViewIds.layoutFavoriteComment);
                holder.layoutFovorite = view.findViewById(ViewIds.layoutFovorite);
                holder.layoutComment = view.findViewById(ViewIds.layoutComment);
                holder.layoutReply = (LinearLayout) view.findViewById(ViewIds.layoutReply);

                holder.llOpenUrl = (LinearLayout) view.findViewById(ViewIds.ll_openUrl);
                holder.imgOpenUrl= (ImageView) view.findViewById(ViewIds.img_openUrl);
                holder.tvOpenUrlTitle = (TextView)view.findViewById(ViewIds.tv_openUrl_title);
                holder.tvOpenUrlDescription = (TextView)view.findViewById(ViewIds.tv_openUrl_description);
                holder.tvOpenUrlSite = (TextView)view.findViewById(ViewIds.tv_openUrl_site);

                holder.dummyLayout  = (LinearLayout) view.findViewById(ViewIds.ll_dummy_area);

                holder.content_top  = (LinearLayout) view.findViewById(ViewIds.content_top);
                holder.content_bottom  = (LinearLayout) view.findViewById(ViewIds.content_bottom);

                holder.tvPointAd = (TextView) view.findViewById(ViewIds.tvPointAd);
                holder.tvTitleAd = (TextView) view.findViewById(ViewIds.tvTitleAd);
                holder.tvDbnAd = (TextView) view.findViewById(ViewIds.tvDbnAd);

                holder.btnMore = view.findViewById(ViewIds.btnMore);

                view.setTag(holder);
            }

            final Post post = getItem(position);

            if (post != null) {

                final ViewHolder holder = (ViewHolder) view.getTag();

                // Views are recycled, so the three ad labels are hidden first and each
                // contentsType branch then sets every visibility it relies on.
                holder.tvDbnAd.setVisibility(View.GONE);
                holder.tvPointAd.setVisibility(View.GONE);
                holder.tvTitleAd.setVisibility(View.GONE);

                // contentsType 0 shows the full layout with the skyblue profile background and
                // tvIconPower; 3 hides content_top, content_bottom and llContent and shows its
                // text in tvTitleAd; every other value shows the full layout with the violet
                // background and no tvIconPower.
                if (post.contentsType == 0) {         // 일반글

                    holder.content_top.setVisibility(View.VISIBLE);
                    holder.content_bottom.setVisibility(View.VISIBLE);
                    holder.llContent.setVisibility(View.VISIBLE);
                    holder.ivProfile.setBackgroundResource(DrawableIds.channel_profile_bg_skyblue);
                    holder.tvIconPower.setVisibility(View.VISIBLE);

                } else if(post.contentsType == 3){    // 광고
                    holder.content_top.setVisibility(View.GONE);
                    holder.content_bottom.setVisibility(View.GONE);
                    holder.llContent.setVisibility(View.GONE);

                    holder.tvDbnAd.setVisibility(View.VISIBLE);
                    holder.tvTitleAd.setVisibility(View.VISIBLE);
                    holder.tvTitleAd.setText(post.contents);

                    // The label shows only for unclaimed points, e.g. point 1200 with myPointFlag
                    // 0 displays "1,200P 적립"; once a click credits it, the next bind hides it.
                    if(post.point == 0 || post.myPointFlag == 1){
                        holder.tvPointAd.setVisibility(View.GONE);
                    }else{
                        holder.tvPointAd.setVisibility(View.VISIBLE);
                        holder.tvPointAd.setText(String.format("%,dP 적립", post.point));
                    }

                }else{  // 광고(2)
                    holder.content_top.setVisibility(View.VISIBLE);
                    holder.content_bottom.setVisibility(View.VISIBLE);
                    holder.llContent.setVisibility(View.VISIBLE);
                    holder.ivProfile.setBackgroundResource(DrawableIds.channel_profile_bg_violet);
                    holder.tvIconPower.setVisibility(View.GONE);
                }

                // Image
                Glide.with(getActivity())
                        .load(post.profileimage)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.ivProfile);

                // 작성자.
                holder.tvCpName.setText(AppUtils.replaceString(post.writer));
                holder.tvTime.setText(DateUtils.getPostTime(post.date));

                // 포인트
                if(post.point == 0 || post.myPointFlag == 1){
                    // The same unclaimed-points rule applies to the general point label.
                    holder.tvPoint.setVisibility(View.GONE);
                }else{
                    holder.tvPoint.setVisibility(View.VISIBLE);
                    holder.tvPoint.setText(String.format("%,dP 적립", post.point));
                }

                // Banner1 -> Height
                int bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());

//******************************** 글내용

                if (post.contents != null && !TextUtils.isEmpty(post.contents)) {

                    // The replaced text is written back into post.contents, so every later bind
                    // and the copy and share actions use it.
                    post.contents = AppUtils.replaceString(post.contents);

                    holder.tvContent.setVisibility(View.VISIBLE);

                    // An 80-character text shows its first 50 characters, a space and the "...더보기"
                    // span; tapping the span sets the full text. LinkMovementMethod is what lets
                    // the ClickableSpan receive the tap.
                    if (post.contents.length() > maxPreviewLength) {      // 글 내용이 길다면, Preview를 표시한다.

                        SpannableStringBuilder preview = new SpannableStringBuilder(post.contents.substring(0, maxPreviewLength));
                        preview.append(" ");

                        SpannableString more = new SpannableString("...더보기");
                        more.setSpan(new ClickableSpan() { // 더보기,.. 클릭 이벤트
                            @Override
                            public void onClick(View widget) {
                                holder.tvContent.setText(post.contents);
                            }
                        }, 0, more.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        preview.append(more);

                        holder.tvContent.setText(preview);
                        holder.tvContent.setMovementMethod(new LinkMovementMethod());

                    } else {
                        holder.tvContent.setText(AppUtils.replaceString(post.contents));
                    }
                } else {
                    holder.tvContent.setVisibility(View.GONE);
                }

// **********************************    링크


                // Banner1 -> Image
                if(post.contentsType == 2){
                    // Only contentsType 2 with a non-null TargetUrl leaves the link area's
                    // visibility untouched; all other rows hide it.
                    if(post.TargetUrl == null){
                        holder.llOpenUrl.setVisibility(View.GONE);
                    }
                }else{
                    holder.llOpenUrl.setVisibility(View.GONE);
                }



                if (!TextUtils.isEmpty(post.imageUrl1)) {
                    holder.ivBanner1.setVisibility(View.VISIBLE);
                    // Types 2 and 3 use full width with the height following the image and FIT_XY;
                    // other types get a fixed 250 dp height (bannerHeight, e.g. 750 px at density
                    // 3.0) with CENTER_INSIDE. Both load through Glide with a centerCrop transform
                    // and full disk caching.
                    if(post.contentsType == 2 || post.contentsType == 3){
                        try {
                            holder.ivBanner1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            holder.ivBanner1.setScaleType(ImageView.ScaleType.FIT_XY);

                            Glide.with(getActivity())
                                    .load(post.imageUrl1)
                                    .apply(RequestOptions.centerCropTransform())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder.ivBanner1);
                        }catch (Exception e){

                        }
                    }else {
                        holder.ivBanner1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
                        holder.ivBanner1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        Glide.with(getActivity())
                                .load(post.imageUrl1)
                                .apply(RequestOptions.centerCropTransform())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.ivBanner1);
                    }

                } else {
                    holder.ivBanner1.setVisibility(View.GONE);
                }

                // Banner2 -> Image
                if (!TextUtils.isEmpty(post.imageUrl2)) {
                    holder.ivBanner2.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(post.imageUrl2)
                            .apply(RequestOptions.centerCropTransform())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivBanner2);

                } else {
                    holder.ivBanner2.setVisibility(View.GONE);
                }

                // Banner3 -> Image
                if (!TextUtils.isEmpty(post.imageUrl3)) {
                    holder.ivBanner3.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(post.imageUrl3)
                            .apply(RequestOptions.centerCropTransform())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivBanner3);

                } else {
                    holder.ivBanner3.setVisibility(View.GONE);
                }

                // 좋아요 & 댓글 UI

                if (post.LikeUseFlag == 0 && post.ReplyUseFlag == 0) {

                    // The like-and-comment bar disappears when both features are off; otherwise
                    // each half is shown or hidden by its own flag.
                    holder.layoutFavoriteComment.setVisibility(View.GONE);

                } else {

                    holder.layoutFavoriteComment.setVisibility(View.VISIBLE);

                    if (post.LikeUseFlag == 0) {
                        holder.layoutFovorite.setVisibility(View.GONE);

                    } else {

                        holder.layoutFovorite.setVisibility(View.VISIBLE);
                        // The selected state mirrors myLikeFlag and is set again on every bind,
                        // because LikeClickListener uses v.isSelected() to choose between like and
                        // cancel.
                        holder.layoutFovorite.setSelected(post.myLikeFlag == 1);
                        holder.tvFavoriteCount.setText(String.format("%,d", post.likecount));
                        holder.layoutFovorite.setOnClickListener(new LikeClickListener(this, post, holder));
                    }

                    if (post.ReplyUseFlag == 0) {

                        holder.layoutComment.setVisibility(View.GONE);

                    } else {

                        holder.layoutComment.setVisibility(View.VISIBLE);
                        holder.tvCommentCount.setText(String.format("%,d", post.replycount));
                        // The comment button is looked up on each bind rather than cached in the
                        // holder; it and the count label open the same top-level comment dialog
                        // through separate listener classes.
                        view.findViewById(ViewIds.btnComment).setOnClickListener(new ReplyClickListener(this, post, holder));
                        holder.tvCommentCount.setOnClickListener(new ReplyCountClickListener(this, post, holder));

                        // Old reply rows are removed first so a recycled view doesn't keep another
                        // post's replies.
                        holder.layoutReply.removeAllViews();

                        if (post.Reply != null && post.Reply.size() > 0) {

                            for (final Reply reply : post.Reply) {

                                // Each top-level reply gets a ReplyView, which builds its own
                                // nested replies.
                                holder.layoutReply.addView(new ReplyView(getActivity(), post, post.Reply, reply, holder.tvCommentCount));
                            }
                        }
                    }
                }

                // The more button opens the copy and share popup for this row's post.
                holder.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showItemMenu(v, post);
                    }
                });

                holder.dummyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 뷰에 대한 터치를 method로 reject함.
                    }
                });

            }

            return view;
        }

        /**
         * Shows a focusable drop-down under the tapped button; the copy action and
         * ShareClickListener each dismiss it before doing their work.
         */
        private void showItemMenu(View v, Post post) {
            View popupView = LayoutInflater.from(getActivity()).inflate(LayoutIds.channel_content_list_popup, null);
            final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(v);

            popupView.findViewById(ViewIds.btnCopy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);

                    // Clipboard text is the post text and TargetUrl joined by one space when the
                    // URL is non-empty; otherwise the text alone.
                    String clipText = post.TargetUrl != null && !TextUtils.isEmpty(post.TargetUrl)
                            ? post.contents + " " + post.TargetUrl
                            : post.contents;

                    ClipData clip = ClipData.newPlainText("채널복사", clipText);
                    clipboard.setPrimaryClip(clip);
                    popup.dismiss();

                    // 복사 후 서버에 전달한다.
                    LoadingDialog.show(getActivity());
                    // After the copy the post's idx is sent with ChannelApi.channelHide; the
                    // result dialog reflects that call, since the clipboard was already set above.
                    ChannelApi.channelHide(post.idx, userIdx, new JsonResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, JSONObject response) {
                            LoadingDialog.dismiss();
                            if (statusCode == 200 && response.optInt("error") == 0) {

                                DialogUtils.show(getActivity(), "게시글이 복사가 되었습니다.");

                            } else {
                                DialogUtils.show(getActivity(), "게시글 복사 실패.");
                            }
                        }
                    });
                }
            });

            // ShareClickListener closes this popup and opens the share chooser.
            popupView.findViewById(ViewIds.btnShare).setOnClickListener(new ShareClickListener(this, popup, post));
        }

        /**
         * Package-level entry used by ShareItemClickListener to share the given template with its
         * arguments.
         */
        void shareCustomTemplate(long templateId, Map templateArgs) {
            shareKakaoTalk(templateId, templateArgs);
        }

        private void shareKakaoTalk(long templateId, Map templateArgs) {
            // 카카오톡이 설치가 되어 있는 경우
            ShareClient shareClient = ShareClient.getInstance();
            // When KakaoTalk sharing is available the share goes through ShareClient and its
            // result arrives in onKakaoShareResult; otherwise a web share URL is opened.
            if (shareClient.isKakaoTalkSharingAvailable(requireContext())) {
                shareClient.shareCustom(requireContext(), templateId, templateArgs, (sharingResult, throwable) -> onKakaoShareResult(sharingResult, throwable));
            } else {
                openKakaoShareWeb(templateId, templateArgs);
            }
        }

        private void openKakaoShareWeb(long templateId, Map templateArgs) {
            // 카카오톡이 설치가 되어 있지 않은 경우
            // 웹으로 보내기 URL 생성하기
            Uri shareUrl = WebSharerClient.getInstance().makeCustomUrl(templateId, templateArgs);
            try {
                // CustomTabs로 열 수 없는 특수한 상황에서는 UnsupportedOperationException이 발생합니다.
                KakaoCustomTabsClient.INSTANCE.openWithDefault(requireContext(), shareUrl);
            } catch (UnsupportedOperationException unsupportedPhoneException) { // 예외가 발생하는 경우 기본 브라우저를 이용합니다.
                try {
                    KakaoCustomTabsClient.INSTANCE.open(requireContext(), shareUrl);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // Reached only when neither a custom tab nor a browser can open the share URL.
                    DialogUtils.show(getActivity(), getString(StringRes.error_kakao_share));
                }
            }
        }

        /**
         * Launches the intent from a successful share, or shows an error when the SDK reports a
         * failure; with both arguments null nothing happens.
         */
        private Unit onKakaoShareResult(SharingResult sharingResult, Throwable throwable) {
            if (sharingResult != null) {
                // 1. 성공 시 Activity Launch
                startActivity(sharingResult.getIntent());
            } else if (throwable != null) {
                // 2. 실패 시 예외 처리
                DialogUtils.show(getActivity(), getString(StringRes.error_kakao_talk_share));
            }

            // 3. return 값 의미 없음. null 가능
            return null;
        }


        /**
         * Per-row cache of subviews, filled once when a row view is inflated.
         */
        class ViewHolder {
            public ImageView ivProfile;
            public TextView tvContent;

            public LinearLayout llContent;

            public LinearLayout content_top;
            public LinearLayout content_bottom;

            public TextView tvCpName;
            public TextView tvIconPower;
            public TextView tvTime;
            public TextView tvPoint;

            public TextView tvPointAd;     // 광고 포인트
            public TextView tvTitleAd;     // 광고 제목
            public TextView tvDbnAd;

            public ImageView ivBanner1;
            public ImageView ivBanner2;
            public ImageView ivBanner3;

            public View layoutFavoriteComment;

            public View layoutFovorite;

            public TextView tvFavoriteCount;

            public View layoutComment;
            public TextView tvCommentCount;

            public LinearLayout layoutReply;

            public View btnMore;

            public ImageView imgAdd;

            public LinearLayout llOpenUrl;

            public ImageView imgOpenUrl;
            public TextView tvOpenUrlTitle;
            public TextView tvOpenUrlDescription;
            public TextView tvOpenUrlSite;

            public LinearLayout dummyLayout;
        }

        /**
         * One comment row: nickname, time and text, edit and delete buttons for the comment's own
         * writer, and an add-reply button for top-level comments. Nested replies in ReReply are
         * added as child ReplyViews, recursing to any depth.
         */
        class ReplyView extends LinearLayout {

            public ReplyView(Context context, Post post, final ArrayList<Reply> replies, final Reply reply, TextView tvCommentCount) {
                super(context);

                LayoutInflater inflater = LayoutInflater.from(context);
                inflater.inflate(LayoutIds.channel_reply_item, this);

                // replyLevel 0 shows the add-reply button and hides icReReply; any other level
                // does the reverse, though the add-reply listener below is attached either way.
                if (reply.replyLevel == 0) {
                    findViewById(ViewIds.icReReply).setVisibility(GONE);
                    findViewById(ViewIds.btnCommentAddComment).setVisibility(VISIBLE);
                } else {
                    findViewById(ViewIds.icReReply).setVisibility(VISIBLE);
                    findViewById(ViewIds.btnCommentAddComment).setVisibility(GONE);
                }

                TextView tvCommentNickname = (TextView) findViewById(ViewIds.tvCommentNickname);
                tvCommentNickname.setText(AppUtils.replaceString(reply.nickname));

                TextView tvCommentTime = (TextView) findViewById(ViewIds.tvCommentTime);
                tvCommentTime.setText(DateUtils.getPostTime(reply.date));

                // The text is taken from contents when it is non-empty, otherwise from
                // replycontents, and the chosen field is overwritten with its replaced form.
                if (reply.contents == null || TextUtils.isEmpty(reply.contents)) {
                    reply.replycontents = AppUtils.replaceString(reply.replycontents);

                    TextView tvCommentContent = (TextView) findViewById(ViewIds.tvCommentContent);
                    tvCommentContent.setText(reply.replycontents);
                } else {
                    reply.contents = AppUtils.replaceString(reply.contents);

                    TextView tvCommentContent = (TextView) findViewById(ViewIds.tvCommentContent);
                    tvCommentContent.setText(reply.contents);
                }

                // Edit and delete appear only when the comment's writerIdx equals the fragment's
                // userIdx.
                if (userIdx != reply.writerIdx) {
                    findViewById(ViewIds.btnCommentEdit).setVisibility(GONE);
                    findViewById(ViewIds.btnCommentRemove).setVisibility(GONE);

                } else {
                    findViewById(ViewIds.btnCommentEdit).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index is taken at click time from the list this row was built
                            // from, so the edited reply replaces the entry at that level only.
                            int pos = replies.indexOf(reply);
                            new ChannelCommentEditDialog(getActivity(), reply, new ChannelCommentEditDialog.ResultListener() {
                                @Override
                                public void onSuccess(Reply reply) {
                                    replies.set(pos, reply);
                                    adapter.notifyDataSetChanged();
                                }
                            }).show();
                        }
                    });

                    // DeleteClickListener gets the same list, so removal happens at this comment's
                    // level, along with the count view to update.
                    findViewById(ViewIds.btnCommentRemove).setOnClickListener(new DeleteClickListener(this, ContentAdapter.this, reply, replies, post, tvCommentCount));
                }

                findViewById(ViewIds.btnCommentAddComment).setOnClickListener(new ReplyAddClickListener(this, ContentAdapter.this, reply, post, tvCommentCount));

                // Nested replies go into this row's own layoutReply, passing on the same post and
                // count view.
                if (reply.ReReply != null && reply.ReReply.size() > 0) {
                    LinearLayout layoutReply = (LinearLayout) findViewById(ViewIds.layoutReply);
                    for (final Reply re : reply.ReReply) {
                        layoutReply.addView(new ReplyView(context, post, reply.ReReply, re, tvCommentCount));
                    }
                }
            }
        }
    }
}
