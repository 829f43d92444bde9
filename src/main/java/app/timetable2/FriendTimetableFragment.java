/*
 * Shows a friend's class timetable fetched from the server as a grid of weekday columns split into
 * before-lunch and after-lunch halves, and lets the user copy it into their own local timetable.
 * onCreateView binds the views, writes the header and starts loadFriendTimetable. Its response
 * builds a TimetableSettings object and a full list of ClassSchedule slots, then drawTimetable
 * fills the grid. The settings and slot list are fields shared by loading, drawing and the apply
 * button, and timetableLoaded keeps apply from running before both exist. Layout proportions come
 * from integer resources read in onCreate.
 */
package app.timetable2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import app.util.LoadingDialog;

import app.api2.ServerApi;

import app.storage.SchoolDatabase;
import app.storage.SubjectDatabase;

import http.ResponseCallback;

import school2.ClassSchedule;
import school2.SchoolSetting;
import school2.ShareInfo;
import school2.TimetableSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.R;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class FriendTimetableFragment extends Fragment {

    private LinearLayout weekdayLayout = null;
    private LinearLayout subjectListLayout = null;
    private LinearLayout beforeLunchLayout = null;
    private LinearLayout beforeLunchSubjectLayout = null;
    private LinearLayout beforeLunchPeriodLayout = null;
    private LinearLayout afterLunchLayout = null;
    private LinearLayout afterLunchSubjectLayout = null;
    private LinearLayout afterLunchPeriodLayout = null;
    private TextView lunchTimeText = null;
    private int[] subjectColors = null;
    private int friendIdx;
    private int userIdx;
    private TextView schoolInfoText = null;
    private Button applyButton = null;
    private float weekdayHeightWeight = 0;
    private float periodWidthWeight = 0;
    private float lunchtimeHeightWeight = 0;
    private TimetableSettings timetableSetting = null;
    /**
     * After loading, slots are in weekday-major order at index (weekday - 1) * lastperiod +
     * (period - 1), so with 7 periods Tuesday period 3 is index 9; drawing walks the list in this
     * order.
     */
    private List subjects = new ArrayList<>();
    /**
     * Set only after a successful parse and draw; the apply button does nothing until then.
     */
    private boolean timetableLoaded = false;

    /**
     * Packs the friend's index and nickname into the arguments bundle, which onCreateView reads
     * back under the same ShareInfo keys.
     */
    public static FriendTimetableFragment newInstance(int ididx, String idname) {

        Bundle args = new Bundle();

        FriendTimetableFragment fragment = new FriendTimetableFragment();
        args.putInt(ShareInfo.IDX_KEY, ididx);
        args.putString(ShareInfo.NICKNAME_KEY, idname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the whole grid from timetableSetting and subjects, clearing old child views first
     * so a redraw doesn't stack rows.
     */
    private void drawTimetable() {
        int lastperiod = timetableSetting.getLastPeriod();
        int lunchperiod = timetableSetting.getLunchPeriod();

        int lastWeekday = timetableSetting.getLastWeekDay();

        lunchTimeText.setVisibility(View.VISIBLE);

        weekdayLayout.removeAllViews();
        beforeLunchPeriodLayout.removeAllViews();
        afterLunchPeriodLayout.removeAllViews();
        beforeLunchSubjectLayout.removeAllViews();
        afterLunchSubjectLayout.removeAllViews();

        String weekdays[] = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

        LinearLayout.LayoutParams params;

        //전체 시간표
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Heights use 4 weight units per period plus the lunch bar's weight; with 7 periods and
        // lunch after period 4 the halves get 16 and 12.
        params.weight = lastperiod * 4 + lunchtimeHeightWeight;
        subjectListLayout.setLayoutParams(params);

        //점심시간 전 시간표
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = lunchperiod * 4;
        beforeLunchLayout.setLayoutParams(params);

        //점심시간 후 시간표
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = (lastperiod - lunchperiod) * 4;
        afterLunchLayout.setLayoutParams(params);

        //점심시간 전 교시
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = periodWidthWeight;
        beforeLunchPeriodLayout.setLayoutParams(params);

        //점심시간 후 교시 (the before-lunch params object is reused)
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = periodWidthWeight;
        afterLunchPeriodLayout.setLayoutParams(params);

        //점심시간 전 과목
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Subject area width is 4 units per weekday, matching the 4-unit weekday header cells; the
        // period column beside it takes periodWidthWeight.
        params.weight = lastWeekday * 4;
        beforeLunchSubjectLayout.setLayoutParams(params);

        //점심시간 후 과목
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = lastWeekday * 4;
        afterLunchSubjectLayout.setLayoutParams(params);

        // Empty header cell as wide as the period column, so each weekday label sits above its own
        // column.
        View blankview = new View(getActivity());
        blankview.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, periodWidthWeight));
        weekdayLayout.addView(blankview);

        // Labels are taken in order from MON, one per column up to lastWeekday.
        for (int i = 0; i < lastWeekday; i++) {
            TextView weekdaytext = new TextView(getActivity());
            weekdaytext.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4));
            weekdaytext.setText(weekdays[i]);
            weekdaytext.setTextSize(12.0f);
            weekdaytext.setGravity(Gravity.CENTER);
            weekdayLayout.addView(weekdaytext);
        }

        String lunchtimeStarttimetxt = null;
        String lunchtimeEndtimetxt = null;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Period labels read the first lastperiod slots, which belong to the first weekday, and
        // use them only for the lunch time range.
        for (int i = 1, scheduleidx = 0; i <= lastperiod; i++) {

            ClassSchedule classSchedule = (ClassSchedule) subjects.get(scheduleidx);
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4);
            pparams.setMargins(2, 2, 2, 2);
            textView.setLayoutParams(pparams);
            textView.setText(i + "");
            textView.setTextSize(12.0f);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);

            // The lunch bar spans from the end of the lunch period to the start of the next one,
            // e.g. period 4 ending 12:10 and period 5 starting 13:00 give "점심시간 (12:10-13:00)"; it
            // is set only when a period follows lunch.
            if (i > lunchperiod) {
                if (i == lunchperiod + 1) {
                    lunchtimeEndtimetxt = classSchedule.getStartTime();
                    lunchTimeText.setText("점심시간 (" + lunchtimeStarttimetxt + "-" + lunchtimeEndtimetxt + ")");
                }
                afterLunchPeriodLayout.addView(textView);
            } else {
                if (i == lunchperiod) {
                    lunchtimeStarttimetxt = classSchedule.getEndTime();
                }
                beforeLunchPeriodLayout.addView(textView);
            }

            scheduleidx++;
        }

        // scheduleidx runs across all days, following the weekday-major order of subjects; a new
        // column starts at period 1 in the before-lunch half and at lunchperiod + 1 in the
        // after-lunch half.
        for (int i = 0, scheduleidx = 0; i < lastWeekday; i++) {

            LinearLayout dayLayout = null;

            for (int j = 1; j <= lastperiod; j++) {
                if (j == 1) {
                    dayLayout = new LinearLayout(getActivity());
                    dayLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4));
                    dayLayout.setOrientation(LinearLayout.VERTICAL);
                    beforeLunchSubjectLayout.addView(dayLayout);
                } else if (j == lunchperiod + 1) {
                    dayLayout = new LinearLayout(getActivity());
                    dayLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4));
                    dayLayout.setOrientation(LinearLayout.VERTICAL);
                    afterLunchSubjectLayout.addView(dayLayout);
                }

                TextView subjectview = new TextView(getActivity());

                LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4);
                sparams.setMargins(2, 2, 2, 2);
                subjectview.setLayoutParams(sparams);
                subjectview.setTextSize(12.0f);
                subjectview.setGravity(Gravity.CENTER);

                if (subjects != null) {
                    ClassSchedule classSchedule = ((ClassSchedule) subjects.get(scheduleidx));
                    if (classSchedule != null) {
                        String subjectname = classSchedule.getName();
                        if (subjectname != null) {
                            subjectview.setText(subjectname);
                        }

                        int subjectcolor = classSchedule.getColor();
                        // Color 0 means an uncolored white cell with default text; other values
                        // are 1-based into subjectColors, e.g. 3 uses subjectColors[2] with white
                        // text.
                        if (subjectcolor == 0) {
                            subjectview.setBackgroundColor(Color.WHITE);
                        } else {
                            subjectview.setBackgroundColor(subjectColors[subjectcolor - 1]);
                            subjectview.setTextColor(Color.WHITE);
                        }

                    } else {
                        subjectview.setBackgroundColor(Color.WHITE);
                    }
                    scheduleidx++;
                }
                dayLayout.addView(subjectview);
            }
        }
    }


    /**
     * Fetches the friend's timetable and, on status 200, rebuilds settings and slots from the
     * JSON; other statuses and JSON errors only dismiss the loading dialog and leave the grid
     * empty.
     */
    private void loadFriendTimetable(int friendidx) {
        LoadingDialog.show(getContext());

        ServerApi.getFriendTimeTable(friendidx, new ResponseCallback() {
            @Override
            public void onResponse(int status, String data) {
                LoadingDialog.dismiss();
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        // Only the first element of "setting" is used.
                        JSONObject subjectSettings = jsonObject.getJSONArray("setting").getJSONObject(0);

                        timetableSetting = new TimetableSettings();
                        timetableSetting.setLastPeriod(subjectSettings.getInt("lastperiod"));
                        timetableSetting.setLastWeekDay(subjectSettings.getInt("lastweekday"));
                        timetableSetting.setLunchPeriod(subjectSettings.getInt("lunchperiod"));
                        timetableSetting.setLunchtime(subjectSettings.getInt("lunchtime"));
                        timetableSetting.setStartTimeHour(subjectSettings.getInt("startTimeHour"));
                        timetableSetting.setStartTimeminute(subjectSettings.getInt("startTimeMinute"));
                        timetableSetting.setClassTime(subjectSettings.getInt("classTime"));
                        timetableSetting.setBreakTime(subjectSettings.getInt("breakTime"));
                        // The copied settings get a share flag of 0.
                        timetableSetting.setShare(0);

                        // Builds a blank slot for every weekday and period with times counted from
                        // the start time: each class adds classTime minutes, then lunchtime after
                        // the lunch period or breakTime otherwise. E.g. start 08:40, 45-minute
                        // classes, 10-minute breaks: period 1 is 08:40-09:25, period 2 is
                        // 09:35-10:20.
                        for (int i = 1; i <= getSetting().getLastWeekDay(); i++) {
                            Calendar timer = Calendar.getInstance();
                            timer.set(Calendar.HOUR_OF_DAY, getSetting().getStartTimeHour());
                            timer.set(Calendar.MINUTE, getSetting().getStartTimeminute());
                            for (int j = 1; j <= getSetting().getLastPeriod(); j++) {
                                String stime = formatTimeOf(timer);

                                timer.add(Calendar.MINUTE, getSetting().getClassTime());
                                String etime = formatTimeOf(timer);

                                ClassSchedule classSchedule = new ClassSchedule();
                                classSchedule.setStartTime(stime);
                                classSchedule.setEndTime(etime);
                                classSchedule.setPeriod(j);
                                classSchedule.setWeekDay(i);
                                classSchedule.setColor(0);
                                getSubjects().add(classSchedule);

                                if (j == getSetting().getLunchPeriod()) {
                                    timer.add(Calendar.MINUTE, getSetting().getLunchtime());
                                } else {
                                    timer.add(Calendar.MINUTE, getSetting().getBreakTime());
                                }
                            }
                        }

                        // Flattens the server's per-day subject lists into slots keyed by "wDAY"
                        // and "ctime".
                        List<ClassSchedule> subjectsList = new ArrayList<>();
                        JSONArray subjectJsonArray = jsonObject.getJSONArray("subjects");
                        for (int i = 0; i < subjectJsonArray.length(); i++) {
                            JSONObject object = subjectJsonArray.getJSONObject(i);
                            int dayidx = object.getInt("wDAY");
                            JSONArray classSubjects = object.getJSONArray("subject");

                            for (int j = 0; j < classSubjects.length(); j++) {
                                JSONObject subjectinfo = classSubjects.getJSONObject(j);
                                ClassSchedule classSchedule = new ClassSchedule();
                                classSchedule.setWeekDay(dayidx);
                                classSchedule.setStartTime(subjectinfo.getString("stime"));
                                classSchedule.setEndTime(subjectinfo.getString("etime"));
                                classSchedule.setPeriod(subjectinfo.getInt("ctime"));
                                classSchedule.setName(subjectinfo.getString("sub"));
                                classSchedule.setColor(subjectinfo.getInt("color"));
                                subjectsList.add(classSchedule);
                            }
                        }

                        // Replaces each generated slot with a server slot of equal weekday and
                        // period; if several match, the last in subjectsList wins, and unmatched
                        // slots keep their computed times and no name.
                        for (int i = 0; i < getSubjects().size(); i++) {
                            for (int j = 0; j < subjectsList.size(); j++) {
                                if (((ClassSchedule) getSubjects().get(i)).getWeekDay() == ((ClassSchedule) subjectsList.get(j)).getWeekDay()) {
                                    if (((ClassSchedule) getSubjects().get(i)).getPeriod() == ((ClassSchedule) subjectsList.get(j)).getPeriod()) {
                                        getSubjects().set(i, subjectsList.get(j));
                                    }
                                }
                            }
                        }

                        redraw();
                        timetableLoaded = true;

                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * Formats the hour and minute as zero-padded HH:mm, e.g. 9:05 becomes "09:05".
     */
    private String formatTimeOf(Calendar timer) {
        return String.format(String.format("%02d", timer.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", timer.get(Calendar.MINUTE)));
    }

    private void redraw() {
        drawTimetable();
    }

    private TimetableSettings getSetting() {
        return this.timetableSetting;
    }

    private List getSubjects() {
        return this.subjects;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Palette and layout weights are read here, before onCreateView starts the load whose
        // callback draws with them.
        subjectColors = getContext().getResources().getIntArray(R.array.subjectcolors);
        weekdayHeightWeight = getResources().getInteger(R.integer.timetable_weekday_height_weight);
        periodWidthWeight = getResources().getInteger(R.integer.timetable_period_width_weight);
        lunchtimeHeightWeight = getResources().getInteger(R.integer.timetable_lunchtime_height_weight);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_friend_timetabledetail, container, false);

        // Kept for the share-count report sent when the timetable is applied.
        this.userIdx = UserPrefs.getUserIdx(getContext());

        //Schoolsetting 가져옴
        SchoolDatabase schoolDatabase = new SchoolDatabase(getContext());
        SchoolSetting schoolSetting = schoolDatabase.getSchoolSetting();

        String idname = null;
        int ididx = 0;

        // Without arguments the friend index stays 0 and the nickname null.
        if (getArguments() != null) {
            ididx = getArguments().getInt(ShareInfo.IDX_KEY);
            this.friendIdx = ididx;
            idname = getArguments().getString(ShareInfo.NICKNAME_KEY);
        }

        weekdayLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_weekday);
        beforeLunchLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_beforelunch);
        afterLunchLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_afterlunch);
        afterLunchPeriodLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_afterlunch_period);
        beforeLunchPeriodLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_beforelunch_period);
        subjectListLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_subject_list);
        beforeLunchSubjectLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_beforelunch_subject);
        afterLunchSubjectLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_friend_timetabledetail_afterlunch_subject);
        lunchTimeText = (TextView) v.findViewById(R.id.tv_fragment_friend_timetabledetail_lunchtime);
        schoolInfoText = (TextView) v.findViewById(R.id.tv_fragment_friend_timetabledetail_schoolinfo);
        String schoolname = schoolSetting.getName();
        int schoolgrade = MemberInfo.getGrade(getContext());
        String schoolhalfgrade = MemberInfo.getHalf(getContext());

        // Header combines the school name, the grade and half from MemberInfo, and the friend's
        // nickname passed through AppUtils.replaceString.
        schoolInfoText.setText(schoolname + " " + schoolgrade + "학년 " + schoolhalfgrade + "반 " + AppUtils.replaceString(idname) + " 시간표");

        applyButton = (Button) v.findViewById(R.id.btn_fragment_friend_timetabledetail_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until the friend timetable has loaded, so an empty slot list never
                // overwrites the local one.
                if (!timetableLoaded) {
                    return;
                }
                // Overwrites the local timetable: all subjects and the setting are deleted, then
                // the friend's setting and full slot list are stored.
                final SubjectDatabase database = new SubjectDatabase(getContext());
                database.deleteAllSubject();
                database.deleteSubjectSetting();

                database.setSubjectSetting(getSetting());
                database.addSubjectList(getSubjects());

                Toast.makeText(getContext(), "친구 시간표를 적용했습니다.", Toast.LENGTH_SHORT).show();

                // Reports the share with an empty callback, so its outcome is ignored and the
                // activity finishes without waiting.
                ServerApi.addShareCount(getUserIdx(), getFriendIdx(), new ResponseCallback() {
                    @Override
                    public void onResponse(int status, String data) {
                    }
                });
                getActivity().finish();
            }
        });

        // Started last, after every view is bound, because the response handler draws into them.
        loadFriendTimetable(ididx);

        return v;
    }

    private int getFriendIdx() {
        return this.friendIdx;
    }

    private int getUserIdx() {
        return this.userIdx;
    }
}
