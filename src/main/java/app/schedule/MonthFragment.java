/*
 * Shows one month of the schedule as a grid of day cells, lets the user page between months, and
 * refreshes school events from a server before each redraw. Paging by buttons or a horizontal
 * fling, and each onResume, shift or keep the shared calendar and call fetchSchoolSchedule. That
 * method shows a loading dialog, downloads the month, replaces the stored school events through
 * saveEventList or saveMonthlySchedules, and then calls drawMonth. drawMonth reads the month's
 * entries from ScheduleDatabase and builds week rows, and addScheduleViews places entries into
 * cells using the listIndex cursor. Taps on dates and entries hand the chosen day to the parent
 * ScheduleFragment.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.LoadingDialog;

import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ScheduleDates;
import app.resource.ViewIds;

import app.api2.ServerApi;
import app.storage.ScheduleDatabase;
import app.storage.SchoolDatabase;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import http.ResponseCallback;

import school2.SchoolSetting;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.time.schecule.AddScheduleActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.Schedule;
import start.FoodTime.object.UserPrefs;

public class MonthFragment extends Fragment {

    /**
     * The month being shown; drawMonth uses only its year and month. Paging changes it in place
     * with Calendar.add, which rolls the year over, so December plus one month becomes January of
     * the next year.
     */
    private Calendar calendar = null;
    /**
     * Local store that drawMonth reads each month's entries from and that each download rewrites
     * with school events.
     */
    private ScheduleDatabase scheduleDb = null;

    private ImageButton backButton = null;
    private ImageButton nextButton = null;
    private TextView datetxt = null;
    private TextView moveWeek = null;
    private ImageButton addButton = null;
    private LinearLayout calendarLayout = null;

    /**
     * Cursor into the entry list of the current drawMonth pass, shared by every cell's
     * addScheduleViews call so that each entry is placed once; drawMonth resets it to 0 before the
     * first cell.
     */
    private int listIndex = 0;

    /**
     * The instant is stored under the "date" key that onCreateView reads back, so the view opens
     * on that instant's month.
     */
    public static MonthFragment newInstance(long dateTimeInMillis) {
        Bundle args = new Bundle();
        MonthFragment fragment = new MonthFragment();
        args.putLong("date", dateTimeInMillis);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns a fast horizontal fling on the grid into a month change followed by a refetch.
     */
    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A swipe to the left moves to the next month: the start must lie more than 230
                // pixels right of the end, with horizontal speed over 200 pixels per second. The
                // mirror case moves back a month, and shorter or slower flings change nothing.
                if (e1.getX() - e2.getX() > 230.0f
                        && Math.abs(velocityX) > 200.0f) {
                    calendar.add(Calendar.MONTH, 1);
                    fetchSchoolSchedule();
                } else if (e2.getX() - e1.getX() > 230.0f
                        && Math.abs(velocityX) > 200.0f) {
                    calendar.add(Calendar.MONTH, -1);
                    fetchSchoolSchedule();
                }
            } catch (Exception ex) {
                // Any exception is only logged, so the touch stream carries on.
                ex.printStackTrace();
            }
            // The false return does not block paging, because the grid's touch listener returns
            // true itself.
            return false;
        }
    }

    /**
     * Adds to one day cell each entry, starting at listIndex, whose end date equals that cell's
     * date, recursing once per added entry. It stops at the first entry that does not match, so
     * entries appear only if the list is in the same date order as the cells are visited. An entry
     * matching no visited in-month cell holds back every later one. For example, with entries
     * ending on the 3rd, 3rd and 5th, the 3rd's cell takes two and leaves listIndex at 2.
     */
    private void addScheduleViews(final Calendar calendar, LinearLayout dateLayout, final List<Schedule> scheduleList) {
        if (listIndex < scheduleList.size()) {
            final Schedule schedule = scheduleList.get(listIndex);

            String dateStr = getDateString(calendar);

            // Only the end date is compared, so an entry spanning several days is drawn on its
            // last day alone.
            if (dateStr.equals(schedule.getEndDate())) {
                TextView txt_schedule = new TextView(getContext());
                txt_schedule.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                txt_schedule.setEllipsize(TextUtils.TruncateAt.END);
                txt_schedule.setSingleLine(true);
                txt_schedule.setText(scheduleList.get(listIndex).getContent());
                txt_schedule.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics()));

                // Colour follows the entry type; a type not listed here keeps the TextView
                // defaults.
                if (schedule.getType().equals(Schedule.ScheduleType.SCHOOLSCHEDULE)) {
                    txt_schedule.setBackgroundColor(getResources().getColor(ColorRes.schedule_school));
                    txt_schedule.setTextColor(Color.WHITE);
                } else if (schedule.getType().equals(Schedule.ScheduleType.DDAY)) {
                    // A D-day with parent id 0 gets the filled style; any other parent id is drawn
                    // as plain black text.
                    if (schedule.getParentId() == 0) {
                        txt_schedule.setBackgroundColor(getResources().getColor(ColorRes.schedule_dday));
                        txt_schedule.setTextColor(Color.WHITE);
                    } else {
                        txt_schedule.setBackgroundColor(Color.TRANSPARENT);
                        txt_schedule.setTextColor(Color.BLACK);
                    }
                } else if (schedule.getType().equals(Schedule.ScheduleType.PROMISE)) {
                    txt_schedule.setBackgroundColor(getResources().getColor(ColorRes.schedule_promise));
                    txt_schedule.setTextColor(Color.WHITE);
                } else if (schedule.getType().equals(Schedule.ScheduleType.HOMEWORK)) {
                    txt_schedule.setBackgroundColor(getResources().getColor(ColorRes.schedule_study));
                    txt_schedule.setTextColor(Color.WHITE);
                }

                // A click opens the parent's schedule week view on this cell's day, except for
                // D-days with a non-zero parent id, where it does nothing. The parent must be a
                // ScheduleFragment or the cast throws.
                txt_schedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (schedule.getType().equals(Schedule.ScheduleType.DDAY)) {
                            if (schedule.getParentId() == 0) {
                                ScheduleFragment scheduleFragment = ((ScheduleFragment) getParentFragment());
                                scheduleFragment.moveScheduleWeekView(calendar.getTimeInMillis());
                            }
                        } else {
                            ScheduleFragment scheduleFragment = ((ScheduleFragment) getParentFragment());
                            scheduleFragment.moveScheduleWeekView(calendar.getTimeInMillis());
                        }

                    }
                });
                dateLayout.addView(txt_schedule);

                // Advancing before recursing lets the next call test the following entry against
                // the same day.
                listIndex++;

                addScheduleViews(calendar, dateLayout, scheduleList);

            }
        }
    }

    /**
     * Rebuilds the grid for the shown month. It clears old rows, loads the month's entries, and
     * walks the days from ScheduleDates.getFullWeeks, opening a new horizontal row whenever the
     * week of year changes. Only days of the shown month get a number, colours, a click handler
     * and entries; other days become blank cells that still take width.
     */
    private void drawMonth() {
        calendarLayout.removeAllViews();
        // Reset so that this pass starts from the first entry.
        listIndex = 0;

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        //현재 날짜 가져오기
        Calendar cal = Calendar.getInstance();
        // Today's month and day are kept to highlight today's cell below; the year is not
        // compared.
        final int nowMonth = cal.get(Calendar.MONTH);
        final int nowDate = cal.get(Calendar.DATE);

        //이번 달의 마지막 날짜 가져오기
        cal.setTimeInMillis(calendar.getTimeInMillis());
        // getActualMaximum gives the month's real length, such as 29 for a leap-year February, so
        // the range passed to getMonthSchedule ends on the month's last day.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        final String lastDateStr = getDateString(cal);

        //이번 달의 첫 번째 날짜 가져오기
        cal.set(Calendar.DATE, 1);
        // Setting day 1 after the last-day step keeps the same month, so both bounds share one
        // year and month.
        String firstDateStr = getDateString(cal);

        //달력에 년, 월 표시
        String dateString = year + "." + month;
        datetxt.setText(dateString);

        //해당 월의 일정 가져오기
        List<Schedule> scheduleList = scheduleDb.getMonthSchedule(firstDateStr, lastDateStr);

        // The month is passed 1-based here, as computed above.
        final List<Calendar> calendarList = ScheduleDates.getFullWeeks(year, month, Calendar.SUNDAY);
        cal.add(Calendar.DATE, -(cal.get(Calendar.DAY_OF_WEEK) - 1));
        // Starts at 0, which WEEK_OF_YEAR never returns, so the first day always opens a row and
        // itemLayout is set before any addView.
        int monthOfWeekPrev = 0;

        View itemView = null;
        LinearLayout itemLayout = null;
        for (int i = 0; i < calendarList.size(); i++) {

            // This local calendar hides the field; this.calendar below still means the shown
            // month.
            final Calendar calendar = calendarList.get(i);
            int monthOfWeek = calendar.get(Calendar.WEEK_OF_YEAR);

            if (monthOfWeek != monthOfWeekPrev) {
                itemLayout = new LinearLayout(getContext());
                // Zero height with weight 1 makes every week row share the grid's height evenly.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setLayoutParams(params);
                calendarLayout.addView(itemLayout);

                monthOfWeekPrev = monthOfWeek;
            }

            // Inflating with a null parent drops the layout's root parameters, so weighted ones
            // are set just before the cell is added.
            itemView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.item_calendar_cell, null);
            RelativeLayout calendarcellLayout = (RelativeLayout) itemView.findViewById(ViewIds.rl_item_calendar_cell);
            // Days from neighbouring months fail this test and keep an empty cell.
            if (calendar.get(Calendar.MONTH) == this.calendar.get(Calendar.MONTH)) {
                TextView datetxt = (TextView) itemView.findViewById(ViewIds.tv_item_calendar_cell_date);
                datetxt.setText(String.valueOf(calendar.get(Calendar.DATE)));

                datetxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScheduleFragment scheduleFragment = ((ScheduleFragment) getParentFragment());
                        scheduleFragment.moveScheduleWeekView(calendar.getTimeInMillis());
                    }
                });

                // Saturday numbers are blue, Sunday red and the rest black; today's highlight
                // below may override this.
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SATURDAY:
                        datetxt.setTextColor(Color.BLUE);
                        break;
                    case Calendar.SUNDAY:
                        datetxt.setTextColor(Color.RED);
                        break;
                    default:
                        datetxt.setTextColor(Color.BLACK);
                }
                //현재 날짜일 때, 색상변경
                if (calendar.get(Calendar.MONTH) == nowMonth)
                    if (calendar.get(Calendar.DATE) == nowDate) {
                        datetxt.setTextColor(getResources().getColor(ColorRes.foodtimeOrange));
                        calendarcellLayout.setBackgroundResource(DrawableIds.rect_orange_schedule);
                    }

                // Entries are offered only to in-month cells, in visiting order, which is what
                // lets the shared listIndex line up with dates.
                if (scheduleList.size() > 0) {
                    LinearLayout scheduleLayout = (LinearLayout) itemView.findViewById(ViewIds.ll_item_calendar_cell_schedulelist);
                    addScheduleViews(calendar, scheduleLayout, scheduleList);
                }
            }
            // Zero width with weight 1 gives each cell an equal share of its row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            itemView.setLayoutParams(params);
            itemLayout.addView(itemView);
        }

    }



    /**
     * 신청한 학교의 공공API에서 학사일정 받아오기
     */
    private void fetchSchoolSchedule() {
        // The month is taken 1-based for both server calls.
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;

        // Read now but used only by the second branch, for its date-format setting.
        final SchoolSetting schoolSetting = new SchoolDatabase(getContext()).getSchoolSetting();

        // Each callback below dismisses this dialog first, whatever the result.
        LoadingDialog.show(getContext());

        // When both NEIS codes are stored, the month comes back as JSON. Otherwise the request
        // goes by user index, and saveMonthlySchedules parses the text reply.
        if (!TextUtils.isEmpty(MemberInfo.getNeisScCode(getContext())) && !TextUtils.isEmpty(MemberInfo.getNeisSchulCode(getContext()))) {
            ServerApi.getSchoolSchedule(MemberInfo.getNeisScCode(getContext()), MemberInfo.getNeisSchulCode(getContext()), year, month, new ResponseCallback() {
                @Override
                public void onResponse(int httpCode, String response) {
                    JSONArray jsonArray = null;
                    JSONObject resultJSON = null;

                    LoadingDialog.dismiss();
                    if (httpCode == 200) {
                        try {
                            JSONObject resultObj = new JSONObject(response);
                            if (resultObj.has("SchoolSchedule")) {
                                jsonArray = resultObj.getJSONArray("SchoolSchedule");

                                // A reply with the SchoolSchedule array carries its result code at
                                // element 0, head[1].RESULT, and its events in element 1's row
                                // array. A reply without that array has only a top-level RESULT.
                                resultJSON = jsonArray.getJSONObject(0).getJSONArray("head").getJSONObject(1).getJSONObject("RESULT");
                            } else {
                                resultJSON = resultObj.getJSONObject("RESULT");
                            }

                            String responseCode = resultJSON.getString("CODE");

                            // Only the code "INFO-000" leads to saving events. Every other outcome
                            // in this branch, including parse errors and non-200 replies, clears
                            // the stored school events and redraws without them.
                            if ("INFO-000".equals(responseCode)) {

                                // Old school entries are cleared first so that those of the
                                // previously shown month do not stay in the store.
                                scheduleDb.deleteSchoolSchedule();

                                // If the reply held only a top-level RESULT, jsonArray is still
                                // null here, and the exception falls to the catch below.
                                JSONObject jsonObj = jsonArray.getJSONObject(1);

                                JSONArray eventArray = jsonObj.getJSONArray("row");

                                saveEventList(eventArray);

                                drawMonth();
                            } else {
                                scheduleDb.deleteSchoolSchedule();
                                // Saving an empty array adds nothing; it only keeps the same
                                // clear, save, draw order as the success path.
                                saveEventList(new JSONArray());
                                drawMonth();
                            }
                        } catch (Exception e) {
                            scheduleDb.deleteSchoolSchedule();
                            saveEventList(new JSONArray());
                            drawMonth();
                        }
                    } else {
                        scheduleDb.deleteSchoolSchedule();
                        saveEventList(new JSONArray());
                        drawMonth();
                    }
                }
            });
        } else {
            ServerApi.getSchoolSchedule(UserPrefs.getUserIdx(getContext()), year, month, new ResponseCallback() {
                @Override
                public void onResponse(int httpCode, String response) {
                    LoadingDialog.dismiss();

                    // Only a 200 reply clears, saves and redraws here; any other code leaves the
                    // grid as it was.
                    if (httpCode == 200) {
                        scheduleDb.deleteSchoolSchedule();
                        // The template string and the school's date setting decide how each day is
                        // looked up in the reply.
                        saveMonthlySchedules(year, month, response, "y,//>shyaday</span>,//1,//</td>,//0,//</a>,//l", schoolSetting.getScDate());
                        drawMonth();
                    }
                }
            });
        }
    }

    /**
     * Loops over every day of the month. For each day it builds a lookup key from spec_comcore and
     * a storage date, extracts that day's text from response with AppUtils helpers, and stores any
     * non-empty result. scDate must hold at least two comma-separated integers, or the split
     * indexing or parseInt throws.
     */
    private void saveMonthlySchedules(final int year, final int month, final String response, String spec_comcore, String scDate) {
        String day_year = "";
        String day_month = "";
        String day_day = "";
        String day_calendar = "";
        String late_month = "";

        String insert_stend = "";

        String scDate_val[] = scDate.split(",");
        int getDate = AppUtils.last_days(year, month);

        for (int i = 1; i <= getDate; i++) {
            // Field 0 sets month padding: 1 or 3 leave the lookup month unpadded, while 2 pads it,
            // and for these values the storage month is padded to two digits. Any other value
            // keeps the previous strings, which start empty.
            if ((Integer.parseInt(scDate_val[0]) == 1) || (Integer.parseInt(scDate_val[0]) == 3)) {
                day_month = Integer.toString(month);
                if (month <= 9) {
                    late_month = "0" + month;
                } else {
                    late_month = Integer.toString(month);
                }
            } else if (Integer.parseInt(scDate_val[0]) == 2) {
                if (month <= 9) {
                    day_month = "0" + month;
                    late_month = "0" + month;
                } else {
                    day_month = Integer.toString(month);
                    late_month = Integer.toString(month);
                }
            }

            // Field 1 does the same for the day: 1 leaves the lookup day unpadded, 2 pads it, and
            // the storage day is padded either way. With scDate "1,2", month 3 and day 5, the
            // lookup uses month "3" and day "05", and the stored date ends in "-03-05".
            if (Integer.parseInt(scDate_val[1]) == 1) {// date
                day_day = Integer.toString(i);
                if (i <= 9) {
                    day_calendar = "0" + i;
                } else {
                    day_calendar = Integer.toString(i);
                }
            } else if (Integer.parseInt(scDate_val[1]) == 2) {
                if (i <= 9) {
                    day_day = "0" + i;
                    day_calendar = "0" + i;
                } else {
                    day_day = Integer.toString(i);
                    day_calendar = Integer.toString(i);
                }
            }

            day_year = Integer.toString(year);
            // replaceAll treats these names as regular expressions; being plain letters, they
            // match literally.
            String date = spec_comcore.replaceAll("shyayear", day_year);
            date = date.replaceAll("shyamonth", day_month);
            date = date.replaceAll("shyaday", day_day);

            String date_day = year + "-"+ late_month + "-" + day_calendar;

            Calendar c = Calendar.getInstance();
            // Calendar months are 0-based, hence month-1; only the weekday is read from c.
            c.set(year, month-1, i);

            // Gives 0 for Sunday up to 6 for Saturday.
            int dates = c.get(Calendar.DAY_OF_WEEK) - 1;// 요일
            insert_stend = AppUtils.strCUT13(response, date, dates);
            insert_stend = AppUtils.cut_html(insert_stend);
            insert_stend = AppUtils.stend(insert_stend);

            // Days whose extracted text is "none" or empty are not stored.
            if (!insert_stend.equals("none") && !insert_stend.equals("")) {
                scheduleDb.updateSchoolSchedule(date_day, insert_stend);
            }
        }
    }

    /**
     * Stores each event's name under its date, skipping events flagged "N" for the member's grade;
     * grades other than 1 to 3 keep every event. Each element has its own try, so a malformed
     * event is logged and the rest still save.
     */
    private void saveEventList(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObj = array.getJSONObject(i);
                int grade = MemberInfo.getGrade(getContext());
                if (grade == 1 && jsonObj.getString("ONE_GRADE_EVENT_YN").equals("N")) continue;
                if (grade == 2 && jsonObj.getString("TW_GRADE_EVENT_YN").equals("N")) continue;
                if (grade == 3 && jsonObj.getString("THREE_GRADE_EVENT_YN").equals("N")) continue;

                // Dashes are stripped and then put back, so dashed and undashed forms both end as
                // year-month-day; "12345678" becomes "1234-56-78". A value shorter than six
                // characters throws, and that event is skipped.
                String date = jsonObj.getString("AA_YMD").replace("-", "");
                String dateFomat = date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6);
                String event = jsonObj.getString("EVENT_NM");

                scheduleDb.updateSchoolSchedule(dateFomat,event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a Calendar as year-month-day with two-digit month and day, so month index 2 and day
     * 7 give "...-03-07". drawMonth uses this form for both query bounds and to match entry end
     * dates, so the stored dates must use the same form.
     */
    public String getDateString(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);

        return year + "-" + String.format("%02d", month) + "-" + String.format("%02d", date);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reports a screen view under the name GlobalApplication maps from this class name. It
        // then starts calendar at now, which onCreateView may replace from the arguments.
        super.onCreate(savedInstanceState);

        String className = getClass().getName();
        GlobalApplication application = (GlobalApplication) getActivity().getApplication();
        Tracker tracker = application.getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(className));
        tracker.send(new ScreenViewBuilder().build());

        calendar = Calendar.getInstance();
        scheduleDb = new ScheduleDatabase(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_schedule_monthview, container, false);

        if (getArguments() != null) {
            // -1 marks a missing value; any stored value above it, including 0, replaces the
            // default of now.
            long timeInMillis = getArguments().getLong("date", -1L);

            if (timeInMillis > -1L) {
                calendar.setTimeInMillis(timeInMillis);
            }
        }

        backButton = (ImageButton) view.findViewById(ViewIds.btn_fragment_schedule_monthview_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons only move calendar; fetchSchoolSchedule redraws once the download
                // answers.
                calendar.add(Calendar.MONTH, -1);
                fetchSchoolSchedule();
            }
        });

        nextButton = (ImageButton) view.findViewById(ViewIds.btn_fragment_schedule_monthview_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.add(Calendar.MONTH, 1);
                fetchSchoolSchedule();
            }
        });

        datetxt = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_monthview_date);
        moveWeek = (TextView) view.findViewById(ViewIds.tv_fragment_schedule_monthview_moveweek);
        moveWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the shown instant to the parent's week view; the parent must be a
                // ScheduleFragment.
                ScheduleFragment scheduleFragment = (ScheduleFragment) getParentFragment();
                scheduleFragment.moveWeekView(calendar.getTimeInMillis());
            }
        });

        calendarLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_schedule_monthview_calendar);

        final GestureDetector detector = new GestureDetector(new MonthFragment.SwipeListener());
        // Returning true claims every touch on the grid, so the detector sees the whole gesture,
        // which is what lets onFling fire.
        calendarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detector.onTouchEvent(motionEvent);
                return true;
            }
        });

        addButton = view.findViewById(ViewIds.btn_fragment_schedule_monthview_add);
        // Opens AddScheduleActivity; coming back to this fragment triggers onResume and so a fresh
        // fetch and redraw.
        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), AddScheduleActivity.class);
            startActivity(intent);
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the month is reloaded and redrawn each time this screen returns
        // to view.
        fetchSchoolSchedule();
    }
}
