/*
 * Shows a paged list of events fetched from ChannelApi, lets the user toggle between two sort
 * orders, and hands a typed search to the main activity's drawer search. onCreate wires the views,
 * then onResume and the sort button restart at page 1 through loadEvents. The adapter's getView
 * requests the next page when the last row is bound while hasMore is set. The page, sortType,
 * hasMore, hasItems and items fields are shared between the activity, the response callbacks and
 * the adapter. Each bound row of an open event reports a VIEW action, and tapping its banner
 * routes its target URL and reports a CLICK action that may credit points and store a local
 * notification.
 */
package start.FoodTime.activity.event;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.api2.ChannelApi;
import app.api2.JsonResponseCallback;

import app.base.BaseActivity;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.storage.NotificationDao;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.UrlRouter;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.model.EventItem;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.Notification;
import start.FoodTime.object.UserPrefs;

/**
 * 이벤트 목록
 */
public class EventListActivity extends BaseActivity {

    /**
     * 0 requests newest first and 1 requests closing soonest first; it is sent unchanged as the
     * sort argument of ChannelApi.eventList.
     */
    private int sortType	= 0;
    /**
     * Stays -1 for guests, and -1 is still sent to the API; banner callbacks treat only values
     * above 0 as logged in.
     */
    private int userIdx	= -1;

    /**
     * 1-based page number sent with each request; a response for page 1 replaces items, and any
     * later page appends to them.
     */
    private int page = 1;
    /**
     * Kept as a float so the hasMore test in loadEvents divides in floating point; it is cast to
     * int 10 when sent as the request size.
     */
    private final float pageSize = 10.0f;
    /**
     * Set only from a response and cleared by getView before it asks for the next page, so one
     * last-row bind triggers at most one extra request.
     */
    private boolean hasMore = false;
    /**
     * Becomes false when the server returns an empty contents array, which disables the sort
     * button until a later response has contents again.
     */
    private boolean hasItems = true;
    private EventListAdapter adapter = new EventListAdapter();
    private ArrayList<EventItem> items = new ArrayList<EventItem>();

    private EditText etSearch;		// 검색어

    /**
     * Assigned this instance on every onCreate and not cleared in this class.
     */
    public static Activity activity;

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The screen-view hit is named from the local class name through
        // GlobalApplication.getScreenName.
        activity = this;
        Tracker t = ((GlobalApplication) getApplication()).getTracker();
         t.setScreenName(GlobalApplication.getScreenName(getLocalClassName()));
         t.send(new ScreenViewBuilder().build());

        setContentView(LayoutIds.activity_event_list);

        // 로그인정보 가져오기
        try{
            // Any exception while reading the login state falls back to the guest value -1 instead
            // of aborting the screen.
            if(UserPrefs.isLoginState(this)){
                userIdx	= UserPrefs.getUserIdx(this);
            }else{
                userIdx	= -1;
            }
        }catch(Exception ex){
            userIdx	= -1;
        }

        findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ListView listView = (ListView) findViewById(ViewIds.listView);
        // The list shows tvNoItem while the adapter count is 0, separately from the
        // rl_activity_event_list_none panel toggled in loadEvents.
        listView.setEmptyView(findViewById(ViewIds.tvNoItem));
        listView.setAdapter(adapter);

        // 정렬 - 초기세팅 : 최신순(default)
        findViewById(ViewIds.btnSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hasItems){
                    return;
                }

                if(sortType == 0){
                    sortType = 1;	// 마감임박순
                    Toast.makeText(EventListActivity.this, "마감 임박순", Toast.LENGTH_SHORT).show();
                }else{
                    sortType = 0;	// 최신순
                    Toast.makeText(EventListActivity.this, "최신순", Toast.LENGTH_SHORT).show();
                }

                // Resetting to page 1 makes the response clear items, so the new sort order
                // replaces the old rows instead of appending to them.
                page = 1;
                loadEvents();
                listView.setSelection(0);
            }
        });

        // 검색기능
        etSearch = (EditText)findViewById(ViewIds.etSearch);
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setHint("");
                etSearch.setText("");
                // Returning false leaves the touch to the EditText's normal handling, so focus and
                // the keyboard still follow after the text is wiped.
                return false;
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){ //키보드 검색버튼 리스너
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){ // 검색 버튼 눌렀을 경우

                    // With no text the keyboard is toggled and a toast shown, and focus is
                    // requested again after 500 ms so the user can type; the event is consumed.
                    if(etSearch.getText().length() == 0){ //검색어가 없는 경우
                        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                        Toast.makeText(EventListActivity.this, "식당 이름을 입력해 주세요", Toast.LENGTH_SHORT).show();


                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                etSearch.setFocusableInTouchMode(true);
                                etSearch.requestFocus();
                            }
                        }, 500);
                        return true;
                    }

                    // The trimmed query is passed to the main activity's drawer as a CARTE_SEARCH
                    // selection, and this screen closes, so search results are not shown here.
                    GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE_SEARCH, etSearch.getText().toString().trim());
                    finish();
                }
                // Every editor action is consumed, including ones other than search.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1, so changes made elsewhere, such as after
        // following a banner link, are picked up.
        page = 1;
        loadEvents();
    }

    /**
     * 이벤트 목록 조회 요청
     */
    private void loadEvents(){
        // When offline the request is skipped entirely, leaving items and page as they were.
        if(!AppUtils.isOnline(this)){
            DialogUtils.show(this, "\ub370\uc774\ud130 \uc5f0\uacb0\uc774 \uc6d0\ud65c\uce58\uc54a\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc\ud6c4 \ub2e4\uc2dc \uc774\uc6a9\ud574\uc8fc\uc138\uc694.\n\uc9c0\uc18d\uc801\uc778 \ubb38\uc81c\uac00 \ubc1c\uc0dd\uc2dc \uc5f0\ub77d\uc8fc\uc2dc\uba74 \ube60\ub974\uac8c \uc870\uce58\ud558\uaca0\uc2b5\ub2c8\ub2e4.");
            return;
        }

        LoadingDialog.show(this);
        // userIdx, sortType, device ID, page and size are sent together; the callback reads page
        // again when the response arrives, so it decides clear-or-append by the page at that time.
        ChannelApi.eventList(userIdx, sortType, MemberInfo.getDeviceID(this).toString(), page, (int)(pageSize), new JsonResponseCallback(){
            @Override
            public void onResponse(int statusCode, JSONObject json) {
                LoadingDialog.dismiss();

                // On a non-200 status or a null body, items stay unchanged and only
                // notifyDataSetChanged below runs.
                if(statusCode == 200 && json != null){
                    if(page == 1)
                        items.clear();

                    int totalCount = json.optInt("totalCount");
                    JSONArray jaData = json.optJSONArray("contents");

                    if(jaData != null && jaData.length() > 0){
                        hasItems = true;
                        findViewById(ViewIds.rl_activity_event_list_none).setVisibility(View.GONE);

                        for(int i=0; i<jaData.length(); i++){
                            JSONObject jEvent = jaData.optJSONObject(i);
                            EventItem item = new Gson().fromJson(jEvent.toString(), EventItem.class);

                            items.add(item);

                            // The idx of the first item on page 1 is saved under Event_Last in the
                            // Event_Last_Data preferences, overwriting the previous value on every
                            // first-page load.
                            if(i == 0 && page == 1){
                                int lastIdx = item.idx;
                                SharedPreferences sharedPref = getSharedPreferences("Event_Last_Data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt("Event_Last", lastIdx);
                                editor.commit();
                            }
                        }

                        // More pages exist while totalCount exceeds the rows requested so far; for
                        // example, totalCount 25 gives 25/20 = 1.25 on page 2, so hasMore is true,
                        // and 25/30 on page 3, so it is false; exactly 20 on page 2 gives 1.0,
                        // which is false.
                        if(totalCount / (float)(page * pageSize) > 1){
                            hasMore = true;
                        }else {
                            hasMore = false;
                        }
                    }else if(jaData != null && jaData.length() < 1){
                        hasItems = false;
                        findViewById(ViewIds.rl_activity_event_list_none).setVisibility(View.VISIBLE);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    class EventListAdapter extends BaseAdapter{
        class ViewHolder{
            public TextView tvContent;
            public TextView tvDday;
            public TextView tvPeriod;
            public TextView tvPoint;
            public ImageView ivBanner;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public EventItem getItem(int i) {
            // Returns null only when the list is empty; getView then returns the row without
            // filling it.
            if(items.size() <= 0)
                return null;
            else
                return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View rowView = view;
            if(rowView == null){
                // Row views are inflated once and reused; the ViewHolder stored as the tag avoids
                // repeated findViewById on recycled rows.
                rowView = getLayoutInflater().inflate(LayoutIds.item_event_list, null);
                ViewHolder holder = new ViewHolder();
                holder.tvContent = (TextView)rowView.findViewById(ViewIds.tvContent);
                holder.tvDday = (TextView)rowView.findViewById(ViewIds.tvDday);
                holder.tvPeriod = (TextView)rowView.findViewById(ViewIds.tvPeriod);
                holder.tvPoint = (TextView)rowView.findViewById(ViewIds.tvPoint);
                holder.ivBanner = (ImageView)rowView.findViewById(ViewIds.ivBanner);

                rowView.setTag(holder);
            }

            final ViewHolder holder = (ViewHolder)rowView.getTag();
            final EventItem item = getItem(position);
            if(item == null)
                return rowView;

            holder.tvContent.setText(item.title);
            Date date = DateUtils.getShortDate(item.toDate);
            int dDay = 0;

            if(date != null){
                long timeDate = date.getTime();
                long timeCurrent = System.currentTimeMillis();
                long diffTime = timeCurrent - timeDate;
                // Milliseconds in one day, used to turn the distance to the end date into whole
                // days.
                long day = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

                // Division truncates toward zero and the result becomes 1 minus the days elapsed;
                // for example, an end 3.5 days ahead gives -3, so D - 4, an end 0.5 days ahead or
                // behind gives 0, so D - 1, and an end 2.2 days behind gives 2, so -1.
                dDay = (int)(diffTime / day);
                dDay = -(dDay-1);

                holder.tvDday.setVisibility(View.VISIBLE);
                holder.tvDday.setText("D - "+dDay);
                holder.tvDday.setBackgroundResource(DrawableIds.event_bg_dday_orange);

                //오늘 마감인지 판별
                String currDate = AppUtils.getCurrentDateString();
                // The date part before the first space is compared as text with
                // AppUtils.getCurrentDateString, so the today branch is taken only when both
                // strings use the same date format.
                String endDate = item.toDate.split("\\ ")[0];

                if(!currDate.equals(endDate)) {
                    // On any other day, a value below 1 means the end has passed, so the label
                    // becomes closed in red.
                    if (dDay < 1) {
                        holder.tvDday.setText(StringRes.closing);
                        holder.tvDday.setBackgroundResource(DrawableIds.event_bg_dday_red);
                    }
                }
                else{
                    // On the end date itself, the full end time is parsed with an AM/PM pattern
                    // and compared with now to decide between closing today and closed.
                    Date date1 = DateUtils.getDate(item.toDate, "yyyy-MM-dd a hh:mm:ss");
                    long getTime = date1.getTime();

                    if(getTime >= timeCurrent){
                        holder.tvDday.setText(StringRes.closing_today);
                        holder.tvDday.setBackgroundResource(DrawableIds.event_bg_dday_red);
                    }
                    else{   //금일 마감 시간이 지난 경우
                        holder.tvDday.setText(StringRes.closing);
                        holder.tvDday.setBackgroundResource(DrawableIds.event_bg_dday_red);
                        // Zeroing dDay on this path also hides the point label, skips the VIEW
                        // report, and makes a banner tap show the closed dialog.
                        dDay = 0;   //해당 이벤트를 마감된 이벤트로 간주하여 Banner Click에서 처리
                    }
                }
            }else{
                holder.tvDday.setVisibility(View.GONE);
            }

            holder.tvPeriod.setText(item.fromDate + "\n ~ " + item.toDate);

            if(item.eventFlag == 1){
                holder.tvPoint.setVisibility(View.INVISIBLE);
            } else if(item.eventFlag == 0) {
                // Points are advertised only for events not yet credited, with positive points and
                // still open; %,d adds grouping separators, so 1500 shows as 1,500P.
                if(item.point > 0 && dDay > 0) {
                    holder.tvPoint.setVisibility(View.VISIBLE);
                    holder.tvPoint.setText(String.format("%,d", item.point)+"P 적립");
                } else{
                    holder.tvPoint.setVisibility(View.INVISIBLE);
                }
            }

            Glide.with(EventListActivity.this).load(item.imageUrl).into(holder.ivBanner);
            // A final copy of dDay for the click listener, which needs the value as computed for
            // this bind.
            final int eventDday = dDay;
            holder.ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(eventDday > 0){
                        String targetUrl = item.targetUrl;
                        // A result of 0 from UrlRouter.parseURI closes this screen; the CLICK
                        // report below is still sent either way.
                        if(UrlRouter.parseURI(EventListActivity.this, targetUrl) == 0){
                            finish();
                        }

                        String deviceId = "";
                        try {
                            // If the ID cannot be read, an empty device ID is sent rather than
                            // skipping the report.
                            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        }catch (Exception e){
                            //예외처리
                        }
                        ChannelApi.eventPointSave(userIdx, item.idx, EventItem.ActType.CLICK, deviceId, new JsonResponseCallback(){
                            @Override
                            public void onResponse(int statusCode, JSONObject json) {
                                if(statusCode == 200){
                                    // Points are credited locally only for a logged-in user and
                                    // only once per item: setting eventFlag to 1 in the shared
                                    // item also keeps the point label hidden on later binds.
                                    if(userIdx > 0 ) {//로그인 했을때
                                        if(item.eventFlag != 1){
                                            item.eventFlag = 1;   //이벤트 플래그값 변경
                                            if(item.point > 0){
                                                Toast.makeText(EventListActivity.this, "포인트 " + String.format("%,d", item.point) +"P가 적립 되었습니다.", Toast.LENGTH_LONG).show();
                                                Notification notification = new Notification();
                                                notification.setNotificationType(Notification.NotificationType.POINT);
                                                notification.setContent("포인트 " + String.format("%,d", item.point) +"P가 적립 되었습니다.");
                                                notification.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                                                // Stores the same text as the toast as a POINT
                                                // notification dated now, so the credit also appears
                                                // in the local notification list.
                                                new NotificationDao(EventListActivity.this).addNotification(notification);
                                                holder.tvPoint.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                    else{
                                        // Guests tapping a point event get only a login prompt;
                                        // nothing is stored.
                                        if(item.point > 0){
                                            Toast.makeText(EventListActivity.this, "포인트 적립은 로그인 후, 이용하실 수 있습니다.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        });
                    }
                    else{
                        DialogUtils.show(EventListActivity.this, "마감된 이벤트 입니다.", android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });

            // A VIEW action is reported on every bind of an open event, so scrolling a row back
            // into view reports it again.
            if (eventDday > 0) {
                String deviceId = Settings.Secure.getString(EventListActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                ChannelApi.eventPointSave(userIdx, item.idx, EventItem.ActType.VIEW, deviceId, new JsonResponseCallback(){
                    @Override
                    public void onResponse(int statusCode, JSONObject json) {
                        if(statusCode == 200){
                            String result = json.optString("message");
                            if(result.equals("SUCCESS")){
                            }
                        }
                    }
                });
            }

            // 다음 페이지 로드
            if(hasMore && getCount() == position+1){
                hasMore = false;
                page++;

                loadEvents();
            }
            return rowView;
        }
    }
}
