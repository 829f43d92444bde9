/*
 * Builds a screen that creates, edits or deletes one promise entry, with a repeat rule (once,
 * every N days, or weekly on one weekday) and an optional alarm. onCreate prepares the database
 * and three calendars. onCreateView binds the views and wires listeners that write shared fields
 * (startCalendar, endCalendar, repeatType, repeatNumber, alarmCalendar, alarmType, alarmSet); when
 * given an id, it loads that entry into those fields. The save and edit handlers validate the
 * fields, write a parent row, then call addRepeatedSchedules to insert one child row per
 * occurrence. Alarms go through AlarmManager with the row id as request code, which lets
 * cancelAlarm rebuild and cancel the same PendingIntent.
 */
package start.FoodTime.activity.time.schecule;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.storage.ScheduleDatabase;
import app.util.AppUtils;
import app.util.BadWordFilter;
import app.util.DialogUtils;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.setting.PushAlarmSetting;
import start.FoodTime.object.Schedule;
import start.FoodTime.receiver.ScheduleAlarmReceiver;

/**
 * Created through newInstance so that onCreateView finds the id and date arguments; without
 * arguments it starts a new entry on the current day.
 */
public class AddPromiseFragment extends Fragment {

    /**
     * Used as repeatNumber for ONCE and as the parentId of each top-level row written by save and
     * edit; child rows carry the parent's id instead.
     */
    private final int noneNumber = 0;
    /**
     * In weekly mode this is the Sunday value of Calendar.DAY_OF_WEEK (Sunday 1 through Saturday
     * 7, which the weekday listeners also follow). In daily mode it is the smallest interval and
     * the offset added to the spinner index, so index 0 means every 1 day.
     */
    private final int firstDayNumber = 1;

    /**
     * Default text colors taken from the start date label before any styling and restored on
     * options that get deselected; selected options are painted white instead.
     */
    private ColorStateList textColor = null;

    private ScheduleDatabase database = null;
    private TextView contentText;

    private TextView startDateText;
    private TextView startTimeText;
    private TextView endDateText;
    private TextView endTimeText;
    /**
     * Start and end of the entry; save and edit write only their date and HOUR_OF_DAY, so picked
     * minutes never reach the database.
     */
    private Calendar startCalendar = null;
    private Calendar endCalendar = null;

    private TextView repeatOnceText;
    private TextView repeatEverydayText;
    private TextView repeatWeekText;
    /**
     * ONCE, EVERYDAY or EVERYWEEk; starts as ONCE, matching the once option that onCreateView
     * highlights first.
     */
    private Schedule.RepeatType repeatType = null;
    /**
     * Meaning depends on repeatType: 0 for ONCE, the day interval for EVERYDAY (spinner index +
     * 1), and a Calendar.DAY_OF_WEEK value for EVERYWEEk. Choosing EVERYWEEk does not set it; it
     * changes only when a weekday option is tapped.
     */
    private int repeatNumber = noneNumber;

    private LinearLayout repeatDayLayout;
    private LinearLayout repeatWeekLayout;
    private LinearLayout selectWeekdayLayout;
    private TextView selectWeekdayText;
    private TextView mondayText;
    private TextView tuesdayText;
    private TextView wednesdayText;
    private TextView thursdayText;
    private TextView fridayText;
    private TextView saturdayText;
    private TextView sundayText;
    private Spinner dayRepeatSpinner;

    private ImageButton alarmToggleButton;
    private LinearLayout alarmLayout;
    /**
     * True only after an alarm type option has been tapped, or an existing alarm loaded, since the
     * alarm was last switched on; save and edit refuse to proceed with the alarm on while it is
     * false.
     */
    private boolean alarmSet = false;
    /**
     * For a ONCE entry this is the exact moment the alarm fires; for repeating entries
     * scheduleAlarm reuses only its hour and minute on each occurrence.
     */
    private Calendar alarmCalendar = null;
    private TextView alarmDayText;
    private TextView alarmBefore1DayText;
    private TextView alarmBefore3DayText;
    private TextView alarmBefore7DayText;
    private TextView alarmTimeText;
    /**
     * Lead chosen for the alarm; stays null until an option is tapped or an existing alarm is
     * loaded in edit mode.
     */
    private AlarmType alarmType = null;
    /**
     * Lead time before the end date: same day, or 1, 3 or 7 days earlier; the same offsets appear
     * in the option listeners, showDatePicker and scheduleAlarm.
     */
    public enum AlarmType {
        DAY, BEFORE1DAY, BEFORE3DAY, BEFORE7DAY
    }

    private Button saveButton;
    private Button editButton;
    private Button deleteButton;
    /**
     * Holds the edit and delete buttons; shown in edit mode while the save button is hidden.
     */
    private LinearLayout updateLayout;
    /**
     * Id of the entry being edited, taken from the id argument; stays 0 for a new entry. The edit
     * and delete handlers use it, and it becomes the parentId of regenerated child rows.
     */
    private int scheduleId = 0;

    /*
     * Fragment 객체를 생성 및 Bundle로 데이터를 전달한다.
     * * Parameters
     *  - id : 수정할 일정의 id
     *  - date : 새 일정의 기본 날짜 (millis)
     */
    public static AddPromiseFragment newInstance(int id, long date) {
        Bundle args = new Bundle();

        AddPromiseFragment f = new AddPromiseFragment();
        // Both keys are always written, so a negative id selects new-entry mode, after which a
        // non-negative date seeds the start and end days.
        args.putInt("id", id);
        args.putLong("date", date);
        f.setArguments(args);

        return f;
    }

    /**
     * Display form year.MM.dd for the date labels; MONTH is zero-based, so MONTH 2 and day 5 give
     * .03.05 after the year.
     */
    public String getDateString(Calendar cal) {
        return cal.get(Calendar.YEAR) + "."
                + String.format("%02d", (cal.get(Calendar.MONTH) + 1)) + "."
                + String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Formats the calendar's instant with the given pattern in the Korean locale, so the a field
     * prints the Korean morning/afternoon marker; a new SimpleDateFormat is built on each call.
     */
    public String getTimeString(Calendar cal, String currentFormat) {
        Date currentTime = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(currentFormat, Locale.KOREA);
        return sdf.format(currentTime);
    }

    /**
     * Runs before onCreateView, which depends on the database and the three calendars created
     * here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends one screen-view hit per fragment creation, named through
        // GlobalApplication.getScreenName from this class's name.
        String myClassName = this.getClass().getName();
        Tracker t = ((GlobalApplication) getActivity().getApplication()).getTracker();
        t.setScreenName(GlobalApplication.getScreenName(myClassName));
        t.send(new ScreenViewBuilder().build());

        // init Database
        database = new ScheduleDatabase(getContext());

        // All three start at the current moment; onCreateView then fixes their hours and may
        // replace them with parsed stored dates.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        alarmCalendar = Calendar.getInstance();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Listeners set up below refer to fields assigned further down, such as repeatEverydayText
        // and the weekday labels; this works because no click can be delivered before onCreateView
        // returns.
        View rootView = inflater.inflate(LayoutIds.fragment_addpromise, container, false);

        TextView tv = (TextView) rootView.findViewById(ViewIds.etx_fragment_addpromise_content);
        contentText = tv;

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_startdate);
        startDateText = tv;
        // Captured here, before any option is restyled, so it holds the layout's own color list.
        textColor = startDateText.getTextColors();
        // Each date and time label opens a picker bound to its own calendar, and the picker writes
        // into that calendar directly.
        startDateText.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startCalendar);
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_starttime);
        startTimeText = tv;
        startTimeText.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id tells showTimePicker which calendar and label to update once the
                // time is set.
                showTimePicker(startCalendar, startTimeText.getId());
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_enddate);
        endDateText = tv;
        endDateText.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(endCalendar);
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_endtime);
        endTimeText = tv;
        endTimeText.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endCalendar, endTimeText.getId());
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_repeattype_once);
        repeatOnceText = tv;
        // Once is the initial repeat mode, matching repeatType below and the 0 default of
        // repeatNumber.
        tv.setBackgroundResource(DrawableIds.schedule_week_bg_p);
        repeatType = Schedule.RepeatType.ONCE;
        // Resets to a one-time entry: hides the interval spinner and weekday rows and puts
        // repeatNumber back to 0.
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatOnceText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                repeatOnceText.setTextColor(Color.WHITE);

                repeatEverydayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                repeatEverydayText.setTextColor(textColor);
                repeatWeekText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                repeatWeekText.setTextColor(textColor);

                repeatType = Schedule.RepeatType.ONCE;
                repeatWeekLayout.setVisibility(View.GONE);
                selectWeekdayLayout.setVisibility(View.GONE);
                repeatDayLayout.setVisibility(View.GONE);

                repeatNumber = noneNumber;
            }
        });


        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_repeattype_everyday);
        repeatEverydayText = tv;
        // Switches to daily repetition and sets the interval to 1; the spinner listener replaces
        // it when an interval item is picked.
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatEverydayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                repeatEverydayText.setTextColor(Color.WHITE);
                repeatOnceText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                repeatOnceText.setTextColor(textColor);
                repeatWeekText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                repeatWeekText.setTextColor(textColor);
                repeatType = Schedule.RepeatType.EVERYDAY;
                repeatWeekLayout.setVisibility(View.GONE);
                selectWeekdayLayout.setVisibility(View.GONE);
                repeatDayLayout.setVisibility(View.VISIBLE);

                repeatNumber = firstDayNumber;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_repeattype_everyweek);
        repeatWeekText = tv;
        // Switches to weekly repetition and shows the weekday rows; repeatNumber is left as it was
        // until one of the day options below is tapped.
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatEverydayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                repeatEverydayText.setTextColor(textColor);
                repeatOnceText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                repeatOnceText.setTextColor(textColor);
                repeatWeekText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                repeatWeekText.setTextColor(Color.WHITE);
                repeatType = Schedule.RepeatType.EVERYWEEk;
                repeatWeekLayout.setVisibility(View.VISIBLE);
                selectWeekdayLayout.setVisibility(View.VISIBLE);
                repeatDayLayout.setVisibility(View.GONE);
            }
        });

        LinearLayout ll = (LinearLayout) rootView.findViewById(ViewIds.ll_fragment_addpromise_repeat_day);
        repeatDayLayout = ll;
        ll = (LinearLayout) rootView.findViewById(ViewIds.ll_fragment_addpromise_repeat_week);
        repeatWeekLayout = ll;
        ll = (LinearLayout) rootView.findViewById(ViewIds.ll_fragment_addpromise_repeat_selectweekday);
        selectWeekdayLayout = ll;

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_selectweekday);
        selectWeekdayText = tv;

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_monday);
        mondayText = tv;
        // Each weekday option highlights itself, clears the other six, shows the day's name in
        // selectWeekdayText and stores the Calendar.DAY_OF_WEEK value, from Monday 2 through
        // Saturday 7.
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                mondayText.setTextColor(Color.WHITE);
                tuesdayText.setTextColor(textColor);
                wednesdayText.setTextColor(textColor);
                thursdayText.setTextColor(textColor);
                fridayText.setTextColor(textColor);
                saturdayText.setTextColor(textColor);
                sundayText.setTextColor(textColor);
                selectWeekdayText.setText("월요일");

                repeatNumber = 2;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_tuesday);
        tuesdayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                mondayText.setTextColor(textColor);
                tuesdayText.setTextColor(Color.WHITE);
                wednesdayText.setTextColor(textColor);
                thursdayText.setTextColor(textColor);
                fridayText.setTextColor(textColor);
                saturdayText.setTextColor(textColor);
                sundayText.setTextColor(textColor);
                selectWeekdayText.setText("화요일");

                repeatNumber = 3;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_wednesday);
        wednesdayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                mondayText.setTextColor(textColor);
                tuesdayText.setTextColor(textColor);
                wednesdayText.setTextColor(Color.WHITE);
                thursdayText.setTextColor(textColor);
                fridayText.setTextColor(textColor);
                saturdayText.setTextColor(textColor);
                sundayText.setTextColor(textColor);
                selectWeekdayText.setText("수요일");

                repeatNumber = 4;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_thursday);
        thursdayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                mondayText.setTextColor(textColor);
                tuesdayText.setTextColor(textColor);
                wednesdayText.setTextColor(textColor);
                thursdayText.setTextColor(Color.WHITE);
                fridayText.setTextColor(textColor);
                saturdayText.setTextColor(textColor);
                sundayText.setTextColor(textColor);
                selectWeekdayText.setText("목요일");

                repeatNumber = 5;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_friday);
        fridayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                mondayText.setTextColor(textColor);
                tuesdayText.setTextColor(textColor);
                wednesdayText.setTextColor(textColor);
                thursdayText.setTextColor(textColor);
                fridayText.setTextColor(Color.WHITE);
                saturdayText.setTextColor(textColor);
                sundayText.setTextColor(textColor);
                selectWeekdayText.setText("금요일");

                repeatNumber = 6;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_saturday);
        saturdayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                mondayText.setTextColor(textColor);
                tuesdayText.setTextColor(textColor);
                wednesdayText.setTextColor(textColor);
                thursdayText.setTextColor(textColor);
                fridayText.setTextColor(textColor);
                saturdayText.setTextColor(Color.WHITE);
                sundayText.setTextColor(textColor);
                selectWeekdayText.setText("토요일");

                repeatNumber = 7;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_sunday);
        sundayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                mondayText.setTextColor(textColor);
                tuesdayText.setTextColor(textColor);
                wednesdayText.setTextColor(textColor);
                thursdayText.setTextColor(textColor);
                fridayText.setTextColor(textColor);
                saturdayText.setTextColor(textColor);
                sundayText.setTextColor(Color.WHITE);
                selectWeekdayText.setText("일요일");

                // Sunday uses firstDayNumber because Calendar.SUNDAY is 1.
                repeatNumber = firstDayNumber;
            }
        });

        Spinner sp = (Spinner) rootView.findViewById(ViewIds.spn_fragment_addpromise_dayrepeat);
        dayRepeatSpinner = sp;
        // Spinner index 0 maps to an interval of 1 day and index 2 to 3 days; the edit-mode load
        // applies the inverse with setSelection(repeatNumber - 1).
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                repeatNumber = index + firstDayNumber;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ll = (LinearLayout) rootView.findViewById(ViewIds.ll_fragment_addpromise_alarm);
        alarmLayout = ll;
        // The alarm options start hidden; the toggle button's tag, not this visibility, is what
        // save and edit read.
        alarmLayout.setVisibility(View.GONE);

        ImageButton imgbtn = (ImageButton) rootView.findViewById(ViewIds.btn_fragment_addpromise_alarm);
        alarmToggleButton = imgbtn;
        alarmToggleButton.setImageResource(DrawableIds.common_toggle_off);
        // Tag 0 means off and 1 means on; save, edit, showDatePicker and addRepeatedSchedules all
        // read this tag to decide whether an alarm is wanted.
        alarmToggleButton.setTag(0);
        alarmToggleButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off only hides the options and resets the tag; alarmType and
                // alarmCalendar keep their values, while enableAlarm clears alarmSet on the next
                // switch-on.
                int btnTag = (int) v.getTag();

                if(btnTag == 1) {
                    alarmToggleButton.setImageResource(DrawableIds.common_toggle_off);
                    alarmToggleButton.setTag(0);
                    alarmLayout.setVisibility(View.GONE);
                } else if(btnTag == 0) {
                    // Turning on first checks the promise push setting. If it is off, the user is
                    // asked to enable it: only a yes both stores the setting and calls
                    // enableAlarm, while no leaves the toggle off.
                    if(!PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Promise)) {
                        DialogUtils.show(getActivity(), "약속에 대한 알람설정이 되어 있지 않습니다.\n사용하도록 설정하시겠습니까?", "네", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PushAlarmSetting.setValue(getContext(), PushAlarmSetting.Key.Promise, true);
                                        enableAlarm();
                                    }
                                }, "아니오", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    } else {
                        enableAlarm();
                    }
                }
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_alarm_day);
        alarmDayText = tv;
        // Each alarm option highlights itself, clears the other three, sets alarmCalendar from
        // endCalendar minus its lead and marks alarmSet.
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmDayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                alarmBefore1DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore3DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore7DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmDayText.setTextColor(Color.WHITE);
                alarmBefore1DayText.setTextColor(textColor);
                alarmBefore3DayText.setTextColor(textColor);
                alarmBefore7DayText.setTextColor(textColor);

                // Copies the end calendar's full instant, so the alarm's hour and minute become
                // the end time's (23:00 by default) until the alarm time picker changes them.
                alarmCalendar.setTimeInMillis(endCalendar.getTimeInMillis());

                alarmSet = true;
                alarmType = AlarmType.DAY;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_alarm_before1day);
        alarmBefore1DayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmDayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore1DayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                alarmBefore3DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore7DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmDayText.setTextColor(textColor);
                alarmBefore1DayText.setTextColor(Color.WHITE);
                alarmBefore3DayText.setTextColor(textColor);
                alarmBefore7DayText.setTextColor(textColor);

                // A temporary copy leaves endCalendar unchanged; adding to Calendar.DATE rolls
                // months and years, so an end on the 1st of a month gives an alarm on the last day
                // of the previous month.
                Calendar tmpToCalendar = Calendar.getInstance();
                tmpToCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                tmpToCalendar.add(Calendar.DATE, -1);

                alarmCalendar.setTimeInMillis(tmpToCalendar.getTimeInMillis());

                alarmSet = true;
                alarmType = AlarmType.BEFORE1DAY;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_alarm_before3day);
        alarmBefore3DayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmDayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore1DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore3DayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                alarmBefore7DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmDayText.setTextColor(textColor);
                alarmBefore1DayText.setTextColor(textColor);
                alarmBefore3DayText.setTextColor(Color.WHITE);
                alarmBefore7DayText.setTextColor(textColor);

                Calendar tmpToCalendar = Calendar.getInstance();
                tmpToCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                tmpToCalendar.add(Calendar.DATE, -3);

                alarmCalendar.setTimeInMillis(tmpToCalendar.getTimeInMillis());

                alarmSet = true;
                alarmType = AlarmType.BEFORE3DAY;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_alarm_before7day);
        alarmBefore7DayText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmDayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore1DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore3DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                alarmBefore7DayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                alarmDayText.setTextColor(textColor);
                alarmBefore1DayText.setTextColor(textColor);
                alarmBefore3DayText.setTextColor(textColor);
                alarmBefore7DayText.setTextColor(Color.WHITE);

                Calendar tmpToCalendar = Calendar.getInstance();
                tmpToCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                tmpToCalendar.add(Calendar.DATE, -7);

                alarmCalendar.setTimeInMillis(tmpToCalendar.getTimeInMillis());

                alarmSet = true;
                alarmType = AlarmType.BEFORE7DAY;
            }
        });

        tv = (TextView) rootView.findViewById(ViewIds.tv_fragment_addpromise_alarmtime);
        alarmTimeText = tv;
        tv.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(alarmCalendar, alarmTimeText.getId());
            }
        });

        // Save, Delete, Edit Button
        tv = (Button) rootView.findViewById(ViewIds.btn_fragment_addpromise_save);
        saveButton = (Button) tv;

        // Checks run in this order: non-empty content, no filtered word, then the alarm checks.
        // Each failure shows a toast and returns before anything is written.
        saveButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contentText.getText().length() == 0) {
                    Toast.makeText(getContext(), "약속 내용을 입력해주세요.", Toast.LENGTH_SHORT)
                            .show();
                    contentText.requestFocus();
                    return;
                }

                BadWordFilter filter = new BadWordFilter();
                String wordContent = contentText.getText().toString();
                // Any non-empty result from the filter is treated as the offending word and quoted
                // back in the toast.
                String resultWord = filter.Filter(wordContent, getContext());
                if (!resultWord.equals("")) {
                    Toast.makeText(getContext(), "'" + resultWord + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
                    contentText.requestFocus();
                    return;
                }

                int alarmToggle = (Integer) alarmToggleButton.getTag();

                // The alarm checks apply only when the toggle tag is 1; with the alarm off,
                // alarmType and alarmSet are ignored.
                if (alarmToggle == 1) {
                    if (!alarmSet) {
                        Toast.makeText(getContext(), "알람 타입을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // For daily repetition the interval may not exceed the lead: every 2 days
                        // with a 1-day lead is rejected (2 > 1), while every 3 days with a 3-day
                        // lead passes. The DAY type and weekly or one-time entries skip this
                        // check.
                        if (repeatType.equals(Schedule.RepeatType.EVERYDAY)) {
                            if (alarmType.equals(AlarmType.BEFORE1DAY)) {
                                if (repeatNumber > 1) {
                                    Toast.makeText(getContext(), "반복되는 날짜보다 알림 날짜가 더 큽니다.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (alarmType.equals(AlarmType.BEFORE3DAY)) {
                                if (repeatNumber > 3) {
                                    Toast.makeText(getContext(), "반복되는 날짜보다 알림 날짜가 더 큽니다.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (alarmType.equals(AlarmType.BEFORE7DAY)) {
                                if (repeatNumber > 7) {
                                    Toast.makeText(getContext(), "반복되는 날짜보다 알림 날짜가 더 큽니다.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }

                // Without an alarm the row gets a null date and 0:00; the edit-mode load checks
                // the alarm date for null or empty to decide that no alarm was set.
                String alarmDate = null;
                int alarmHour = 0;
                int alarmMin = 0;

                if (alarmToggle == 1) {
                    alarmDate = alarmCalendar.get(Calendar.YEAR) + "-"
                            + String.format("%02d", (alarmCalendar.get(Calendar.MONTH) + 1)) + "-"
                            + String.format("%02d", alarmCalendar.get(Calendar.DAY_OF_MONTH));
                    alarmHour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
                    alarmMin = alarmCalendar.get(Calendar.MINUTE);
                }

                // Database dates use yyyy-MM-dd with hyphens, unlike the dotted display form from
                // getDateString, and only the hour of each time is passed.
                String cFromDate = startCalendar.get(Calendar.YEAR) + "-"
                        + String.format("%02d", (startCalendar.get(Calendar.MONTH) + 1)) + "-"
                        + String.format("%02d", startCalendar.get(Calendar.DAY_OF_MONTH));
                int fromTime = startCalendar.get(Calendar.HOUR_OF_DAY);

                String cToDate = endCalendar.get(Calendar.YEAR) + "-"
                        + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "-"
                        + String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH));
                int toTime = endCalendar.get(Calendar.HOUR_OF_DAY);

                // The first row is the parent, spanning cFromDate to cToDate; its returned id
                // becomes the parentId of the rows made by addRepeatedSchedules.
                int parentId = noneNumber;
                // This local long shadows the scheduleId field, which keeps its value; an id above
                // -1 counts as success.
                long scheduleId = database.addPromise(parentId,
                        contentText.getText().toString(), cFromDate,  fromTime,
                        cToDate, toTime, alarmDate, alarmHour, alarmMin, repeatType, repeatNumber);

                if (scheduleId > -1) {

                    Toast.makeText(getContext(), "등록되었습니다.", Toast.LENGTH_SHORT).show();

                    // 반복 일정 등록
                    addRepeatedSchedules((int) scheduleId, contentText.getText().toString(),
                            cFromDate, fromTime, toTime, alarmDate, alarmHour, alarmMin);

                    // Only a one-time entry gets an alarm on the parent row; repeating entries get
                    // theirs per child row inside addRepeatedSchedules.
                    if (alarmToggle == 1) {
                        if (repeatType.equals(Schedule.RepeatType.ONCE)) {
                            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                            Intent myIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                            myIntent.putExtra("id", (int) scheduleId);
                            // The row id is the request code, so each entry has its own
                            // PendingIntent and cancelAlarm can rebuild an equal one to cancel it.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), (int) scheduleId, myIntent, PendingIntent.FLAG_IMMUTABLE);
                            Calendar currentCalendar = Calendar.getInstance();
                            // The wall-clock gap in milliseconds is added to elapsedRealtime
                            // because ELAPSED_REALTIME_WAKEUP counts from boot; an alarm 90
                            // minutes ahead adds 5,400,000 to the current elapsed time.
                            long diffSec = (alarmCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis());
                            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffSec, pendingIntent);
                        }
                    }

                    // Closing the host activity ends the screen after a successful insert; on
                    // failure it stays open and the input is kept.
                    getActivity().finish();

                } else {
                    Toast.makeText(getContext(), "등록을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv = (Button) rootView.findViewById(ViewIds.btn_fragment_addpromise_delete);
        deleteButton = (Button) tv;
        // After confirmation, cancels the alarms of this entry and of every child returned by
        // getRepeatSchedule, then calls deleteSchedule; the child ids are read from the database,
        // so the cancels come first.
        deleteButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("삭제하시겠습니까?");
                builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // scheduleId here is the field set from the id argument, the same value
                        // used as request code when this entry's alarm was set.
                        cancelAlarm(scheduleId);
                        List<Schedule> repeatItems = database.getRepeatSchedule(scheduleId);
                        if (repeatItems.size() > 0) {
                            for (Schedule item : repeatItems) {
                                cancelAlarm(item.getId());
                            }
                        }
                        database.deleteSchedule(scheduleId);
                        dialog.dismiss();
                        getActivity().finish();
                        Toast.makeText(getContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
        });

        tv = (Button) rootView.findViewById(ViewIds.btn_fragment_addpromise_edit);
        editButton = (Button) tv;
        // Runs the same content and alarm checks as save, plus an alarmType null check for daily
        // entries. It builds the date and alarm values before showing the confirmation dialog,
        // while content, repeatType and repeatNumber are read again when yes is tapped.
        editButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentText.getText().length() == 0) {
                    Toast.makeText(getContext(), "제목을 입력해주세요.", Toast.LENGTH_SHORT)
                            .show();
                    contentText.requestFocus();
                    return;
                }

                int alarmToggle = (Integer) alarmToggleButton.getTag();

                if(alarmToggle == 1) {
                    if(!alarmSet) {
                        Toast.makeText(getContext(), "알람 타입을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (repeatType.equals(Schedule.RepeatType.EVERYDAY)) {
                        if (alarmType == null) {
                            Toast.makeText(getContext(), "알림 타입을 선택하여 주십시오.", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (alarmType.equals(AlarmType.BEFORE1DAY)) {
                            if (repeatNumber > 1) {
                                Toast.makeText(getContext(), "반복되는 날짜보다 알림 날짜가 더 큽니다.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (alarmType.equals(AlarmType.BEFORE3DAY)) {
                            if (repeatNumber > 3) {
                                Toast.makeText(getContext(), "반복되는 날짜보다 알림 날짜가 더 큽니다.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (alarmType.equals(AlarmType.BEFORE7DAY)) {
                            if (repeatNumber > 7) {
                                Toast.makeText(getContext(), "반복되는 날짜보다 알림 날짜가 더 큽니다.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                String alarmDate = null;
                int alarmHour = 0;
                int alarmMin = 0;

                if(alarmToggle == 1) {
                    alarmDate = alarmCalendar.get(Calendar.YEAR) + "-"
                            + String.format("%02d",(alarmCalendar.get(Calendar.MONTH)+1)) + "-"
                            + String.format("%02d", alarmCalendar.get(Calendar.DAY_OF_MONTH));
                    alarmHour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
                    alarmMin = alarmCalendar.get(Calendar.MINUTE);
                }

                String cFromDate = startCalendar.get(Calendar.YEAR) + "-"
                        + String.format("%02d", (startCalendar.get(Calendar.MONTH) + 1)) + "-"
                        + String.format("%02d", startCalendar.get(Calendar.DAY_OF_MONTH));
                int fromTime = startCalendar.get(Calendar.HOUR_OF_DAY);

                String cToDate = endCalendar.get(Calendar.YEAR) + "-"
                        + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "-"
                        + String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH));
                int toTime = endCalendar.get(Calendar.HOUR_OF_DAY);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("수정하시겠습니까?");
                builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Copied into final locals because the anonymous listener below can only capture
                // effectively final variables, and these three are reassigned above.
                final String finalAlarmDate = alarmDate;
                final int finalAlarmHour = alarmHour;
                final int finalAlarmMin = alarmMin;

                builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Updates the parent row in place, then replaces its children. Alarms are
                        // cancelled while the child ids can still be read, the child rows are
                        // deleted, and addRepeatedSchedules rebuilds them with new alarms from the
                        // new values.
                        int parentId = noneNumber;
                        database.updatePromise(scheduleId, parentId, contentText.getText().toString(), cFromDate, fromTime,
                                cToDate, toTime, finalAlarmDate, finalAlarmHour, finalAlarmMin, repeatType, repeatNumber);
                        cancelAlarm(scheduleId);
                        List<Schedule> repeatItems = database.getRepeatSchedule(scheduleId);
                        if (repeatItems.size() > 0) {
                            for (Schedule item : repeatItems) {
                                cancelAlarm(item.getId());
                            }
                        }
                        // Runs after the cancel loop, which reads the child ids through
                        // getRepeatSchedule.
                        database.deleteRepeatSchedule(scheduleId);
                        addRepeatedSchedules(scheduleId, contentText.getText().toString(),
                                cFromDate, fromTime, toTime, finalAlarmDate, finalAlarmHour, finalAlarmMin);

                        // As in save, a one-time entry gets its alarm on the parent row under the
                        // same request code as the one cancelled above.
                        if (alarmToggle == 1) {
                            if (repeatType.equals(Schedule.RepeatType.ONCE)) {
                                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                                Intent myIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                                myIntent.putExtra("id", scheduleId);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), scheduleId, myIntent, PendingIntent.FLAG_IMMUTABLE);
                                Calendar currentCalendar = Calendar.getInstance();
                                long diffSec = (alarmCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis());
                                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffSec, pendingIntent);
                            }
                        }

                        dialog.dismiss();
                        getActivity().finish();
                        Toast.makeText(getContext(), "수정되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();

            }
        });

        updateLayout = (LinearLayout) rootView.findViewById(ViewIds.ll_fragment_addpromise_update);

        // Defaults for a new entry are today from 10:00 to 23:00, with the alarm time at 10:00;
        // the edit and date branches below overwrite them.
        startCalendar.set(Calendar.HOUR_OF_DAY, 10);
        startCalendar.set(Calendar.MINUTE, 0);

        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 0);

        alarmCalendar.set(Calendar.HOUR_OF_DAY, 10);
        alarmCalendar.set(Calendar.MINUTE, 0);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // -1 marks a missing key. An id of 0 or more selects edit mode; otherwise a date of 0
            // or more seeds a new entry on that day.
            int id = arguments.getInt("id", -1);
            long timeInMillis = arguments.getLong("date", -1);

            if(id > -1) {
                scheduleId = id;
                Schedule item = database.getSchedule(id);
                contentText.setText(item.getContent());
                Calendar calendar = null;

                // On a ParseException the calendar keeps its default from above, and the stored
                // hour is still applied to it.
                try {
                    calendar = AppUtils.getCalendar(item.getStartDate());
                    startCalendar = calendar;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only the hour is stored, so only HOUR_OF_DAY is restored here.
                int startTime = item.getStartTime();
                startCalendar.set(Calendar.HOUR_OF_DAY, startTime);

                try {
                    calendar = AppUtils.getCalendar(item.getEndDate());
                    endCalendar = calendar;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int endTime = item.getEndTime();
                endCalendar.set(Calendar.HOUR_OF_DAY, endTime);

                // Restores the repeat controls; the once option is already highlighted from the
                // setup above, so the other branches clear it first.
                repeatType = item.getRepeatType();
                repeatNumber = item.getRepeatNumber();

                if (repeatType.equals(Schedule.RepeatType.ONCE)) {
                    repeatOnceText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                    repeatOnceText.setTextColor(Color.WHITE);
                } else if (repeatType.equals(Schedule.RepeatType.EVERYDAY)) {
                    repeatOnceText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                    repeatOnceText.setTextColor(textColor);
                    repeatEverydayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                    repeatEverydayText.setTextColor(Color.WHITE);
                    repeatDayLayout.setVisibility(View.VISIBLE);
                    // Inverse of the spinner listener: interval 3 selects index 2. If
                    // onItemSelected fires, it computes index + 1 and so writes the same value
                    // back.
                    dayRepeatSpinner.setSelection(repeatNumber - 1);
                } else if (repeatType.equals(Schedule.RepeatType.EVERYWEEk)) {
                    repeatOnceText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                    repeatOnceText.setTextColor(textColor);
                    repeatWeekText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                    repeatWeekText.setTextColor(Color.WHITE);
                    repeatWeekLayout.setVisibility(View.VISIBLE);
                    selectWeekdayLayout.setVisibility(View.VISIBLE);

                    // Highlights the stored weekday using the same Calendar.DAY_OF_WEEK numbering
                    // as the weekday listeners; any other value leaves every day unselected.
                    switch (repeatNumber) {
                        case firstDayNumber:
                            sundayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                            sundayText.setTextColor(Color.WHITE);
                            selectWeekdayText.setText("일요일");
                            break;
                        case 2:
                            mondayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                            mondayText.setTextColor(Color.WHITE);
                            selectWeekdayText.setText("월요일");
                            break;
                        case 3:
                            tuesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                            tuesdayText.setTextColor(Color.WHITE);
                            selectWeekdayText.setText("화요일");
                            break;
                        case 4:
                            wednesdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                            wednesdayText.setTextColor(Color.WHITE);
                            selectWeekdayText.setText("수요일");
                            break;
                        case 5:
                            thursdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                            thursdayText.setTextColor(Color.WHITE);
                            selectWeekdayText.setText("목요일");
                            break;
                        case 6:
                            fridayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                            fridayText.setTextColor(Color.WHITE);
                            selectWeekdayText.setText("금요일");
                            break;
                        case 7:
                            saturdayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                            saturdayText.setTextColor(Color.WHITE);
                            selectWeekdayText.setText("토요일");
                            break;
                        default:
                            break;
                    }
                }
                // Edit mode swaps the save button for the edit and delete row.
                updateLayout.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);

                // An entry saved without an alarm has a null or empty alarm date, so this block
                // runs only for entries that had one.
                if(item.getAlarmDate() != null && !item.getAlarmDate().equals("")) {
                    try {
                        calendar = AppUtils.getCalendar(item.getAlarmDate());
                        alarmCalendar = calendar;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int alarmHour = item.getAlarmTime();
                    int alarmMin = item.getAlarmMin();
                    alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                    alarmCalendar.set(Calendar.MINUTE, alarmMin);

                    // Sets the same state that enableAlarm followed by a type click would, without
                    // the push-setting prompt.
                    alarmToggleButton.setTag(1);
                    alarmLayout.setVisibility(View.VISIBLE);
                    alarmToggleButton.setImageResource(DrawableIds.common_toggle_on);

                    alarmSet = true;
                    // The alarm type is inferred from the gap in days between end and alarm
                    // dates. For example, end on the 20th and alarm on the 17th gives 3, which
                    // selects BEFORE3DAY. A gap of 0 or less selects DAY.
                    Calendar dayCalendar = (Calendar) alarmCalendar.clone();
                    int fewDay = 0;
                    // The loop stops at 7 steps, so any gap of 7 or more selects BEFORE7DAY. A gap
                    // of 2 selects BEFORE1DAY and gaps of 4 to 6 select BEFORE3DAY, rounding down
                    // to the nearest lead.
                    while (fewDay < 7 && AppUtils.isAfterDay(endCalendar, dayCalendar)) {
                        dayCalendar.add(Calendar.DATE, 1);
                        fewDay++;
                    }

                    if (fewDay >= 7) {
                        alarmBefore7DayText.setTextColor(Color.WHITE);
                        alarmBefore7DayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.BEFORE7DAY;
                    } else if (fewDay >= 3) {
                        alarmBefore3DayText.setTextColor(Color.WHITE);
                        alarmBefore3DayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.BEFORE3DAY;
                    } else if (fewDay >= 1) {
                        alarmBefore1DayText.setTextColor(Color.WHITE);
                        alarmBefore1DayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.BEFORE1DAY;
                    } else {
                        alarmDayText.setTextColor(Color.WHITE);
                        alarmDayText.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.DAY;
                    }
                }
            } else if(timeInMillis > -1) {

                // A new entry on a chosen day uses that day for both start and end, with the same
                // 10:00 and 23:00 defaults.
                startCalendar.setTimeInMillis(timeInMillis);
                startCalendar.set(Calendar.HOUR_OF_DAY, 10);
                startCalendar.set(Calendar.MINUTE, 0);

                endCalendar.setTimeInMillis(timeInMillis);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 0);
            }
        }


        // Labels are filled after both branches so they show whatever the calendars ended up
        // holding; this pattern includes minutes.
        startTimeText.setText(getTimeString(startCalendar, "a h시 mm분"));
        endTimeText.setText(getTimeString(endCalendar, "a h시 mm분"));
        alarmTimeText.setText(getTimeString(alarmCalendar, "a h시 mm분"));

        startDateText.setText(getDateString(startCalendar));
        endDateText.setText(getDateString(endCalendar));

        contentText.requestFocus();

        return rootView;
    }

    /**
     * Turns the alarm on with no type selected. It clears all four option highlights and sets
     * alarmSet to false, so save and edit reject the entry until a type is tapped; alarmType is
     * not cleared here.
     */
    private void enableAlarm() {
        alarmToggleButton.setImageResource(DrawableIds.common_toggle_on);
        alarmToggleButton.setTag(1);
        alarmLayout.setVisibility(View.VISIBLE);

        alarmDayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        alarmBefore1DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        alarmBefore3DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        alarmBefore7DayText.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        alarmDayText.setTextColor(textColor);
        alarmBefore1DayText.setTextColor(textColor);
        alarmBefore3DayText.setTextColor(textColor);
        alarmBefore7DayText.setTextColor(textColor);

        alarmSet = false;
    }

    /**
     * Opens a date picker seeded with the calendar's current date. On confirm it writes the new
     * year, month and day into that same calendar.
     */
    private void showDatePicker(final Calendar calendar) {
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(
                    DatePicker view, int pickerYear, int pickerMonth, int pickerDay) {
                // Calendar.set(year, month, day) keeps the other fields, so the time already
                // picked survives a date change.
                calendar.set(pickerYear, pickerMonth, pickerDay);
                // Both labels are refreshed because the listener does not know which of the two
                // calendars it was given.
                startDateText.setText(getDateString(startCalendar));
                endDateText.setText(getDateString(endCalendar));

                // With the alarm on, the alarm date follows the new end date minus the chosen
                // lead, and its hour and minute are reset to the end time's. With no type chosen
                // yet, it is set to the end instant and a toast asks for a type.
                if((int) alarmToggleButton.getTag() == 1) {
                    alarmCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                    if(alarmType != null) {
                        if (alarmType.equals(AlarmType.BEFORE1DAY)) {
                            alarmCalendar.add(Calendar.DATE, -1);
                        } else if (alarmType.equals(AlarmType.BEFORE3DAY)) {
                            alarmCalendar.add(Calendar.DATE, -3);
                        } else if (alarmType.equals(AlarmType.BEFORE7DAY)) {
                            alarmCalendar.add(Calendar.DATE, -7);
                        }
                    } else {
                        Toast.makeText(getContext(), "알림 타입을 선택하여 주십시오.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker seeded from the calendar, then matches viewId against the three
     * time labels to choose which calendar and label to update; the calendar parameter only
     * supplies the initial values.
     */
    private void showTimePicker(final Calendar calendar, final int viewId) {
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getContext(), TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int pickerHour, int pickerMin) {
                if(endTimeText.getId() == viewId) {
                    endCalendar.set(Calendar.HOUR_OF_DAY, pickerHour);
                    endCalendar.set(Calendar.MINUTE, pickerMin);
                    // Start and end labels here use the hour-only pattern, the part that save and
                    // edit store; the alarm label keeps minutes because the alarm uses them.
                    endTimeText.setText(getTimeString(endCalendar, "a h시"));
                } else if (startTimeText.getId() == viewId) {
                    startCalendar.set(Calendar.HOUR_OF_DAY, pickerHour);
                    startCalendar.set(Calendar.MINUTE, pickerMin);
                    startTimeText.setText(getTimeString(startCalendar, "a h시"));
                } else if (alarmTimeText.getId() == viewId) {
                    alarmCalendar.set(Calendar.HOUR_OF_DAY, pickerHour);
                    alarmCalendar.set(Calendar.MINUTE, pickerMin);
                    alarmTimeText.setText(getTimeString(alarmCalendar, "a h시 mm분"));
                }
            }
        }, hour, min, true);
        timePickerDialog.show();
    }

    /**
     * Inserts one child row per later occurrence up to endCalendar, and schedules an alarm for it
     * when the toggle is on. Each child keeps cFromDate as its start date and uses the occurrence
     * day as its end date. Returns at once for ONCE, so a one-time entry has only its parent row.
     */
    private void addRepeatedSchedules(int parentId, String content, String cFromDate, int fromTime,
                                      int toTime, String alarmDate, int alarmHour, int alarmMin) {

        if (repeatType.equals(Schedule.RepeatType.ONCE)) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startCalendar.getTimeInMillis());
        int todayNumber;
        if (repeatType.equals(Schedule.RepeatType.EVERYWEEk)) {
            // Moves to the chosen weekday within the start's week, where DAY_OF_WEEK runs from
            // Sunday 1 to Saturday 7. A Wednesday (4) start with Friday (6) chosen gives +2; a
            // Friday (6) start with Monday (2) chosen gives -4, which lands before the start.
            todayNumber = repeatNumber - startCalendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, todayNumber);
            // A weekday that falls before the start day in the same week is skipped here; the +7
            // step below then moves to the following week's occurrence.
            if (AppUtils.isAfterDay(calendar, startCalendar) || AppUtils.isSameDay(calendar, startCalendar)) {
                String tmpResultDate = calendar.get(Calendar.YEAR) + "-"
                        + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-"
                        + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
                long scheduleId = database.addPromise(parentId, content, cFromDate, fromTime, tmpResultDate,
                        toTime, alarmDate, alarmHour, alarmMin, repeatType, repeatNumber);
                // Reads the toggle tag rather than a parameter, so the alarm choice comes from the
                // current screen state.
                if (((Integer) alarmToggleButton.getTag()) == 1) {
                    scheduleAlarm(calendar, (int) scheduleId);
                }
            }
        }

        // Steps to the next occurrence. Daily entries advance by the interval from the start day,
        // whose own occurrence is the parent row; weekly entries advance one week from the aligned
        // weekday.
        if (repeatType.equals(Schedule.RepeatType.EVERYDAY)) {
            calendar.add(Calendar.DATE, repeatNumber);
        } else if (repeatType.equals(Schedule.RepeatType.EVERYWEEk)) {
            calendar.add(Calendar.DATE, 7);
        }

        // Keeps inserting while isAfterDay(endCalendar, calendar) holds. For example, a start on
        // the 1st with every 3 days gives candidates on the 4th, 7th, 10th and 13th, and the loop
        // stops at the first one for which the check fails.
        while (AppUtils.isAfterDay(endCalendar, calendar)) {
            String tmpResultDate = calendar.get(Calendar.YEAR) + "-"
                    + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-"
                    + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
            long scheduleId = database.addPromise(parentId, content, cFromDate, fromTime, tmpResultDate,
                    toTime, alarmDate, alarmHour, alarmMin, repeatType, repeatNumber);
            // Each child's alarm uses its own new row id as request code, so the children's alarms
            // do not replace one another.
            if (((Integer) alarmToggleButton.getTag()) == 1) {
                scheduleAlarm(calendar, (int) scheduleId);
            }
            if (repeatType.equals(Schedule.RepeatType.EVERYDAY)) {
                calendar.add(Calendar.DATE, repeatNumber);
            } else if (repeatType.equals(Schedule.RepeatType.EVERYWEEk)) {
                calendar.add(Calendar.DATE, 7);
            }
        }
    }

    /**
     * Fires on the occurrence day at alarmCalendar's hour and minute, moved back by the lead in
     * alarmType, with DAY leaving the day as is. An occurrence on the 10th with BEFORE3DAY at
     * 09:30 fires on the 7th at 09:30. alarmType is non-null whenever alarmSet is true, which save
     * and edit require.
     */
    private void scheduleAlarm(final Calendar calendar, final int scheduleId) {

        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(calendar.getTimeInMillis());
        alarmTime.set(Calendar.HOUR_OF_DAY, alarmCalendar.get(Calendar.HOUR_OF_DAY));
        alarmTime.set(Calendar.MINUTE, alarmCalendar.get(Calendar.MINUTE));
        if (alarmType.equals(AlarmType.BEFORE1DAY)) {
            alarmTime.add(Calendar.DATE, -1);
        } else if (alarmType.equals(AlarmType.BEFORE3DAY)) {
            alarmTime.add(Calendar.DATE, -3);
        } else if (alarmType.equals(AlarmType.BEFORE7DAY)) {
            alarmTime.add(Calendar.DATE, -7);
        }

        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
        myIntent.putExtra("id", scheduleId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), scheduleId, myIntent, PendingIntent.FLAG_IMMUTABLE);
        Calendar currentCalendar = Calendar.getInstance();
        // Converted from the wall-clock gap to the elapsed-realtime base, as in save; set() lets
        // the system batch or defer delivery.
        long diffSec = (alarmTime.getTimeInMillis() - currentCalendar.getTimeInMillis());
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffSec, pendingIntent);
    }

    /**
     * Rebuilds a PendingIntent with the same receiver and request code used when the alarm was
     * set. PendingIntent matching ignores extras, so the request code and target component select
     * the alarm to cancel.
     */
    private void cancelAlarm(int scheduleId) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getContext(), ScheduleAlarmReceiver.class);
        intent.putExtra("id", scheduleId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), scheduleId, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }
}
