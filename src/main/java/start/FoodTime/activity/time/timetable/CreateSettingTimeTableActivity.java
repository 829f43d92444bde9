/*
 * A read-only settings screen for a timetable that already exists. onCreate logs the screen view,
 * finds the views, sets default spinner selections and the weekday highlight, and disables the
 * setting controls. It then calls loadSettings, which replaces those defaults with the stored
 * settings and with times taken from the first two stored subjects; getMinutesBetween turns two
 * "HH:mm" strings into a minute gap. The save button becomes a rebuild action: after confirmation
 * it deletes the stored settings and subjects and opens another screen chosen by auth type.
 */
package start.FoodTime.activity.time.timetable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import analytics.Tracker;
import analytics.ScreenViewBuilder;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.storage.SubjectDatabase;

import dialog.AlertDialogHelper;

import school2.ClassSchedule;
import school2.TimetableSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.time.NoTimeTableActivity;
import start.FoodTime.object.UserPrefs;

public class CreateSettingTimeTableActivity extends BaseToolbarActivity {

    /**
     * Created in loadSettings. The rebuild dialog's "yes" handler relies on it, which holds
     * because loadSettings runs at the end of onCreate, before any click can arrive.
     */
    private SubjectDatabase settingController = null;

    /**
     * Last day of the school week: 6 highlights Saturday, 7 highlights Sunday, and any other value
     * highlights Friday.
     */
    private int lastWeekDay = 5;
    private int startHour = 8;
    private int startMinute = 0;
    private int lastPeriod = 8;
    private int classTime = 50;
    private int breakTime = 10;
    private int lunchPeriod = 4;
    private int lunchTime = 50;
    /**
     * Starts at 0, is set from the current date in onCreate and is then replaced by the stored
     * year in loadSettings.
     */
    private int semesterYear = 0;
    private int semester = 0;

    /**
     * 1 shows the share toggle on and 0 shows it off; any other value leaves the button image as
     * the layout set it.
     */
    private int share = 1;

    private ScrollView scrollView = null;

    //학기
    private TextView semesterLabel = null;
    //요일
    private RelativeLayout fridayLayout = null;
    private TextView fridayLabel = null;
    private ImageView fridayImage = null;
    private RelativeLayout saturdayLayout = null;
    private TextView saturdayLabel = null;
    private ImageView saturdayImage = null;
    private RelativeLayout sundayLayout = null;
    private TextView sundayLabel = null;
    private ImageView sundayImage = null;
    //시작 시간
    private Spinner startHourSpinner = null;
    private Spinner startMinuteSpinner = null;
    //수업시간, 쉬는시간, 설정
    private Spinner classTimeSpinner = null;
    private Spinner breakTimeSpinner = null;
    //마지막 교시
    private Spinner lastPeriodSpinner = null;
    //중식이 포함되어 있는
    private Spinner lunchPeriodSpinner = null;
    //점심시간은 어느정도 인가요?
    private Spinner lunchTimeSpinner = null;

    //친구들과 시간표 공유
    private ImageButton shareButton = null;

    private RelativeLayout shareLayout = null;

    /**
     * Auth type 2 hides the share row and sets share to 0, but loadSettings later overwrites share
     * with the stored value.
     */
    public int authType = 0;

    private TextView titleLabel = null;
    private Button saveButton = null;
    private ImageView actionBarRightImage = null;
    private List list = new ArrayList();

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_setting_create_timetable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String screenName = getLocalClassName();

        Tracker tracker = ((GlobalApplication) this.getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());

        // titleView is inherited from BaseToolbarActivity and is ready here because super.onCreate
        // has already run.
        titleView.setText("시간표 만들기");

        shareLayout = (RelativeLayout) findViewById(ViewIds.rl_timetable_share);
        authType = UserPrefs.getAuthType(this);
        if (authType == 2) {
            shareLayout.setVisibility(View.GONE);
            share = 0;
        }

        scrollView = (ScrollView) findViewById(ViewIds.scr_activity_create_timetable);

        semesterLabel = (TextView) findViewById(ViewIds.tv_activity_create_timetable_semester);
        // Computes a default semester from the month: March through August gives semester 1 of
        // this year, September through December gives semester 2 of this year, and January or
        // February gives semester 2 of the previous year. loadSettings later replaces the label
        // with the stored year and semester.
        Calendar currentCalendar = Calendar.getInstance();
        semesterYear = currentCalendar.get(Calendar.YEAR);
        int month = currentCalendar.get(Calendar.MONTH) + 1;
        if (month >= 3 && month < 9) {
            semester = 1;
        } else if (month == 1 || month == 2) {
            semester = 2;
            semesterYear = semesterYear - 1;
        } else {
            semester = 2;
        }
        semesterLabel.setText(semesterYear + "년 " + semester + "학기");
        fridayLayout = (RelativeLayout) findViewById(ViewIds.rl_activity_create_timetable_friday);
        fridayLabel = (TextView) findViewById(ViewIds.tv_activity_create_timetable_friday);
        fridayImage = (ImageView) findViewById(ViewIds.img_activity_create_timetable_friday);
        saturdayLayout = (RelativeLayout) findViewById(ViewIds.rl_activity_create_timetable_saturday);
        saturdayLabel = (TextView) findViewById(ViewIds.tv_activity_create_timetable_saturday);
        saturdayImage = (ImageView) findViewById(ViewIds.img_activity_create_timetable_saturday);
        sundayLayout = (RelativeLayout) findViewById(ViewIds.rl_activity_create_timetable_sunday);
        sundayLabel = (TextView) findViewById(ViewIds.tv_activity_create_timetable_sunday);
        sundayImage = (ImageView) findViewById(ViewIds.img_activity_create_timetable_sunday);

        fridayLabel.setTextColor(Color.WHITE);
        saturdayLabel.setTextColor(Color.BLACK);
        sundayLabel.setTextColor(Color.BLACK);
        fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);
        saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        lastWeekDay = 5;

        startHourSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_starthour);
        // Each default index matches the value-to-index mapping used in loadSettings. Start hour 8
        // maps to index 7, class time 50 to (50/5)-1 = 9, and break time 10 to (10/5)-1 = 1.
        startHourSpinner.setSelection(7);
        startMinuteSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_starttime);
        startMinuteSpinner.setSelection(0);
        classTimeSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_classtime);
        classTimeSpinner.setSelection(9);
        breakTimeSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_breaktime);
        breakTimeSpinner.setSelection(1);
        // Lunch period 4 maps to index 3, lunch time 50 to index 9, and last period 8 to index 7,
        // the same as in loadSettings.
        lastPeriod = 8;
        lastPeriodSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_lastperiod);
        lastPeriodSpinner.setSelection(7);
        lunchPeriodSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_lunchperiod);
        lunchPeriodSpinner.setSelection(3);
        lunchTimeSpinner = (Spinner) findViewById(ViewIds.spn_activity_create_timetable_lunchtime);
        lunchTimeSpinner.setSelection(9);

        shareButton = (ImageButton) findViewById(ViewIds.btn_activity_create_timetable_share);
        // Returning true consumes every touch, so the toggle cannot be switched here; it is also
        // disabled further down.
        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        saveButton = (Button) findViewById(ViewIds.btn_activity_create_timetable_save);
        saveButton.setText("다시 만들기");
        // The button is relabelled "다시 만들기", so a click asks to rebuild the timetable rather than
        // save it.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.show(CreateSettingTimeTableActivity.this,
                        "시간표 만들기",
                        "시간표를 다시 만들겠어요?\n다시 만들면 , 지금 시간표는 삭제됩니다.",
                        "아니오", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialogHelper.dismiss();
                            }
                        },
                        "예", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Both the settings row and all subjects are deleted before
                                // navigating, so the next screen starts with no timetable data.
                                settingController.deleteSubjectSetting();
                                settingController.deleteAllSubject();

                                // The auth type is read again from preferences at click time
                                // rather than taken from the authType field. Type 2 goes straight
                                // to CreateTimeTableActivity and any other type goes to
                                // NoTimeTableActivity.
                                if (UserPrefs.getAuthType(getBaseContext()) == 2) {
                                    Intent intent = new Intent(CreateSettingTimeTableActivity.this, CreateTimeTableActivity.class);
                                    startActivity(intent);
                                    // finish removes this screen from the back stack, so Back
                                    // cannot return to settings that were just deleted.
                                    finish();
                                } else {
                                    Intent intent = new Intent(CreateSettingTimeTableActivity.this, NoTimeTableActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                AlertDialogHelper.dismiss();
                            }
                        });
            }
        });

        // All setting controls are disabled, so the screen only displays the loaded values.
        shareButton.setEnabled(false);
        lunchTimeSpinner.setEnabled(false);
        lastPeriodSpinner.setEnabled(false);
        lunchPeriodSpinner.setEnabled(false);
        breakTimeSpinner.setEnabled(false);
        classTimeSpinner.setEnabled(false);
        startHourSpinner.setEnabled(false);
        startMinuteSpinner.setEnabled(false);

        actionBarRightImage = (ImageView) findViewById(ViewIds.img_actionbar_simple_right);
        actionBarRightImage.setImageResource(DrawableIds.schedule_title_btn_plus);

        // Must run after every findViewById above, because loadSettings writes into those views.
        loadSettings();

    }

    private void loadSettings() {

        // The database helper is kept in a field for later use by the rebuild dialog.
        settingController = new SubjectDatabase(this);
        TimetableSettings setting = settingController.getSubjectSetting();
        semesterYear = setting.getSemesterYear();
        semester = setting.getSemester();
        lastPeriod = setting.getLastPeriod();
        lunchPeriod = setting.getLunchPeriod();
        lastWeekDay = setting.getLastWeekDay();
        share = setting.getShare();
        lunchTime = setting.getLunchtime();
        startHour = setting.getStartTimeHour();
        startMinute = setting.getStartTimeminute();
        classTime = setting.getClassTime();
        breakTime = setting.getBreakTime();

        // The list may be null when no subject is stored; the loop below checks for that.
        List<ClassSchedule> scheduletList = settingController.getSubjectList();

        String aStartTime = "";
        String aEndTime = "";

        String bStartTime = "";
        // Only the first two entries are read. The list is null when no subject is stored.
        for (int i = 0; scheduletList != null && i < scheduletList.size(); i++) {
            if (i == 0) {
                aStartTime = scheduletList.get(i).getStartTime();
                aEndTime = scheduletList.get(i).getEndTime();
            }
            if (i == 1) {
                bStartTime = scheduletList.get(i).getStartTime();
            }
        }

        try {
            // Removing the colon lets fixed positions split the string: "09:00" becomes "0900",
            // which gives hour 9 and minute 0. With no subjects, aStartTime is empty, substring
            // throws, and the catch keeps every stored value.
            String temp = aStartTime.replace(":", "");
            startHour = Integer.parseInt(temp.substring(0, 2));
            startMinute = Integer.parseInt(temp.substring(2, 4));
            // Class time is the length of the first entry and break time is the gap to the second
            // entry's start, and both replace the stored values. For 09:00–09:50 followed by 10:00
            // this gives 50 and 10. A missing entry leaves its value as loaded.
            classTime = (int) getMinutesBetween(aStartTime, aEndTime);
            breakTime = (int) getMinutesBetween(aEndTime, bStartTime);
        } catch (Exception e) {
            //시작 시간 없음..

        }

        semesterLabel.setText(semesterYear + "년 " + semester + "학기");
        // Period n is shown at spinner index n-1, so last period 8 selects index 7.
        lastPeriodSpinner.setSelection(lastPeriod - 1);
        lunchPeriodSpinner.setSelection(lunchPeriod - 1);
        // Exactly one weekday cell is drawn with white text and the "_p" background; the other two
        // get black text and the "_n" background.
        if (lastWeekDay == 6) {
            fridayLabel.setTextColor(Color.BLACK);
            saturdayLabel.setTextColor(Color.WHITE);
            sundayLabel.setTextColor(Color.BLACK);
            fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
            saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);
            sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        } else if (lastWeekDay == 7) {
            fridayLabel.setTextColor(Color.BLACK);
            saturdayLabel.setTextColor(Color.BLACK);
            sundayLabel.setTextColor(Color.WHITE);
            fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
            saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
            sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);
        } else {
            fridayLabel.setTextColor(Color.WHITE);
            saturdayLabel.setTextColor(Color.BLACK);
            sundayLabel.setTextColor(Color.BLACK);
            fridayImage.setBackgroundResource(DrawableIds.schedule_week_bg_p);
            saturdayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
            sundayImage.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        }

        if (share == 1) {
            shareButton.setImageResource(DrawableIds.common_toggle_on);
        } else if (share == 0) {
            shareButton.setImageResource(DrawableIds.common_toggle_off);
        }
        // Minute values map to index value/5 - 1, so 50 selects 9. Integer division truncates
        // values that are not multiples of 5, so 52 also selects 9.
        lunchTimeSpinner.setSelection((lunchTime / 5) - 1);
        // The start minute has no -1 offset, so 0 selects index 0 and 30 selects index 6; start
        // hour 8 selects index 7.
        startHourSpinner.setSelection(startHour - 1);
        startMinuteSpinner.setSelection(startMinute / 5);
        classTimeSpinner.setSelection((classTime / 5) - 1);
        breakTimeSpinner.setSelection((breakTime / 5) - 1);

    }

    /**
     * Returns the absolute gap in minutes between two "HH:mm" strings, so argument order does not
     * matter. Both strings need two-digit fields at positions 0–1 and 3–4; shorter strings throw,
     * and loadSettings catches that.
     */
    private long getMinutesBetween(String start, String finish) {

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",
                Locale.KOREA);

        // Each calendar starts at the current instant and only its hour and minute are replaced,
        // so the date part cancels out in the subtraction.
        Calendar first = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        // 	리턴받은날짜를 달력으로 기억
        first.set(Calendar.HOUR, Integer.parseInt(start.substring(0, 2)));
        first.set(Calendar.MINUTE, Integer.parseInt(start.substring(3, 5)));
        last.set(Calendar.HOUR, Integer.parseInt(finish.substring(0, 2)));
        last.set(Calendar.MINUTE, Integer.parseInt(finish.substring(3, 5)));

        long doubleDate1 = first.getTimeInMillis();
        long doubleDate2 = last.getTimeInMillis();

        // For "09:50" and "10:00" the difference is 600000 ms, which becomes 600 s and then 10
        // minutes.
        long getDiffTime = doubleDate2 - doubleDate1;

        getDiffTime = Math.abs(getDiffTime);
        getDiffTime = (getDiffTime / 1000);
        // A zero difference skips the division by 60 and is returned as 0.
        if (getDiffTime > 0) {
            getDiffTime = (getDiffTime / 60);
        }
        return getDiffTime;

    }

}
