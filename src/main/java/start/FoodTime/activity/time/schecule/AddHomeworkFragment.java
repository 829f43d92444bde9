/*
 * Lets the user create, edit or delete a homework deadline stored in ScheduleDatabase, with an
 * optional reminder set through AlarmManager. newInstance puts a schedule id and a date into the
 * arguments. onCreateView wires every control, then reads those arguments: an id above -1 loads
 * that row and switches to edit mode, and otherwise the date presets the deadline. Two shared
 * Calendars, endCalendar for the deadline and alarmCalendar for the reminder, are changed by the
 * pickers and the offset buttons, and they are turned into date strings only when Save or Edit is
 * pressed. A stored or changed reminder is a broadcast to ScheduleAlarmReceiver whose
 * PendingIntent request code is the schedule id, so edit and delete can rebuild the same
 * PendingIntent to cancel it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.util.AppUtils;
import app.util.BadWordFilter;
import app.util.DialogUtils;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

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

public class AddHomeworkFragment extends Fragment {
    /**
     * Reminder offset picked last, or rebuilt from a loaded row. It stays null until one of those
     * happens, and the date picker reads it to move the alarm when the deadline day changes.
     */
    private AlarmType alarmType;
    /**
     * The toggle keeps its on/off state as this value or toggleOffValue in the view's tag, and
     * every handler reads the tag back instead of keeping a separate flag.
     */
    private final int toggleOnValue = 1;
    private final int toggleOffValue = 0;
    private ScheduleDatabase scheduleDatabase = null;
    /**
     * Deadline moment. Only its date and hour reach the database, and loading a row replaces it
     * with the Calendar returned by AppUtils.getCalendar.
     */
    private Calendar endCalendar = null;
    /**
     * Reminder moment. Its date comes from the deadline minus the chosen offset, and its hour and
     * minute come from the alarm time picker.
     */
    private Calendar alarmCalendar = null;
    private TextView endDateView = null;
    private TextView endTimeView = null;
    private EditText contentEdit = null;
    private ImageView alarmToggle = null;
    private LinearLayout alarmLayout = null;
    /**
     * Set once an offset button is pressed or a stored alarm is loaded, and cleared by
     * showAlarmOptions. Save and Edit refuse to continue while the toggle is on and this is false.
     */
    private boolean alarmSelected = false;
    private TextView alarmDayView = null;
    private TextView before1DayView = null;
    private TextView before3DayView = null;
    private TextView before7DayView = null;
    private TextView alarmTimeView = null;
    private Button btn_save;
    private Button btn_edit;
    private Button btn_delete;
    /**
     * Row id being edited. It stays 0 unless the arguments carry an id above -1.
     */
    private int scheduleId = 0;
    /**
     * Captured from the deadline date view before anything is changed, so an unselected offset
     * option can get back the layout's original text colours.
     */
    private ColorStateList defaultTextColors = null;
    /**
     * Holds the edit and delete buttons. It is shown only in edit mode, and Save is hidden at the
     * same time.
     */
    private LinearLayout updateLayout = null;

    public enum AlarmType {
        DAY, BEFORE1DAY, BEFORE3DAY, BEFORE7DAY
    }

    public AddHomeworkFragment() {
        super();
    }

    /**
     * Stores the schedule id under "id" and a millisecond timestamp under "date". onCreateView
     * uses the date only when the id is not above -1, so callers pass a negative id to create a
     * new entry.
     */
    public static AddHomeworkFragment newInstance(int scheduleId, long date) {
        Bundle bundle = new Bundle();
        AddHomeworkFragment newFragment = new AddHomeworkFragment();
        newFragment.setArguments(bundle);
        bundle.putInt("id", scheduleId);
        bundle.putLong("date", date);

        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database helper and both calendars are made here, before onCreateView, because its
        // listeners and its argument loading all use them.
        scheduleDatabase = new ScheduleDatabase(getContext());
        endCalendar = Calendar.getInstance();
        alarmCalendar = Calendar.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_addhomework, container, false);

        // Reports a screen view, using a name that GlobalApplication derives from this class's
        // full name.
        String clsName = this.getClass().getName();
        Tracker mTracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        mTracker.setScreenName(GlobalApplication.getScreenName(clsName));
        mTracker.send(new ScreenViewBuilder().build());

        //과제 마감일 설정
        endDateView = (TextView) view.findViewById(ViewIds.tv_fragment_addhomework_enddate);
        defaultTextColors = endDateView.getTextColors();
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // endCalendar is both the picker's starting date and the object it writes into.
                showDatePicker(endCalendar);
            }
        });

        //과제 마감시간 설정
        endTimeView = (TextView) view.findViewById(ViewIds.tv_fragment_addhomework_endtime);
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id tells showTimePicker which calendar and label to update.
                showTimePicker(endCalendar, endTimeView.getId());
            }
        });

        //과제 내용
        contentEdit = (EditText) view.findViewById(ViewIds.etx_fragment_addhomework_content);

        //알람 레이아웃
        alarmLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_addhomework_alarm);
        // The offset options stay hidden until the toggle is switched on or a stored alarm is
        // loaded.
        alarmLayout.setVisibility(View.GONE);

        //알람 토글
        alarmToggle = (ImageButton) view.findViewById(ViewIds.btn_fragment_addhomework_alarm);
        alarmToggle.setImageResource(DrawableIds.common_toggle_off);
        // The tag is set before any listener can run, so the Integer unboxing in the handlers
        // never meets a missing tag.
        alarmToggle.setTag(toggleOffValue);
        alarmToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the toggle off only hides the options. alarmSelected and alarmCalendar
                // keep their values, but Save and Edit ignore them while the tag is off.
                int val = (Integer) v.getTag();
                if (val == toggleOnValue) {
                    alarmToggle.setImageResource(DrawableIds.common_toggle_off);
                    alarmToggle.setTag(toggleOffValue);
                    alarmLayout.setVisibility(View.GONE);

                } else if (val == toggleOffValue) {
                    // When the app-wide homework push preference is off, the user is asked first.
                    // "Yes" turns the preference on and opens the options, and "No" leaves the
                    // toggle off.
                    if (!PushAlarmSetting.getValue(getContext(), PushAlarmSetting.Key.Homework)) {
                        DialogUtils.show(getActivity(), "과제에 대한 알람설정이 되어 있지 않습니다.\n사용하도록 설정하시겠습니까?",
                                "네", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PushAlarmSetting.setValue(getContext(), PushAlarmSetting.Key.Homework, true);
                                        showAlarmOptions();
                                    }
                                },
                                "아니오", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    } else {
                        showAlarmOptions();
                    }
                }
            }
        });

        //알람 요일(과제마감 당일)
        alarmDayView = (TextView) view.findViewById(ViewIds.tv_fragment_addhomework_alarm_day);
        alarmDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four offset options act like radio buttons: the chosen one gets the pressed
                // background and white text, and the other three go back to the normal background
                // and default colours.
                alarmDayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                before1DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before3DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before7DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);

                alarmDayView.setTextColor(Color.WHITE);
                before1DayView.setTextColor(defaultTextColors);
                before3DayView.setTextColor(defaultTextColors);
                before7DayView.setTextColor(defaultTextColors);

                // Only year, month and day of the deadline are copied into alarmCalendar, so the
                // alarm keeps its chosen hour and minute.
                alarmCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                // Marks that an offset was picked, which satisfies the check in Save and Edit.
                alarmSelected = true;
                alarmType = AlarmType.DAY;

            }
        });

        //알림요일(과제 마감 1일 전)
        before1DayView = (TextView) view.findViewById(ViewIds.tv_fragment_addhomework_alarm_before1day);
        before1DayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmDayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before1DayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                before3DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before7DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);

                alarmDayView.setTextColor(defaultTextColors);
                before1DayView.setTextColor(Color.WHITE);
                before3DayView.setTextColor(defaultTextColors);
                before7DayView.setTextColor(defaultTextColors);

                // The offset is worked out on a copy so the deadline itself is not moved, and add
                // rolls over month and year. For example, a deadline on the 1st minus one day
                // lands on the last day of the month before. Only the date is copied back, so the
                // alarm keeps its own hour.
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
                alarmCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH));

                alarmSelected = true;
                alarmType = AlarmType.BEFORE1DAY;
            }
        });

        //알림요일(과제 마감 3일 전)
        before3DayView = (TextView) view.findViewById(ViewIds.tv_fragment_addhomework_alarm_before3day);
        before3DayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmDayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before1DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before3DayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                before7DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);

                alarmDayView.setTextColor(defaultTextColors);
                before1DayView.setTextColor(defaultTextColors);
                before3DayView.setTextColor(Color.WHITE);
                before7DayView.setTextColor(defaultTextColors);

                // Same copy-and-shift approach as the one-day option, going back three days.
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                tempCalendar.add(Calendar.DAY_OF_MONTH, -3);
                alarmCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH));

                alarmSelected = true;
                alarmType = AlarmType.BEFORE3DAY;

            }
        });

        //알람요일(과제 마감 7일 전)
        before7DayView = (TextView) view.findViewById(ViewIds.tv_fragment_addhomework_alarm_before7day);
        before7DayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmDayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before1DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before3DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
                before7DayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);

                alarmDayView.setTextColor(defaultTextColors);
                before1DayView.setTextColor(defaultTextColors);
                before3DayView.setTextColor(defaultTextColors);
                before7DayView.setTextColor(Color.WHITE);

                // Same copy-and-shift approach, going back seven days. For example, a deadline on
                // the 10th gives an alarm on the 3rd.
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                tempCalendar.add(Calendar.DAY_OF_MONTH, -7);
                alarmCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH));

                alarmSelected = true;
                alarmType = AlarmType.BEFORE7DAY;

            }
        });

        //알람 시간
        alarmTimeView = (TextView) view.findViewById(ViewIds.tv_fragment_addhomework_alarmtime);
        alarmTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the hour and minute of alarmCalendar change here, so the date set by the
                // offset buttons stays.
                showTimePicker(alarmCalendar, alarmTimeView.getId());
            }
        });

        //저장버튼
        btn_save = (Button) view.findViewById(ViewIds.btn_fragment_addhomework_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty content stops the save before any other check, and the cursor goes back to
                // the text box.
                if (contentEdit.getText().length() == 0) {
                    Toast.makeText(getContext(), "과제 내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
                    contentEdit.requestFocus();
                    return;
                } else {
                    // Filter returns a string, and any non-empty result is taken as a banned word
                    // that was found and is shown to the user, so nothing is stored.
                    BadWordFilter b1 = new BadWordFilter();
                    String m;
                    m = b1.Filter(contentEdit.getText().toString(), getContext());
                    if (!m.equals("")) {
                        Toast.makeText(getContext(), "'" + m + "' 금지어가 포함되어 있습니다.", Toast.LENGTH_SHORT).show();
                        contentEdit.requestFocus();
                        return;
                    }
                }

                int alarmToggleVal = (Integer) alarmToggle.getTag();
                // The toggle is on but no offset has been picked since it was last switched on, so
                // nothing is saved.
                if (alarmToggleVal == toggleOnValue && !alarmSelected) {
                    Toast.makeText(getContext(), "알람 타입을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String alarmDate = null;
                int alarmTime = 0;
                int alarmMin = 0;

                // With the toggle off, alarmDate stays null and the time fields stay 0. This is
                // the "no alarm" state that the loading code checks with its null-or-empty test.
                if (alarmToggleVal == toggleOnValue) {
                    // Calendar months start at 0, so 1 is added before padding. For example, MONTH
                    // 8 and day 3 give year followed by "-09-03".
                    alarmDate =
                            String.valueOf(alarmCalendar.get(Calendar.YEAR)) + "-" +
                                    String.format("%02d", (alarmCalendar.get(Calendar.MONTH) + 1)) + "-" +
                                    String.format("%02d", alarmCalendar.get(Calendar.DAY_OF_MONTH));
                    alarmTime = alarmCalendar.get(Calendar.HOUR_OF_DAY);
                    alarmMin = alarmCalendar.get(Calendar.MINUTE);
                }

                String endDate =
                        String.valueOf(endCalendar.get(Calendar.YEAR)) + "-" +
                                String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "-" +
                                String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH));
                // Only the deadline hour is passed to the database; its minute is not part of the
                // stored row.
                int endTime = endCalendar.get(Calendar.HOUR_OF_DAY);


                // Inserts the row and returns its id, which also becomes the alarm's request code
                // below.
                long newId = scheduleDatabase.addHomework(0, contentEdit.getText().toString(),
                        endDate, endTime, alarmDate, alarmTime, alarmMin);
                // Any id of -1 or below is treated as a failed insert, and then no alarm is set.
                if (newId > -1) {
                    Toast.makeText(getContext(), "등록되었습니다.", Toast.LENGTH_SHORT).show();
                    if (alarmToggleVal == toggleOnValue) {
                        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                        Intent alarmIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                        alarmIntent.putExtra("id", (int) newId);
                        // The new row id is used as the request code, so each schedule has its own
                        // PendingIntent. Edit and delete rebuild it with the same id and receiver
                        // class to cancel it.
                        PendingIntent pending = PendingIntent.getBroadcast(getContext(), (int) newId, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

                        Calendar calendar = Calendar.getInstance();
                        // ELAPSED_REALTIME_WAKEUP counts from boot, so the wall-clock alarm is
                        // turned into an offset from now. For example, an alarm at 10:00 checked
                        // at 09:30 gives 1,800,000 ms added to elapsedRealtime().
                        long diffTime = alarmCalendar.getTimeInMillis() - calendar.getTimeInMillis();

                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + diffTime, pending);
                    }

                    getActivity().finish();
                } else {
                    Toast.makeText(getContext(), "등록을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                }

                getActivity().finish();
            }
        });

        //수정버튼
        btn_edit = (Button) view.findViewById(ViewIds.btn_fragment_addhomework_edit);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit path checks for empty content and an unpicked offset in the same way as
                // Save.
                if (contentEdit.getText().length() == 0) {
                    Toast.makeText(getContext(), "내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
                    contentEdit.requestFocus();
                    return;
                }

                // These are final because the confirmation listener captures them. The alarm and
                // deadline values are fixed when Edit is pressed, not when "Yes" is tapped.
                final int alarmToggleVal = (Integer) alarmToggle.getTag();

                if (alarmToggleVal == toggleOnValue && !alarmSelected) {
                    Toast.makeText(getContext(), "알람 타입을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                final String alarmDate;
                final int alarmTime;
                final int alarmMin;

                if (alarmToggleVal == toggleOnValue) {
                    alarmDate =
                            String.valueOf(alarmCalendar.get(Calendar.YEAR)) + "-" +
                                    String.format("%02d", (alarmCalendar.get(Calendar.MONTH) + 1)) + "-" +
                                    String.format("%02d", alarmCalendar.get(Calendar.DAY_OF_MONTH));
                    alarmTime = alarmCalendar.get(Calendar.HOUR_OF_DAY);
                    alarmMin = alarmCalendar.get(Calendar.MINUTE);
                } else {
                    alarmDate = null;
                    alarmTime = 0;
                    alarmMin = 0;
                }

                final String endDate =
                        String.valueOf(endCalendar.get(Calendar.YEAR)) + "-" +
                                String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "-" +
                                String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH));
                final int endTime = endCalendar.get(Calendar.HOUR_OF_DAY);

                // Nothing in the database or AlarmManager changes unless the user confirms.
                AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                ab.setMessage("수정하시겠습니까?");
                ab.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ab.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The content is read again at the moment of confirmation, so it reflects
                        // the text box at that time.
                        scheduleDatabase.updateHomework(scheduleId, 0, contentEdit.getText().toString(),
                                endDate, endTime, alarmDate, alarmTime, alarmMin);


                        // Any existing alarm for this row is cancelled first. Then the same
                        // PendingIntent is scheduled again only if the toggle is on, so switching
                        // the toggle off removes the reminder.
                        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                        Intent cancelIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                        cancelIntent.putExtra("id", scheduleId);
                        PendingIntent cancelPending = PendingIntent.getBroadcast(getContext(), scheduleId, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
                        alarmManager.cancel(cancelPending);

                        if (alarmToggleVal == toggleOnValue) {
                            Calendar calendar = Calendar.getInstance();
                            // The elapsed-time offset is computed the same way as in Save.
                            long diffTime = alarmCalendar.getTimeInMillis() - calendar.getTimeInMillis();
                            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                    SystemClock.elapsedRealtime() + diffTime, cancelPending);
                        }

                        dialog.dismiss();
                        getActivity().finish();
                        Toast.makeText(getContext(), "수정되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                });

                ab.show();
            }
        });

        //삭제버튼
        btn_delete = (Button) view.findViewById(ViewIds.btn_fragment_addhomework_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                ab.setMessage("삭제하시겠습니까?");
                ab.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ab.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is deleted first, and then its alarm is cancelled.
                        scheduleDatabase.deleteSchedule(scheduleId);

                        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                        Intent cancelIntent = new Intent(getContext(), ScheduleAlarmReceiver.class);
                        // PendingIntent matching ignores extras, so this intent without the "id"
                        // extra still matches the one scheduled with the same request code and
                        // receiver.
                        PendingIntent cancelPending = PendingIntent.getBroadcast(getContext(), scheduleId, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
                        alarmManager.cancel(cancelPending);

                        dialog.dismiss();
                        getActivity().finish();
                        Toast.makeText(getContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
                ab.show();
            }
        });
        updateLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_addhomework_update);

        // Default times are 08:00 for the deadline and 10:00 for the alarm. They are applied
        // before the arguments are read, so a loaded row or a passed date can override them.
        endCalendar.set(Calendar.HOUR_OF_DAY, 8);
        endCalendar.set(Calendar.MINUTE, 0);
        alarmCalendar.set(Calendar.HOUR_OF_DAY, 10);
        alarmCalendar.set(Calendar.MINUTE, 0);

        Bundle b = getArguments();
        if (b != null) {
            // Each key falls back to -1 when it is missing, which sends the code to the branch
            // below or skips both branches.
            int id = b.getInt("id", -1);
            long intDate = b.getLong("date", -1);

            // Edit mode: the stored content, deadline and alarm fill the form, and the edit and
            // delete buttons replace Save.
            if (id > -1) {
                scheduleId = id;
                Schedule schedule = scheduleDatabase.getSchedule(scheduleId);
                contentEdit.setText(schedule.getContent());

                try {
                    // If the stored date fails to parse, the stack trace is printed and
                    // endCalendar keeps its current value.
                    endCalendar = AppUtils.getCalendar(schedule.getEndDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                int endTime = schedule.getEndTime();
                // Only the stored hour is applied to the deadline.
                endCalendar.set(Calendar.HOUR_OF_DAY, endTime);

                updateLayout.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.GONE);

                String alarmDate = schedule.getAlarmDate();
                // A stored alarm counts only when its date is non-null and non-empty. Without one,
                // the toggle stays off and alarmCalendar keeps the 10:00 default.
                if (alarmDate != null && !alarmDate.equals("")) {
                    try {
                        alarmCalendar = AppUtils.getCalendar(schedule.getAlarmDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    int alarmTime = schedule.getAlarmTime();
                    int alarmMin = schedule.getAlarmMin();
                    alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmTime);
                    alarmCalendar.set(Calendar.MINUTE, alarmMin);
                    // The toggle is switched on here without going through showAlarmOptions, so
                    // the push-preference prompt does not appear for a loaded alarm.
                    alarmToggle.setTag(toggleOnValue);
                    alarmLayout.setVisibility(View.VISIBLE);
                    alarmToggle.setImageResource(DrawableIds.common_toggle_on);
                    alarmSelected = true;

                    // The alarm type is not stored, so it is rebuilt from the gap in whole days
                    // between deadline and alarm. For example, deadline on the 10th and alarm on
                    // the 3rd gives 7, which selects BEFORE7DAY. Any gap of 0 or less falls
                    // through to DAY.
                    Calendar tempCalendar = Calendar.getInstance();
                    tempCalendar.setTimeInMillis(alarmCalendar.getTimeInMillis());
                    // The alarm copy takes the deadline's hour and minute so the difference below
                    // covers whole days only. Rounding then absorbs a one-hour daylight-saving
                    // shift; for example, 6.96 days rounds to 7.
                    tempCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY));
                    tempCalendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));
                    int dayDiff = (int) Math.round((endCalendar.getTimeInMillis() - tempCalendar.getTimeInMillis()) / 86400000.0);
                    if (dayDiff >= 7) {
                        before7DayView.setTextColor(Color.WHITE);
                        before7DayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.BEFORE7DAY;
                    } else if (dayDiff >= 3) {
                        before3DayView.setTextColor(Color.WHITE);
                        before3DayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.BEFORE3DAY;
                    } else if (dayDiff >= 1) {
                        before1DayView.setTextColor(Color.WHITE);
                        before1DayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.BEFORE1DAY;
                    } else {
                        alarmDayView.setTextColor(Color.WHITE);
                        alarmDayView.setBackgroundResource(DrawableIds.schedule_week_bg_p);
                        alarmType = AlarmType.DAY;
                    }


                }
            } else if (intDate > -1) {
                // setTimeInMillis overwrites the 08:00 default set above, so the hour and minute
                // are set again.
                endCalendar.setTimeInMillis(intDate);
                endCalendar.set(Calendar.HOUR_OF_DAY, 8);
                endCalendar.set(Calendar.MINUTE, 0);
            }
        }

        // The labels are filled after the arguments are read, so they show loaded or passed values
        // rather than the bare defaults.
        endTimeView.setText(getTimeString(endCalendar, "a h시 mm분"));
        alarmTimeView.setText(getTimeString(alarmCalendar, "a h시 mm분"));
        endDateView.setText(getDateString(endCalendar));

        contentEdit.requestFocus();
        return view;
    }

    /**
     * Switches the toggle on and shows the four offset options with none selected. alarmSelected
     * is cleared, which forces a fresh choice before saving. The alarm is moved to the deadline's
     * date at 10:00, so the date from an earlier offset is not kept.
     */
    private void showAlarmOptions() {
        alarmToggle.setImageResource(DrawableIds.common_toggle_on);
        alarmToggle.setTag(toggleOnValue);
        alarmLayout.setVisibility(View.VISIBLE);

        alarmDayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        before1DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        before3DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);
        before7DayView.setBackgroundResource(DrawableIds.schedule_week_bg_n);

        alarmDayView.setTextColor(defaultTextColors);
        before1DayView.setTextColor(defaultTextColors);
        before3DayView.setTextColor(defaultTextColors);
        before7DayView.setTextColor(defaultTextColors);

        alarmSelected = false;

        alarmCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
        alarmCalendar.set(Calendar.HOUR_OF_DAY, 10);
        alarmCalendar.set(Calendar.MINUTE, 0);
    }

    /**
     * Opens a 24-hour time picker that starts at the given calendar's time. On confirm, viewId
     * decides whether the deadline or the alarm field, and its label, is updated; any other id
     * changes nothing. The calendar parameter only sets the starting values, and the listener
     * writes to the fields directly.
     */
    private void showTimePicker(final Calendar calendar, final int viewId) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (endTimeView.getId() == viewId) {
                    endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    endCalendar.set(Calendar.MINUTE, minute);
                    endTimeView.setText(getTimeString(endCalendar, "a h시 mm분"));
                } else if (alarmTimeView.getId() == viewId) {
                    alarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    alarmCalendar.set(Calendar.MINUTE, minute);
                    alarmTimeView.setText(getTimeString(alarmCalendar, "a h시 mm분"));
                }

            }
        };
        // The true argument gives a 24-hour picker, even though the labels show the time with an
        // AM/PM marker.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                TimePickerDialog.THEME_HOLO_LIGHT, timeSetListener, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Opens a date picker for the given calendar and writes the picked date into it, keeping its
     * time. If the alarm is on, the alarm is then moved to follow the new deadline.
     */
    private void showDatePicker(final Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker and Calendar both number months from 0, so the value is passed
                // through unchanged. The label is always refreshed from endCalendar.
                calendar.set(year, month, dayOfMonth);
                endDateView.setText(getDateString(endCalendar));

                int toggleTag = (Integer) alarmToggle.getTag();
                if (toggleTag == toggleOnValue) {
                    // The alarm is moved to the new deadline day and then shifted back by the
                    // stored offset, keeping its hour. For example, a deadline on the 10th with
                    // BEFORE3DAY gives an alarm on the 7th.
                    alarmCalendar.set(year, month, dayOfMonth);
                    // With no offset ever chosen, the alarm stays on the deadline day and the user
                    // is asked to pick a type.
                    if (alarmType != null) {
                        if (alarmType.equals(AlarmType.BEFORE1DAY))
                            alarmCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        else if (alarmType.equals(AlarmType.BEFORE3DAY))
                            alarmCalendar.add(Calendar.DAY_OF_MONTH, -3);
                        else if (alarmType.equals(AlarmType.BEFORE7DAY))
                            alarmCalendar.add(Calendar.DAY_OF_MONTH, -7);
                    } else {
                        Toast.makeText(getContext(), "알림 타입을 선택하여 주십시오.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(getContext(), dateSetListener, year, month, day);
        dialog.show();
    }

    /**
     * Formats a date for display with dots and a 1-based, zero-padded month and day. For example,
     * MONTH 0 and day 5 give year followed by ".01.05".
     */
    public String getDateString(Calendar calendar) {
        return String.valueOf(calendar.get(Calendar.YEAR)) + "." +
                String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "." +
                String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A new formatter is built for each call with the Korean locale, so the "a" pattern letter
     * prints the Korean AM/PM marker. For example, 14:05 with the pattern used here prints that
     * marker followed by "2시 05분".
     */
    public String getTimeString(Calendar calendar, String format) {
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.KOREA);
        String dateStr = sdf.format(date);
        return dateStr;
    }
}
