/*
 * Lets the user add, edit or delete a D-Day schedule, which has a title, a start date, an end date
 * and an optional alarm set a chosen number of days before the end date. onCreateView reads the
 * "id" and "date" arguments put there by newInstance and picks one of three modes: edit an
 * existing schedule, add with a preset start date, or plain add. The date pickers, lead-time
 * buttons and time picker all change the shared startCalendar, endCalendar and alarmCalendar in
 * place. The save and edit handlers turn those Calendars into hyphenated date strings for
 * ScheduleDatabase, set one AlarmManager broadcast to ScheduleAlarmReceiver keyed by the record
 * id, and write seven countdown child entries. Delete removes the record, its children and its
 * alarm.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.BadWordFilter;
import app.util.DialogUtils;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import res.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.setting.PushAlarmSetting;
import start.FoodTime.object.Schedule;
import start.FoodTime.receiver.ScheduleAlarmReceiver;

import app.storage.ScheduleDatabase;

/**
 * With no arguments, the fragment opens in plain add mode: the start is today and the end is one
 * week later.
 */
public class AddDDayFragment extends Fragment {

    /**
     * These values are stored as the tag of alarmToggle. Every handler reads the on/off state back
     * by casting getTag() to int, so the tag must always hold one of them.
     */
    private final int toggleOnValue = 1;
    private final int toggleOffValue = 0;

    /**
     * The pickers change these Calendars in place. alarmCalendar's hour and minute hold the alarm
     * time. Its date is worked out from endCalendar and the chosen lead time.
     */
    private Calendar startCalendar = null;
    private Calendar endCalendar = null;
    private Calendar alarmCalendar = null;
    private ScheduleDatabase dbHelper = null;

    private EditText titleInput = null;

    private TextView startDateView = null;
    private TextView endDateView = null;
    private ImageButton alarmToggle = null;
    private LinearLayout alarmLayout = null;
    /**
     * Becomes true only when a lead-time button is picked or a stored alarm is loaded.
     * resetAlarmUi clears it. Save and edit refuse to go on while the toggle is on and this is
     * false.
     */
    private boolean alarmSet = false;
    private TextView alarmDayView = null;
    private TextView before1DayView = null;
    private TextView before3DayView = null;
    private TextView before7DayView = null;
    /**
     * Stays null until a lead time is chosen or inferred. resetAlarmUi does not change it.
     */
    private AlarmType alarmType;

    private TextView alarmTimeView = null;
    /**
     * The default alarm time is 10:00. onCreateView copies it into alarmCalendar, and it is
     * replaced by the stored time in edit mode or by the time picker.
     */
    private int alarmHour = 10;
    private int alarmMin = 0;

    private Button saveButton = null;
    private Button editButton = null;
    private Button deleteButton = null;

    private ColorStateList defaultTextColor = null;
    private LinearLayout updateLayout = null;


    /**
     * Stays 0 unless an "id" argument above -1 was passed. Edit and delete use it as the record
     * key and as the PendingIntent request code.
     */
    private int scheduleId = 0;

    /**
     * Writes seven child rows under mainId, one for each of the seven days before the end date.
     * They are titled "D-7 title" through "D-1 title", start and end on that same day, and have no
     * alarm. For an end on the 10th, the rows fall on the 3rd through the 9th. Calendar.add
     * carries month changes, so an end on the 3rd starts the rows in the previous month.
     */
    private void addDdayEntries(int mainId, String title, Calendar endCalendar) {
        Calendar newCal = Calendar.getInstance();

        // Works on a copy so that stepping through the days does not move the caller's
        // endCalendar.
        newCal.setTimeInMillis(endCalendar.getTimeInMillis());
        newCal.add(Calendar.DAY_OF_MONTH, -7);

        for (int i = 0; i < 7; i++) {
            // One is added to the month because Calendar.MONTH counts from zero. Padding gives the
            // yyyy-MM-dd form that the other stored dates use.
            String dateStr = newCal.get(Calendar.YEAR) + "-" + String.format("%02d", (newCal.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", newCal.get(Calendar.DAY_OF_MONTH));
            // The label counts down as i goes up: i=0 gives "D-7" and i=6 gives "D-1". The end day
            // itself gets no child entry.
            dbHelper.addDDay(mainId, "D-" + (7 - i) + " " + title, dateStr, dateStr, null, 0, 0);

            newCal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }


    /**
     * Runs when the alarm is switched on. It shows the panel, clears all lead-time highlights and
     * sets alarmSet to false, so the user must pick a lead time again before saving. The alarm is
     * put back to the end date at 10:00.
     */
    private void resetAlarmUi() {
        alarmToggle.setImageResource(R.drawable.common_toggle_on);
        alarmToggle.setTag(toggleOnValue);
        alarmLayout.setVisibility(View.VISIBLE);
        alarmDayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
        before1DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
        before3DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
        before7DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
        alarmDayView.setTextColor(defaultTextColor);
        before1DayView.setTextColor(defaultTextColor);
        before3DayView.setTextColor(defaultTextColor);
        before7DayView.setTextColor(defaultTextColor);
        alarmSet = false;

        // The alarm date starts at the end date. The lead-time buttons then move it back.
        alarmCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
        alarmCalendar.set(Calendar.HOUR_OF_DAY, 10);
        alarmCalendar.set(Calendar.MINUTE, 0);
        alarmHour = 10;
        alarmMin = 0;
    }

    /**
     * The lead time before the end date. showDatePicker uses it to move the alarm when a date
     * changes, and onCreateView infers it from stored dates.
     */
    public enum AlarmType {
        DAY,
        BEFORE1DAY,
        BEFORE3DAY,
        BEFORE7DAY
    }

    /**
     * Receives either startCalendar or endCalendar and writes the chosen day into that same
     * object. Both labels are refreshed because the listener does not record which one changed.
     * The dialog opens on the day held by the Calendar that was passed in.
     */
    private void showDatePicker(final Calendar calendar) {
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int date = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set(year, month, day) leaves the Calendar's time of day unchanged.
                calendar.set(year, month, dayOfMonth);
                startDateView.setText(getDateString(startCalendar));
                endDateView.setText(getDateString(endCalendar));

                // The alarm date is realigned whichever date was picked, even the start date, as
                // long as the toggle is on.
                int value = (int) alarmToggle.getTag();
                if (value == toggleOnValue) {
                    // While the alarm is on, the alarm date follows the end date, shifted back by
                    // the chosen lead time. DAY keeps the end date as it is. set(y, m, d) leaves
                    // the alarm's hour and minute alone.
                    alarmCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                    // With no lead time chosen, the toast is shown and the alarm stays on the end
                    // date set just above.
                    if (alarmType != null)

                        if (alarmType.equals(AlarmType.BEFORE1DAY))
                            alarmCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        else if (alarmType.equals(AlarmType.BEFORE3DAY))
                            alarmCalendar.add(Calendar.DAY_OF_MONTH, -3);
                        else if (alarmType.equals(AlarmType.BEFORE7DAY))
                            alarmCalendar.add(Calendar.DAY_OF_MONTH, -7);
                        else ;
                    else
                        Toast.makeText(getContext(), "알림 타입을 선택하여 주십시오.", Toast.LENGTH_SHORT).show();
                }
            }
        }, year, month, date);

        dialog.show();
    }

    /**
     * Only ever called with alarmCalendar. It updates the hour and minute, refreshes the label and
     * copies the values into alarmHour and alarmMin. The picker runs in 24-hour mode, while the
     * label shows a 12-hour time with an AM/PM marker.
     */
    private void showTimePicker(final Calendar calendar) {
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int min = calendar.get(Calendar.MINUTE);

        TimePickerDialog dialog = new TimePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Reads alarmCalendar directly. This matches the calendar parameter only because
                // alarmCalendar is the single argument ever passed in.
                alarmTimeView.setText(getTimeString(alarmCalendar, "a h시 mm분"));
                alarmHour = hourOfDay;
                alarmMin = minute;
            }
        }, hour, min, true);

        dialog.show();
    }

    /**
     * The Korean locale makes the "a" pattern print a Korean AM/PM marker. A new formatter is
     * built on each call.
     */
    private String getTimeString(Calendar calendar, String format) {
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.KOREA);
        return sdf.format(date);
    }

    /**
     * Display form, zero-padded and separated by dots (yyyy.MM.dd). The stored strings use hyphens
     * instead.
     */
    public String getDateString(Calendar calendar) {
        return "" + calendar.get(Calendar.YEAR) + "." + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "." + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * id is -1 or lower for a new schedule. dateTimeInMillis is the start instant to preset, or -1
     * for none. onCreateView reads both with -1 as the default.
     */
    public static AddDDayFragment newInstance(int id, long dateTimeInMillis) {

        Bundle args = new Bundle();

        AddDDayFragment fragment = new AddDDayFragment();
        args.putInt("id", id);
        args.putLong("date", dateTimeInMillis);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports a screen view under the name GlobalApplication maps this class name to. It also
     * creates dbHelper, which onCreateView uses straight away. The cast requires the host
     * application to be a GlobalApplication.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String className = this.getClass().getName();
        Tracker t = ((GlobalApplication) getActivity().getApplication()).getTracker();
        t.setScreenName(GlobalApplication.getScreenName(className));
        t.send(new ScreenViewBuilder().build());

        dbHelper = new ScheduleDatabase(this.getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_adddday, container, false);

        Schedule schedule = null;
        // -1 means no preset start date.
        long dateTimeInMillis = -1;
        if (getArguments() != null) {
            int id = getArguments().getInt("id", -1);
            dateTimeInMillis = getArguments().getLong("date", -1);
            // An id of 0 also counts as an existing schedule and is looked up.
            if (id > -1) {
                scheduleId = id;
                schedule = dbHelper.getSchedule(id);
            }
        }

        // All three Calendars start at the current instant. alarmCalendar is moved to today at the
        // default alarm time.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmHour);
        alarmCalendar.set(Calendar.MINUTE, alarmMin);
        titleInput = (EditText) v.findViewById(R.id.etx_fragment_addday_title);

        alarmLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_addday_alarm);
        // The alarm starts off with its panel hidden. The tag must be set here because the click
        // handlers cast getTag() to int.
        alarmLayout.setVisibility(View.GONE);

        alarmToggle = (ImageButton) v.findViewById(R.id.btn_fragment_addday_alarm);
        alarmToggle.setImageResource(R.drawable.common_toggle_off);
        alarmToggle.setTag(toggleOffValue);

        updateLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_addday_update);

        saveButton = (Button) v.findViewById(R.id.btn_fragment_addday_save);
        editButton = (Button) v.findViewById(R.id.btn_fragment_addday_edit);
        deleteButton = (Button) v.findViewById(R.id.btn_fragment_addday_delete);

        alarmDayView = (TextView) v.findViewById(R.id.tv_fragment_addday_alarm_day);
        before1DayView = (TextView) v.findViewById(R.id.tv_fragment_addday_alarm_before1day);
        before3DayView = (TextView) v.findViewById(R.id.tv_fragment_addday_alarm_before3day);
        before7DayView = (TextView) v.findViewById(R.id.tv_fragment_addday_alarm_before7day);
        alarmTimeView = (TextView) v.findViewById(R.id.tv_fragment_addday_alarmtime);

        // Edit mode: fill every field from the stored schedule.
        if (schedule != null) {
            try {
                startCalendar = AppUtils.getCalendar(schedule.getStartDate());
            } catch (ParseException e) {
                e.printStackTrace();
                startCalendar = null;
            }
            titleInput.setText(schedule.getContent());

            try {
                endCalendar = AppUtils.getCalendar(schedule.getEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
                endCalendar = null;
            }

            // A null or empty alarm date means no alarm. Save stores an empty string when the
            // toggle is off.
            String alarm = schedule.getAlarmDate();
            if (alarm != null && !alarm.equals("")) {
                alarmToggle.setTag(toggleOnValue);
                alarmLayout.setVisibility(View.VISIBLE);
                alarmToggle.setImageResource(R.drawable.common_toggle_on);

                try {
                    alarmCalendar = AppUtils.getCalendar(alarm);
                } catch (ParseException e) {
                    e.printStackTrace();
                    alarmCalendar = null;
                }
                alarmSet = true;

                // The lead time is inferred from the difference in days between end and alarm
                // dates. A difference of 7 or more selects BEFORE7DAY, 3 to 6 selects BEFORE3DAY,
                // 1 to 2 selects BEFORE1DAY, and anything else selects DAY.
                int diff = (int) Math.round((endCalendar.getTimeInMillis() - alarmCalendar.getTimeInMillis()) / 86400000.0);
                if (diff >= 7) {
                    before7DayView.setTextColor(Color.WHITE);
                    before7DayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                    alarmType = AlarmType.BEFORE7DAY;
                } else if (diff >= 3) {
                    before3DayView.setTextColor(Color.WHITE);
                    before3DayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                    alarmType = AlarmType.BEFORE3DAY;
                } else if (diff >= 1) {
                    before1DayView.setTextColor(Color.WHITE);
                    before1DayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                    alarmType = AlarmType.BEFORE1DAY;
                } else {
                    alarmDayView.setTextColor(Color.WHITE);
                    alarmDayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                    alarmType = AlarmType.DAY;
                }

                // Hour and minute are stored apart from the alarm date. They are applied after the
                // difference is taken, so they never change the inferred lead time.
                alarmHour = schedule.getAlarmTime();
                alarmMin = schedule.getAlarmMin();
                alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                alarmCalendar.set(Calendar.MINUTE, alarmMin);
            }

            // Edit mode shows the edit/delete row in place of the save button.
            updateLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);

        } else if (dateTimeInMillis > -1) {

            // Preset-date mode: the start is the given instant and the end is seven days later.
            // Button visibility is left as the layout defines it.
            startCalendar.setTimeInMillis(dateTimeInMillis);

            endCalendar.setTimeInMillis(dateTimeInMillis);
            endCalendar.add(Calendar.DAY_OF_MONTH, 7);

        } else {
            // Plain add mode: the start is now and the end is one week ahead.
            endCalendar.add(Calendar.DAY_OF_MONTH, 7);

            updateLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }

        // The label shows alarmCalendar's hour and minute, taken from the defaults or from the
        // stored schedule.
        alarmTimeView.setText(getTimeString(alarmCalendar, "a h시 mm분"));

        startDateView = (TextView) v.findViewById(R.id.tv_fragment_addday_startdate);
        // The label's default colours are kept so the lead-time buttons can be un-highlighted
        // later. This must happen before resetAlarmUi or any lead-time handler can run.
        defaultTextColor = startDateView.getTextColors();
        startDateView.setText(getDateString(startCalendar));
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(startCalendar);
            }
        });

        endDateView = (TextView) v.findViewById(R.id.tv_fragment_addday_enddate);
        endDateView.setText(getDateString(endCalendar));
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(endCalendar);
            }
        });

        // Switching the alarm off only hides the panel. Switching it on goes through resetAlarmUi,
        // which clears any earlier choice.
        alarmToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) view.getTag();

                if (tag == toggleOnValue) {
                    alarmToggle.setImageResource(R.drawable.common_toggle_off);
                    alarmToggle.setTag(toggleOffValue);
                    alarmLayout.setVisibility(View.GONE);
                } else if (tag == toggleOffValue) {
                    // If D-Day push notifications are turned off in settings, the user is asked to
                    // enable them. "Yes" saves the setting and opens the alarm panel. "No" leaves
                    // the toggle off.
                    if (!PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Dday)) {
                        DialogUtils.show(getActivity(), "D-DAY에 대한 알람설정이 되어 있지 않습니다.\n사용하도록 설정하시겠습니까?", "네", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PushAlarmSetting.setValue(getContext(), PushAlarmSetting.Key.Dday, true);
                                resetAlarmUi();
                            }
                        }, "아니오", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    } else
                        resetAlarmUi();
                }
            }
        });

        // Each lead-time button highlights itself and dims the other three. It moves only the date
        // of alarmCalendar, counted back from the end date at the time of the click, and then sets
        // alarmSet and alarmType.
        alarmDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmDayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                before1DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before3DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before7DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                alarmDayView.setTextColor(Color.WHITE);
                before1DayView.setTextColor(defaultTextColor);
                before3DayView.setTextColor(defaultTextColor);
                before7DayView.setTextColor(defaultTextColor);
                // Same day as the end date. set(y, m, d) keeps the alarm's hour and minute.
                alarmCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                alarmSet = true;
                alarmType = AlarmType.DAY;
            }
        });

        before1DayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmDayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before1DayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                before3DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before7DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                alarmDayView.setTextColor(defaultTextColor);
                before1DayView.setTextColor(Color.WHITE);
                before3DayView.setTextColor(defaultTextColor);
                before7DayView.setTextColor(defaultTextColor);
                // The shift is done on a copy so endCalendar is not moved. Calendar.add carries
                // across months: an end on the 1st puts the alarm on the last day of the month
                // before.
                Calendar newCal = Calendar.getInstance();
                newCal.setTimeInMillis(endCalendar.getTimeInMillis());
                newCal.add(Calendar.DAY_OF_MONTH, -1);
                alarmCalendar.set(newCal.get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal.get(Calendar.DAY_OF_MONTH));
                alarmSet = true;
                alarmType = AlarmType.BEFORE1DAY;
            }
        });

        before3DayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmDayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before1DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before3DayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                before7DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                alarmDayView.setTextColor(defaultTextColor);
                before1DayView.setTextColor(defaultTextColor);
                before3DayView.setTextColor(Color.WHITE);
                before7DayView.setTextColor(defaultTextColor);
                Calendar newCal = Calendar.getInstance();
                newCal.setTimeInMillis(endCalendar.getTimeInMillis());
                newCal.add(Calendar.DAY_OF_MONTH, -3);
                alarmCalendar.set(newCal.get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal.get(Calendar.DAY_OF_MONTH));
                alarmSet = true;
                alarmType = AlarmType.BEFORE3DAY;
            }
        });

        before7DayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmDayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before1DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before3DayView.setBackgroundResource(R.drawable.schedule_week_bg_n);
                before7DayView.setBackgroundResource(R.drawable.schedule_week_bg_p);
                alarmDayView.setTextColor(defaultTextColor);
                before1DayView.setTextColor(defaultTextColor);
                before3DayView.setTextColor(defaultTextColor);
                before7DayView.setTextColor(Color.WHITE);
                Calendar newCal = Calendar.getInstance();
                newCal.setTimeInMillis(endCalendar.getTimeInMillis());
                newCal.add(Calendar.DAY_OF_MONTH, -7);
                alarmCalendar.set(newCal.get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal.get(Calendar.DAY_OF_MONTH));
                alarmSet = true;
                alarmType = AlarmType.BEFORE7DAY;
            }
        });

        // Opens the 24-hour picker on the current alarm time.
        alarmTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(alarmCalendar);
            }
        });

        // Checks in this order: the title is not empty, BadWordFilter finds no banned word (it
        // returns the word it found, or an empty string), and a lead time is chosen if the alarm
        // is on.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleInput.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "D-Day 내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
                    titleInput.requestFocus();
                } else {
                    BadWordFilter filter = new BadWordFilter();
                    String badWord = filter.Filter(titleInput.getText().toString(), getContext());

                    if (!badWord.equals("")) {
                        Toast.makeText(getContext(), "'" + badWord + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
                        titleInput.requestFocus();
                    } else {
                        int alarmTag = (int) alarmToggle.getTag();
                        if (alarmTag == toggleOnValue && !alarmSet)
                            Toast.makeText(getContext(), "알람 타입을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                        else {
                            // Only 0 and 1 are ever stored in the tag. With the alarm off,
                            // alarmDate stays an empty string, which onCreateView reads back as no
                            // alarm.
                            String alarmDate = "";

                            if (alarmTag == toggleOnValue) {
                                alarmDate = "" + alarmCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (alarmCalendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", alarmCalendar.get(Calendar.DAY_OF_MONTH));
                                // Hour and minute are refreshed from alarmCalendar, so the stored
                                // time matches the scheduled trigger.
                                alarmHour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
                                alarmMin = alarmCalendar.get(Calendar.MINUTE);
                            } else if (alarmTag != toggleOffValue) {
                                alarmDate = null;
                            }

                            String startStr = startCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (startCalendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", startCalendar.get(Calendar.DAY_OF_MONTH));
                            String endStr = endCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH));

                            // Parent id 0 marks this as a main record. The result is the new row
                            // id, and any value above 0 is treated as success.
                            long result = dbHelper.addDDay(0, titleInput.getText().toString(), startStr, endStr, alarmDate, alarmHour, alarmMin);
                            if (result > 0) {
                                Toast.makeText(getContext(), "등록되었습니다.", Toast.LENGTH_SHORT).show();

                                if (alarmTag == toggleOnValue) {
                                    AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                                    Intent alarmIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                                    alarmIntent.putExtra("id", (int) result);
                                    // The new row id is the request code, so each schedule gets
                                    // its own PendingIntent. Edit and delete can rebuild the same
                                    // one to cancel it.
                                    PendingIntent sender = PendingIntent.getBroadcast(getContext(), (int) result, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                                    Calendar now = Calendar.getInstance();
                                    // Turns the wall-clock target into a delay from now and adds
                                    // it to elapsedRealtime. For a 10:00 alarm set at 09:00 the
                                    // same day, it fires 3,600,000 ms from now. If the target has
                                    // already passed, the interval is negative, and AlarmManager
                                    // fires an alarm whose time has passed right away.
                                    long interval = alarmCalendar.getTimeInMillis() - now.getTimeInMillis();
                                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, sender);
                                }
                                // The child entries are written after the main record because they
                                // need its id.
                                addDdayEntries((int) result, titleInput.getText().toString(), endCalendar);

                                // Closes the host activity so the user goes back to the previous
                                // screen.
                                getActivity().finish();
                            } else {
                                Toast.makeText(getContext(), "등록을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // This path checks the title and the alarm choice, then asks for confirmation before
        // writing anything.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleInput.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "DDay내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
                    titleInput.requestFocus();
                } else {
                    String alarmDate;
                    int alarmTag = (int) alarmToggle.getTag();
                    if (alarmTag == toggleOnValue && !alarmSet)
                        Toast.makeText(getContext(), "알람 타입을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                    else {
                        if (alarmTag == toggleOnValue) {
                            alarmDate = "" + alarmCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (alarmCalendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", alarmCalendar.get(Calendar.DAY_OF_MONTH));
                            // Only the hour is copied back here. alarmMin keeps the value from
                            // loading or from the time picker.
                            alarmHour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
                        } else {
                            alarmDate = null;
                        }

                        final String startStr = startCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (startCalendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", startCalendar.get(Calendar.DAY_OF_MONTH));
                        final String endStr = endCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH));
                        // A final copy is needed so the dialog listener can capture it.
                        final String finalAlarmDate = alarmDate;

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("수정하시겠습니까?")
                                .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Overwrites the record in place, keeping parent id 0 for
                                        // a main record.
                                        dbHelper.updateDDay(scheduleId, 0, titleInput.getText().toString(), startStr, endStr, finalAlarmDate, alarmHour, alarmMin);

                                        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                                        Intent alarmIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                                        alarmIntent.putExtra("id", scheduleId);
                                        // This is built the same way as at save time, with the
                                        // same receiver and request code, so cancel removes the
                                        // earlier alarm. The same sender is then set again if the
                                        // alarm is still on.
                                        PendingIntent sender = PendingIntent.getBroadcast(getContext(), scheduleId, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                                        alarmManager.cancel(sender);

                                        if (alarmTag == toggleOnValue) {
                                            Calendar now = Calendar.getInstance();
                                            long interval = alarmCalendar.getTimeInMillis() - now.getTimeInMillis();
                                            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, sender);
                                        }

                                        // The children are deleted and written again, so the
                                        // countdown entries follow the new title and end date.
                                        dbHelper.deleteChildSchedule(scheduleId);
                                        addDdayEntries(scheduleId, titleInput.getText().toString(), endCalendar);

                                        dialog.dismiss();
                                        getActivity().finish();
                                        Toast.makeText(getContext(), "수정되었습니다.", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .show();
                    }
                }
            }
        });

        // Deletion happens only after the user confirms.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("삭제하시겠습니까?")
                        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss(); // 닫기
                            }
                        })
                        .setPositiveButton("예", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dbHelper.deleteSchedule(scheduleId);

                                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                                Intent alarmIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                                // No "id" extra is added here. PendingIntent matching ignores
                                // extras, so this still matches the alarm created at save or edit
                                // with the same request code.
                                PendingIntent sender = PendingIntent.getBroadcast(getContext(), scheduleId, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                                alarmManager.cancel(sender);

                                // Also removes the seven countdown entries written by
                                // addDdayEntries.
                                dbHelper.deleteChildSchedule(scheduleId);

                                dialog.dismiss();
                                getActivity().finish();
                                Toast.makeText(getContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
            }
        });

        // Focus starts in the title field in every mode.
        titleInput.requestFocus();

        return v;
    }
}
