/*
 * Shows one week of schedules as seven day cells plus a list for the selected day, and refreshes
 * school events from the server before each redraw. Every way of moving reaches loadSchoolSchedule
 * after changing the shared selectedDate in place: the back and next buttons move seven days, a
 * swipe moves one day, a tapped cell jumps to its day, and onResume reloads. loadSchoolSchedule
 * shows a loading dialog, fetches the month's school schedule by one of two server calls, rewrites
 * the school rows in ScheduleDatabase, and ends in refreshWeekView. refreshWeekView reads the
 * database for each of the seven days to set the dots, and for the selected day to fill the list.
 * onCreate must create the database and onCreateView must set selectedDate before any handler or
 * onResume runs.
 */
package app.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.LoadingDialog;

import app.resource.ColorRes;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.api2.ServerApi;

import app.storage.ScheduleDatabase;
import app.storage.SchoolDatabase;

import adapter.WeekScheduleAdapter;

import http.ResponseCallback;

import school2.SchoolSetting;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.time.schecule.AddScheduleActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.Schedule;
import start.FoodTime.object.UserPrefs;

/**
 * Fragment holding the week strip. The lifecycle order onCreate, then onCreateView, then onResume
 * ensures the database and selectedDate exist before the first load.
 */
public class WeekViewFragment extends Fragment {

    /**
     * Created in onCreate and used by every read and write of day schedules here.
     */
    private ScheduleDatabase scheduleDb = null;

    /**
     * The single day in focus. Navigation changes this object in place rather than replacing it.
     */
    private Calendar selectedDate = null;
    /**
     * Cell index 0 to 6 of the currently highlighted day, or -1 before the first refresh. It is
     * used to reset the previous highlight.
     */
    private int selectedIndex = -1;

    private TextView dateText = null;
    /**
     * All four arrays are indexed 0 for Sunday through 6 for Saturday, matching
     * Calendar.DAY_OF_WEEK minus 1.
     */
    private LinearLayout[] dayLayouts = new LinearLayout[7];
    private TextView[] dayTexts = new TextView[7];
    private TextView[] dayDateTexts = new TextView[7];
    private View[] dayDots = new View[7];

    private ListView scheduleList = null;

    private RelativeLayout existLayout = null;
    private LinearLayout noneLayout = null;

    private WeekScheduleAdapter adapter = null;

    /**
     * Builds the yyyy-MM-dd key used by ScheduleDatabase. For example, month index 2 and day 5
     * give YEAR-03-05, because MONTH is zero-based and both parts are zero-padded.
     */
    private String getDateString(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The epoch-millisecond date is stored under "date" and applied to selectedDate in
     * onCreateView.
     */
    public static WeekViewFragment newInstance(long date) {
        WeekViewFragment fragment = new WeekViewFragment();
        Bundle args = new Bundle();
        args.putLong("date", date);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same key format as the private overload, but for selectedDate, so it must not be called
     * before onCreateView.
     */
    public String getDateString() {
        return selectedDate.get(Calendar.YEAR) + "-" + String.format("%02d", selectedDate.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Stores a schedule id under "selectid". onCreateView looks that schedule up and jumps to its
     * end date.
     */
    public static WeekViewFragment newInstance(int selectid) {
        WeekViewFragment fragment = new WeekViewFragment();
        Bundle args = new Bundle();
        args.putInt("selectid", selectid);
        fragment.setArguments(args);

        return fragment;
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A positive value means the finger moved left. More than 230 px at over 200 px/s
                // horizontally moves to the next day, and the mirrored right-moving case moves
                // back one day. A slower or shorter fling changes nothing.
                float diffAbs = e1.getX() - e2.getX();
                if ( diffAbs > 230 && Math.abs(velocityX) > 200 ) {
                    selectedDate.add(Calendar.DAY_OF_MONTH, 1);
                    loadSchoolSchedule();
                } else if ( (e2.getX() - e1.getX()) > 230 && Math.abs(velocityX) > 200 ) {
                    selectedDate.add(Calendar.DAY_OF_MONTH, -1);
                    loadSchoolSchedule();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    private GestureDetector gestureDetector;

    /**
     * Tells a tap on a day cell from a swipe. Every event is also passed to gestureDetector, so a
     * fling across the cell row still changes the day.
     */
    private class DayTouchListener implements View.OnTouchListener {

        private float downX, downY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            gestureDetector.onTouchEvent(motionEvent);
            if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
            } else if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                // A tap is an ACTION_UP within 10 px of the ACTION_DOWN on both axes. The tag
                // holds that cell's day in milliseconds, written by refreshWeekView.
                if ( isNear(downX, motionEvent.getX()) && isNear(downY, motionEvent.getY()) ) {
                    long daytime = (Long) view.getTag();

                    selectedDate.setTimeInMillis(daytime);

                    loadSchoolSchedule();
                }

            }
            // Consuming ACTION_DOWN is what makes the cell receive the later ACTION_UP. Returning
            // false would stop taps from registering.
            return true;
        }
    }

    /**
     * Open interval check: with pos 100, a down of 109.9 is near but 110 is not.
     */
    private boolean isNear(float pos, float down) {
        if ( ( pos - 10 ) < down && down < ( pos + 10 ) ) {
            return true;
        }

        return false;
    }

    /**
     * Redraws the whole week around selectedDate from the database alone, with no network use.
     */
    private void refreshWeekView() {
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH) + 1;
        int day = selectedDate.get(Calendar.DAY_OF_WEEK);

        dateText.setText(year + "." + month);

        Calendar daycalendar = Calendar.getInstance();
        daycalendar.setTimeInMillis(selectedDate.getTimeInMillis());
        // Rewinds to the Sunday of the week. For example, a Wednesday has DAY_OF_WEEK 4, so 3 days
        // are subtracted, and a Sunday (1) stays put.
        daycalendar.add(Calendar.DAY_OF_MONTH, -1 * (daycalendar.get(Calendar.DAY_OF_WEEK) - 1));

        for (int i = 0; i < 7; i++) {
            dayDateTexts[i].setText("" + daycalendar.get(Calendar.DAY_OF_MONTH));
            // This tag is what DayTouchListener reads to jump to the tapped day.
            dayLayouts[i].setTag(daycalendar.getTimeInMillis());

            // One database query per cell, seven in all. The dot only shows whether the day has
            // any schedule.
            List<Schedule> list = scheduleDb.getDayAllSchedule(getDateString(daycalendar));

            if ( list.size() > 0 ) {
                dayDots[i].setVisibility(View.VISIBLE);
            } else {
                dayDots[i].setVisibility(View.GONE);
            }

            daycalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Resets the previously highlighted cell before the new one is painted. Without this, two
        // cells would stay orange after a move within the week.
        if ( selectedIndex > -1 ) {
            dayLayouts[selectedIndex].setBackgroundColor(getResources().getColor(ColorRes.foodtimeGray));
            dayDateTexts[selectedIndex].setTextColor(Color.BLACK);
            dayTexts[selectedIndex].setTextColor(Color.BLACK);
        }

        // The index day - 1 is valid because the strip starts on Sunday, the same day the loop
        // above rewinds to.
        dayLayouts[day - 1].setBackgroundColor(getResources().getColor(ColorRes.foodtimeOrange));
        dayTexts[day - 1].setTextColor(Color.WHITE);
        dayDateTexts[day - 1].setTextColor(Color.WHITE);
        selectedIndex = day - 1;

        List<Schedule> list = scheduleDb.getDayAllSchedule(getDateString());

        if ( list.size() > 0 ) {
            noneLayout.setVisibility(View.GONE);
            existLayout.setVisibility(View.VISIBLE);
        } else {
            noneLayout.setVisibility(View.VISIBLE);
            existLayout.setVisibility(View.GONE);
        }

        // A fresh adapter on each refresh. The item click listener reads this field, so it always
        // matches the visible list.
        adapter = new WeekScheduleAdapter(getContext(), list);
        scheduleList.setAdapter(adapter);
    }

    /**
     * Fetches school events for the month containing selectedDate, then redraws. A move within the
     * same month still triggers a new request.
     */
    private void loadSchoolSchedule() {
        int year = selectedDate.get(Calendar.YEAR),
                month = selectedDate.get(Calendar.MONTH) + 1;

        // The setting is read before the request, and its scdate is later handed to
        // addSchoolSchedules for the HTML path.
        SchoolDatabase schoolDatabase = new SchoolDatabase(getContext());

        SchoolSetting schoolSetting = schoolDatabase.getSchoolSetting();

        LoadingDialog.show(getContext());

        // If either stored code is empty, the user-index request is used and its HTML body is
        // parsed by addSchoolSchedules. Otherwise the request by the two codes returns JSON, which
        // addSchoolEvents handles.
        if ( TextUtils.isEmpty(MemberInfo.getNeisScCode(getContext())) || TextUtils.isEmpty(MemberInfo.getNeisSchulCode(getContext())) ) {
            ServerApi.getSchoolSchedule(UserPrefs.getUserIdx(getContext()), year, month, new ResponseCallback() {

                @Override
                public void onResponse(int code, String data) {

                    LoadingDialog.dismiss();

                    if ( code == 200 ) {
                        // Old school entries are deleted only on a 200, so any other code leaves
                        // the database unchanged. The view is redrawn for the selected day either way.
                        scheduleDb.deleteSchoolSchedule();
                        // The template string and scdate decide how each day's text is located in
                        // the page. See addSchoolSchedules.
                        addSchoolSchedules(year, month, data, "y,//>shyaday</span>,//1,//</td>,//0,//</a>,//l", schoolSetting.getScDate());
                    }
                    refreshWeekView();
                }
            });
        } else {
            ServerApi.getSchoolSchedule(MemberInfo.getNeisScCode(getContext()), MemberInfo.getNeisSchulCode(getContext()), year, month, new ResponseCallback() {

                @Override
                public void onResponse(int i1, String s) {

                    LoadingDialog.dismiss();

                    if ( i1 == 200 ) {

                        try {
                            JSONArray data = null;
                            JSONObject result = null;

                            JSONObject obj = new JSONObject(s);
                            // Two response shapes are handled. With "SchoolSchedule", element 0
                            // carries a head array whose second entry holds RESULT, and element 1
                            // carries the row array. Without it, RESULT sits at the top level.
                            if ( obj.has("SchoolSchedule") ) {
                                data = obj.getJSONArray("SchoolSchedule");

                                result = data.getJSONObject(0).getJSONArray("head").getJSONObject(1).getJSONObject("RESULT");
                            } else {
                                result = obj.getJSONObject("RESULT");
                            }

                            // Only a CODE of "INFO-000" inserts rows. Any other code, any
                            // exception while parsing, or a non-200 status clears the school rows
                            // and redraws with none. Unlike the HTML path, a failed request here
                            // therefore leaves no school events.
                            if ( "INFO-000".equals(result.getString("CODE")) ) {
                                scheduleDb.deleteSchoolSchedule();

                                data = data.getJSONObject(1).getJSONArray("row");
                                addSchoolEvents(data);
                                refreshWeekView();
                            } else {
                                scheduleDb.deleteSchoolSchedule();
                                // With an empty array the loop runs zero times, so this only keeps
                                // the branches uniform.
                                addSchoolEvents(new JSONArray());
                                refreshWeekView();
                            }

                        } catch (Exception e) {
                            scheduleDb.deleteSchoolSchedule();
                            addSchoolEvents(new JSONArray());
                            refreshWeekView();
                        }

                    } else {
                        scheduleDb.deleteSchoolSchedule();
                        addSchoolEvents(new JSONArray());
                        refreshWeekView();
                    }

                }
            });
        }

    }

    /**
     * Stores each JSON event whose grade flag allows it. A grade outside 1 to 3 keeps every event.
     * A row missing a field throws inside the try, so only that row is skipped.
     */
    private void addSchoolEvents(JSONArray events) {
        for (int i = 0; i < events.length(); i++) {
            try {
                JSONObject data = events.getJSONObject(i);

                int grade = MemberInfo.getGrade(getContext());
                if ( grade == 1 && data.getString("ONE_GRADE_EVENT_YN").equals("N") ) {
                    continue;
                }

                if ( grade == 2 && data.getString("TW_GRADE_EVENT_YN").equals("N") ) {
                    continue;
                }

                if ( grade == 3 && data.getString("THREE_GRADE_EVENT_YN").equals("N") ) {
                    continue;
                }

                // Dashes are removed first, so both yyyyMMdd and yyyy-MM-dd input become
                // yyyy-MM-dd. The cut is 4 characters, 2 characters, then the rest.
                String date = data.getString("AA_YMD").replace("-", "");
                date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
                String content = data.getString("EVENT_NM");

                scheduleDb.updateSchoolSchedule(date, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Extracts each day's event from the school's HTML page; scdate selects how month and day appear in the template.
    private void addSchoolSchedules(int year, int month, String html, String format, String scdate) {
        // tmp[0] picks the month form in the template: 1 or 3 unpadded, 2 zero-padded. tmp[1] does
        // the same for the day with 1 and 2. Any other value leaves the previous, initially empty,
        // string. The stored date key is always zero-padded, whatever the template form.
        String[] tmp = scdate.split(",");

        String schoolScheduleString;

        String addScMonth = "",
                addScDateMonth = "",
                addScDay = "",
                addScDate = "";

        int last_days = AppUtils.last_days(year, month);
        // One pass per day of the month, from 1 up to the count AppUtils.last_days returns for
        // that year and month.
        for (int i = 1; i <= last_days; i++) {
            if ( Integer.parseInt(tmp[0]) == 1 || Integer.parseInt(tmp[0]) == 3 ) {
                addScMonth = Integer.toString(month);
                addScDateMonth = (month <= 9)? "0" + month : Integer.toString(month);
            } else if ( Integer.parseInt(tmp[0]) == 2 ) {
                addScMonth = (month <= 9)? "0" + month : Integer.toString(month);
                addScDateMonth = (month <= 9)? "0" + month : Integer.toString(month);
            }

            if ( Integer.parseInt(tmp[1]) == 1 ) {
                addScDay = Integer.toString(i);
                addScDate = (i <= 9)? "0" + i : Integer.toString(i);
            } else if ( Integer.parseInt(tmp[1]) == 2 ) {
                addScDay = (i <= 9)? "0" + i : Integer.toString(i);
                addScDate = (i <= 9)? "0" + i : Integer.toString(i);
            }

            // The template is rebuilt from format for each day, so placeholders replaced on one
            // day never carry over to the next.
            schoolScheduleString = format.replaceAll("shyayear", Integer.toString(year));
            schoolScheduleString = schoolScheduleString.replaceAll("shyamonth", addScMonth);
            schoolScheduleString = schoolScheduleString.replaceAll("shyaday", addScDay);

            String date = year + "-" + addScDateMonth + "-" + addScDate;

            Calendar calendar = Calendar.getInstance();

            // The weekday index, 0 for Sunday through 6 for Saturday, is passed to
            // AppUtils.strCUT13 together with the page and the filled template.
            calendar.set(year, month - 1, i);
            schoolScheduleString = AppUtils.strCUT13(html, schoolScheduleString, calendar.get(Calendar.DAY_OF_WEEK) - 1);

            schoolScheduleString = AppUtils.cut_html(schoolScheduleString);
            schoolScheduleString = AppUtils.stend(schoolScheduleString);

            // Only days whose extracted text is neither empty nor "none" are written. Days with no
            // match leave the database untouched.
            if ( !schoolScheduleString.equals("none") && !schoolScheduleString.equals("") ) {
                scheduleDb.updateSchoolSchedule(date, schoolScheduleString);
            }
        }

    }

    /**
     * Sends a screen-view hit named from this class, then opens the database that onCreateView's
     * selectid lookup needs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = getClass().getName();
        analytics.Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(name));
        tracker.send(new analytics.ScreenViewBuilder().build());

        scheduleDb = new ScheduleDatabase(getContext());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wires every control, then sets selectedDate. The first load comes later from onResume.
        View view = inflater.inflate(LayoutIds.fragment_schedule_weekview, container, false);

        view.findViewById(ViewIds.btn_fragment_schedule_weekview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving by seven days keeps the same weekday, so the highlight stays on the same
                // cell index.
                selectedDate.add(Calendar.DAY_OF_MONTH, -7);
                loadSchoolSchedule();
            }
        });

        view.findViewById(ViewIds.btn_fragment_schedule_weekview_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDate.add(Calendar.DAY_OF_MONTH, 7);
                loadSchoolSchedule();
            }
        });

        view.findViewById(ViewIds.btn_fragment_schedule_weekview_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddScheduleActivity.class);
                intent.putExtra("date", selectedDate.getTimeInMillis());
                startActivity(intent);
            }
        });

        dateText = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_date);

        // Hands the current day to the parent so the month view opens on it. The cast requires the
        // parent fragment to be a ScheduleFragment.
        view.findViewById(ViewIds.tv_fragment_schecule_weekview_movemonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ScheduleFragment) getParentFragment()).moveMonthView(selectedDate.getTimeInMillis());
            }
        });

        // Cells are filled Sunday first, matching the indices refreshWeekView uses.
        dayLayouts[0] = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_sunday);
        dayLayouts[0].setOnTouchListener(new DayTouchListener());
        dayTexts[0] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_sunday);
        dayDateTexts[0] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_sundaydate);
        dayDots[0] = view.findViewById(ViewIds.v_fragment_schedule_weekview_sunday);

        dayLayouts[1] = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_monday);
        dayLayouts[1].setOnTouchListener(new DayTouchListener());
        dayTexts[1] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_monday);
        dayDateTexts[1] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_mondaydate);
        dayDots[1] = view.findViewById(ViewIds.v_fragment_schedule_weekview_monday);

        dayLayouts[2] = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_tuesday);
        dayLayouts[2].setOnTouchListener(new DayTouchListener());
        dayTexts[2] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_tuesday);
        dayDateTexts[2] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_tuesdaydate);
        dayDots[2] = view.findViewById(ViewIds.v_fragment_schedule_weekview_tuesday);

        dayLayouts[3] = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_wednesday);
        dayLayouts[3].setOnTouchListener(new DayTouchListener());
        dayTexts[3] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_wednesday);
        dayDateTexts[3] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_wednesdaydate);
        dayDots[3] = view.findViewById(ViewIds.v_fragment_schedule_weekview_wednesday);

        dayLayouts[4] = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_thursday);
        dayLayouts[4].setOnTouchListener(new DayTouchListener());
        dayTexts[4] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_thursday);
        dayDateTexts[4] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_thursdaydate);
        dayDots[4] = view.findViewById(ViewIds.v_fragment_schedule_weekview_thursday);

        dayLayouts[5] = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_friday);
        dayLayouts[5].setOnTouchListener(new DayTouchListener());
        dayTexts[5] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_friday);
        dayDateTexts[5] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_fridaydate);
        dayDots[5] = view.findViewById(ViewIds.v_fragment_schedule_weekview_friday);

        dayLayouts[6] = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_saturday);
        dayLayouts[6].setOnTouchListener(new DayTouchListener());
        dayTexts[6] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_saturday);
        dayDateTexts[6] = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_weekview_saturdaydate);
        dayDots[6] = view.findViewById(ViewIds.v_fragment_schedule_weekview_saturday);

        scheduleList = (ListView) view.findViewById(ViewIds.lv_fragment_schedule_weekview_list);
        // The adapter is still null here. The real one is set on each refreshWeekView.
        scheduleList.setAdapter(adapter);
        scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Schedule schedule = (Schedule) adapter.getItem(i);

                // School entries, and D-day entries with a positive parent id, open nothing. Every
                // other entry opens the editor with its type ordinal and id.
                if ( schedule.getType().equals(Schedule.ScheduleType.SCHOOLSCHEDULE)) {
                    return;
                }

                if ( schedule.getType().equals(Schedule.ScheduleType.DDAY) && schedule.getParentId() > 0) {
                    return;
                }

                Intent intent = new Intent(getContext(), AddScheduleActivity.class);
                intent.putExtra("type", schedule.getType().ordinal());
                intent.putExtra("id", schedule.getId());
                startActivity(intent);
            }
        });

        existLayout = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_schedule_weekview_exist);
        noneLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_weekview_none);

        // One detector is shared by the list areas and the day cells, so a swipe anywhere in the
        // fragment moves the day.
        gestureDetector = new GestureDetector(new SwipeGestureListener());
        existLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Consuming every event keeps the detector fed with the whole gesture, which it
                // needs to recognise a fling.
                return true;
            }
        });
        noneLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });


        view.findViewById(ViewIds.btn_fragment_schedule_weekview_noneschedule_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddScheduleActivity.class);
                intent.putExtra("date", selectedDate.getTimeInMillis());
                startActivity(intent);
            }
        });

        // Defaults to now. A "date" argument overrides that, and a found "selectid" schedule
        // overrides both with its end date.
        selectedDate = Calendar.getInstance();
        if ( getArguments() != null ) {
            long date = getArguments().getLong("date", -1);
            if ( date > -1 ) {
                selectedDate.setTimeInMillis(date);
            }

            int id = getArguments().getInt("selectid", -1);
            // The inbox keeps a reminder after its schedule is deleted; that one leaves the date as is.
            Schedule schedule = id > -1 ? scheduleDb.getSchedule(id) : null;

            if ( schedule != null ) {
                Calendar selected = null;
                try {
                    selected = AppUtils.getCalendar(schedule.getEndDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                selectedDate.setTimeInMillis(selected.getTimeInMillis());
            }

        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the week is rebuilt from the database whenever the fragment
        // returns to the foreground, for example after AddScheduleActivity closes.
        loadSchoolSchedule();
    }
}
