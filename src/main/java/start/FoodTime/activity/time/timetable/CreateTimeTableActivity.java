/*
 * Builds a new class timetable from a settings form and saves it on the device. onCreate wires the
 * year and semester spinners, a three-way Friday/Saturday/Sunday selector, time spinners and a
 * share toggle, and each listener writes straight into the int fields. Both exits (save button and
 * toolbar plus icon) call saveTimeTable, which runs buildPeriods to turn those fields into one
 * blank ClassSchedule per period and weekday. It then stores a TimetableSettings and that list in
 * SubjectDatabase, replacing all stored subjects, and sends the settings to the server when
 * sharing is on. The activity finishes after each save.
 */
package start.FoodTime.activity.time.timetable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import school2.ClassSchedule;
import school2.TimetableSettings;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import http.ResponseCallback;

import app.api2.ServerApi;

import app.storage.SubjectDatabase;

import start.FoodTime.object.UserPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;

public class CreateTimeTableActivity extends BaseToolbarActivity {

    /**
     * These defaults equal what the spinner preselections in onCreate map to (for example class
     * time index 9 gives (9+1)*5 = 50). The fields are therefore correct even if a listener has
     * not fired yet.
     */
    private int dayCount = 5;
    private int startHour = 8;
    private int startMinute = 0;
    private int lastPeriod = 8;
    private int classTime = 50;
    private int breakTime = 10;

    private int lunchPeriod = 4;
    private int lunchTime = 50;

    /**
     * Both stay 0 until onCreate derives them from the current date.
     */
    private int semesterYear = 0;
    private int semester = 0;

    /**
     * 1 means the settings are also sent to the server on save, and 0 means they are kept local
     * only. The share button flips it, and it is forced to 0 when authType is 2.
     */
    private int shareFlag = 1;

    private Spinner yearSpinner;
    private Spinner semesterSpinner;

    private String[] yearLabels;
    private String[] semesterLabels;

    private ScrollView scrollView = null;

    private RelativeLayout fridayLayout = null;
    private TextView fridayText = null;
    private ImageView fridayImage = null;

    private RelativeLayout saturdayLayout = null;
    private TextView saturdayText = null;
    private ImageView saturdayImage = null;

    private RelativeLayout sundayLayout = null;
    private TextView sundayText = null;
    private ImageView sundayImage = null;

    private Spinner startHourSpinner = null;
    private Spinner startMinuteSpinner = null;
    private Spinner classTimeSpinner = null;
    private Spinner breakTimeSpinner = null;
    private Spinner lastPeriodSpinner = null;
    private Spinner lunchPeriodSpinner = null;
    private Spinner lunchTimeSpinner = null;

    private ImageButton shareButton = null;
    public int authType = 0;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_create_timetable;
    }


    private TextView hintText = null;
    private Button saveButton = null;
    private ImageView addButton = null;
    private RelativeLayout shareLayout = null;

    /**
     * Only buildPeriods adds to this list, and it never clears it. Each save path finishes the
     * activity right afterwards, so the list is built once per screen.
     */
    private List subjectList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String activityName = getLocalClassName();

        final Tracker tracker = ((GlobalApplication) this.getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(activityName));
        tracker.send(new ScreenViewBuilder().build());

        titleView.setText("시간표 만들기");

        shareLayout = (RelativeLayout)findViewById(ViewIds.rl_timetable_share);

        authType = UserPrefs.getAuthType(this);

        // For auth type 2 the share row is hidden and sharing is switched off. These users
        // therefore never reach sendSubjectSetting.
        if(authType == 2) {

            shareLayout.setVisibility(View.GONE);
            shareFlag = 0;

        }

        scrollView = (ScrollView) findViewById(ViewIds.scr_activity_create_timetable);

        // 연도 선택
        String[] years = new String[5];

        Calendar now = Calendar.getInstance();

        int nowYear = now.get(Calendar.YEAR);

        // Five labels centred on the current year: index 2 is this year, which is why the spinner
        // selects 2 below. The number comes first so the listener can read it back.
        years[0] = nowYear - 2 + "학년";
        years[1] = nowYear - 1 + "학년";
        years[2] = nowYear + "학년";
        years[3] = nowYear + 1 + "학년";
        years[4] = nowYear + 2 + "학년";

        yearLabels = years;

        String[] semesters = new String[2];

        semesters[0] = "1학기";
        semesters[1] = "2학기";

        semesterLabels = semesters;

        // Matches the preselected index 2, so the year is right before any selection event.
        semesterYear = nowYear;

        yearSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_year);

        ArrayAdapter<String> yspnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, yearLabels);

        yearSpinner.setAdapter(yspnAdapter);

        yearSpinner.setSelection(2);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Takes the four-digit year prefix of the label and drops the suffix.
                semesterYear = Integer.parseInt(yearLabels[position].substring(0,4));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 학기 선택
        semesterSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_semester);

        ArrayAdapter<String> sspnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, semesterLabels);

        semesterSpinner.setAdapter(sspnAdapter);

        // Calendar.MONTH is zero-based, hence the +1. Months 1 to 8 give semester 1 and 9 to 12
        // give semester 2; for example August becomes 8, which gives semester 1.
        int nowMonth = now.get(Calendar.MONTH) + 1;

        if (nowMonth < 9) {

            semester = 1;
        } else {

            semester = 2;
        }

        // Turns semester 1 or 2 into spinner index 0 or 1.
        semesterSpinner.setSelection(semester - 1);

        semesterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the leading digit of "1학기" or "2학기" as the semester number.
                semester = Integer.parseInt(semesterLabels[position].substring(0,1));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // 금 선택
        fridayLayout = (RelativeLayout) findViewById(ViewIds.rl_activity_create_timetable_friday);
        fridayText = (TextView) findViewById(ViewIds.tv_activity_create_timetable_friday);
        fridayImage = (ImageView)findViewById(ViewIds.img_activity_create_timetable_friday);

        // The three day options act as a radio group: each click whitens its own text, sets the
        // pressed background and resets the other two. dayCount 5, 6 or 7 becomes weekdays
        // 1..dayCount in buildPeriods and lastWeekDay in the settings.
        fridayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fridayText.setTextColor(Color.WHITE);
                saturdayText.setTextColor(Color.BLACK);
                sundayText.setTextColor(Color.BLACK);

                fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);

                dayCount = 5;

            }
        });

        // 토 선택
        saturdayLayout = (RelativeLayout) findViewById(ViewIds.rl_activity_create_timetable_saturday);
        saturdayText = (TextView) findViewById(ViewIds.tv_activity_create_timetable_saturday);
        saturdayImage = (ImageView)findViewById(ViewIds.img_activity_create_timetable_saturday);

        saturdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fridayText.setTextColor(Color.BLACK);
                saturdayText.setTextColor(Color.WHITE);
                sundayText.setTextColor(Color.BLACK);

                fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);

                dayCount = 6;

            }
        });

        // 일 선택
        sundayLayout = (RelativeLayout) findViewById(ViewIds.rl_activity_create_timetable_sunday);
        sundayText = (TextView) findViewById(ViewIds.tv_activity_create_timetable_sunday);
        sundayImage = (ImageView) findViewById(ViewIds.img_activity_create_timetable_sunday);

        sundayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fridayText.setTextColor(Color.BLACK);
                saturdayText.setTextColor(Color.BLACK);
                sundayText.setTextColor(Color.WHITE);

                fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);

                dayCount = 7;

            }
        });

        // Starting state repeats the Friday option, so the highlight agrees with the default
        // dayCount of 5.
        fridayText.setTextColor(Color.WHITE);
        saturdayText.setTextColor(Color.BLACK);
        sundayText.setTextColor(Color.BLACK);

        fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);
        saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);

        dayCount = 5;

        // 시작 시간 선택
        startHourSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_starthour);

        // Hour equals index + 1, so index 7 gives 8.
        startHourSpinner.setSelection(7);

        startHourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                startHour = position + 1;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 시작 분 선택
        startMinuteSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_starttime);

        startMinuteSpinner.setSelection(0);

        startMinuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Minutes step by 5 from zero: index 0 gives 0, index 3 gives 15.
                startMinute = position * 5;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 수업 시간 선택
        classTimeSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_classtime);

        classTimeSpinner.setSelection(9);

        classTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Length is (index + 1) * 5, so the shortest choice is 5 minutes, never 0. The
                // default index 9 gives 50.
                classTime = (position + 1) * 5;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 쉬는 시간 선택
        breakTimeSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_breaktime);

        breakTimeSpinner.setSelection(1);

        breakTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same mapping as class time: index 1 gives a 10-minute break.
                breakTime = (position + 1) * 5;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 마지막 수업 선택
        lastPeriod = 8;

        lastPeriodSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_lastperiod);

        lastPeriodSpinner.setSelection(7);

        lastPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Index 7 gives 8 periods, matching the field default.
                lastPeriod = position + 1;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 점심 시작 교시
        lunchPeriodSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_lunchperiod);

        lunchPeriodSpinner.setSelection(3);

        lunchPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Lunch comes after this period: index 3 means lunch follows period 4.
                lunchPeriod = position + 1;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 점심 시간 선택
        lunchTimeSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_lunchtime);

        lunchTimeSpinner.setSelection(9);

        lunchTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Index 9 gives 50 minutes of lunch.
                lunchTime = (position + 1) * 5;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        shareButton = (ImageButton) findViewById(ViewIds.btn_activity_create_timetable_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between 1 and 0 and swaps the toggle image to match.
                if(shareFlag == 1) {

                    shareFlag = 0;

                    shareButton.setImageResource(DrawableIds.common_toggle_off);

                }  else if(shareFlag == 0) {

                    shareFlag = 1;
                    shareButton.setImageResource(DrawableIds.common_toggle_on);

                }

            }
        });

        saveButton = (Button) findViewById(ViewIds.btn_activity_create_timetable_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveAndShowTimetable();

            }
        });


        // The toolbar's right image is repurposed as a plus button that saves first and then moves
        // on to adding subjects.
        addButton = (ImageView) findViewById(ViewIds.img_actionbar_simple_right);
        addButton.setImageResource(DrawableIds.schedule_title_btn_plus);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAddSubjectScreen();

            }
        });


    }


    private void openAddSubjectScreen() {

        // The settings and the blank periods are stored before handing over. finish() then drops
        // this screen, so going back does not return to the form.
        saveTimeTable();

        Intent intent = new Intent(this, AddSubjectActivity.class);

        intent.putExtra("type", 0);

        startActivity(intent);

        finish();

    }


    /**
     * Formats the calendar's 24-hour time as zero-padded "HH:mm", for example 9:05 becomes
     * "09:05".
     */
    private String formatTime(Calendar calendar) {

        String startTime;

        int startHour = calendar.get(Calendar.HOUR_OF_DAY);

        String hour = String.format("%02d", startHour);

        int startMin = calendar.get(Calendar.MINUTE);

        String min = String.format("%02d", startMin);

        startTime = hour + ":" + min;


        return String.format(startTime);
    }


    /**
     * Walks a clock from the start time, giving each period a start and end, then advancing by the
     * break or, after the lunch period, by the lunch length. With the defaults (08:00, 50-minute
     * classes, 10-minute breaks, lunch 50 after period 4), periods 1 to 4 run 08:00–08:50 through
     * 11:00–11:50 and period 5 runs 12:40–13:30.
     */
    private void buildPeriods() {

        // Today's date only carries the clock; only hour and minute are read back. Running past
        // midnight just wraps the time, for example 23:30 plus 50 minutes gives "00:20".
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);

        for (int i = 1; i <= lastPeriod ; i++) {

            String startTime = formatTime(calendar);

            calendar.add(Calendar.MINUTE, classTime);

            String endTime = formatTime(calendar);


            // Adds one entry per weekday for this period, all with the same times and colour 0.
            // The total is lastPeriod × dayCount, for example 8 × 5 = 40 entries.
            for (int k = 1; k <= dayCount; k++) {

                ClassSchedule classSchedule = new ClassSchedule();

                classSchedule.setStartTime(startTime);
                classSchedule.setEndTime(endTime);

                classSchedule.setPeriod(i);
                classSchedule.setWeekDay(k);

                classSchedule.setColor(0);

                subjectList.add(classSchedule);

            }


            // The gap after the lunch period uses lunchTime instead of breakTime. If lunchPeriod
            // is above lastPeriod, no lunch gap ever occurs.
            if(i == lunchPeriod) {

                calendar.add(Calendar.MINUTE, lunchTime);

            } else {

                calendar.add(Calendar.MINUTE, breakTime);

            }

        }

    }


    /**
     * Saves, closes the form, then switches the main activity's drawer to the timetable page. This
     * depends on the static GlobalApplication.mainActivity reference being set.
     */
    private void saveAndShowTimetable() {

        saveTimeTable();

        finish();
        GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.TIMETABLE);
    }


    /**
     * buildPeriods must run first because it fills subjectList, which is stored last. The settings
     * mirror every form field.
     */
    private void saveTimeTable() {

        buildPeriods();

        SubjectDatabase db = new SubjectDatabase(this);

        TimetableSettings setting = new TimetableSettings();

        setting.setSemesterYear(semesterYear);
        setting.setSemester(semester);
        setting.setLastPeriod(lastPeriod);
        setting.setLunchPeriod(lunchPeriod);
        setting.setLastWeekDay(dayCount);
        setting.setShare(shareFlag);

        setting.setLunchtime(lunchTime);
        setting.setStartTimeHour(startHour);
        setting.setStartTimeminute(startMinute);
        setting.setClassTime(classTime);
        setting.setBreakTime(breakTime);

        db.setSubjectSetting(setting);

        // The upload is asynchronous, and the local save below goes ahead whatever the server
        // answers.
        if(shareFlag == 1) {
            sendSubjectSetting(setting);
        }

        // Deleting before adding replaces the whole stored timetable instead of merging with
        // earlier subjects.
        db.deleteAllSubject();
        db.addSubjectList(subjectList);
    }


    /**
     * Posts the settings under the user's index from UserPrefs. The callback parses the body only
     * on HTTP 200 and ignores malformed JSON, so the reply changes no local state.
     */
    private void sendSubjectSetting(TimetableSettings setting) {
        int userIdx = UserPrefs.getUserIdx(this);
        ServerApi.setSubjectSetting(userIdx, setting, new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, String responseBody) {
                if (responseCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int errorCode = jsonObject.getInt("error");

                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

}
