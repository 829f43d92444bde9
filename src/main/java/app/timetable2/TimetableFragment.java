/*
 * Draws the user's weekly timetable from the local SubjectDatabase, and lets the user create a
 * timetable, add or edit subjects and share them with the server. onCreate loads the store, color
 * palette and layout weights, and onCreateView binds views and click handlers. Each onResume calls
 * renderTimetable, which rebuilds the weekday header, period labels and subject grid from the
 * stored settings and subject list. Sharing chains asynchronous requests: uploadSubjectSetting
 * saves the settings, then shareSubjectSetting deletes the semester's subjects on the server and
 * re-adds each named local subject, with a loading dialog shown throughout.
 */
package app.timetable2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.ServerApi;
import app.resource.ArrayRes;
import app.resource.LayoutIds;
import app.resource.TimetableWeightIds;
import app.resource.ViewIds;
import app.storage.SubjectDatabase;
import app.util.AppUtils;
import app.util.LoadingDialog;

import http.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import school2.ClassSchedule;
import school2.TimetableSettings;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.time.NoTimeTableActivity;
import start.FoodTime.activity.time.timetable.AddSubjectActivity;
import start.FoodTime.activity.time.timetable.CreateSettingTimeTableActivity;
import start.FoodTime.activity.time.timetable.CreateTimeTableActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class TimetableFragment extends Fragment {


    private SubjectDatabase subjectStore = null;
    private LinearLayout weekdayLayout = null;
    private LinearLayout beforeLunchLayout = null;
    private LinearLayout lunchLayout = null;
    private LinearLayout beforeLunchSubjectLayout = null;
    private LinearLayout beforeLunchPeriodLayout = null;
    private LinearLayout afterLunchLayout = null;
    private LinearLayout afterLunchSubjectLayout = null;
    private LinearLayout afterLunchPeriodLayout = null;
    /**
     * Read from integer resources in onCreate; periodWidthWeight and lunchHeightWeight are
     * measured against the weight of 4 that every period row and day column gets in
     * renderTimetable.
     */
    private float weekdayHeightWeight = 0;
    private float periodWidthWeight = 0;
    private float lunchHeightWeight = 0;
    private int userIdx = 0;

    private TextView nameText = null;
    private ImageView createButton = null;
    private ImageView addSubjectButton = null;
    /**
     * Palette loaded from a resources array; a subject color value n above zero selects entry n-1.
     */
    private int[] subjectColors = null;
    private TextView lunchTimeText = null;
    private TextView shareText = null;

    public static TimetableFragment newInstance() {

        Bundle args = new Bundle ();

        TimetableFragment fragment = new TimetableFragment ();
        fragment.setArguments (args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (LayoutIds.fragment_timetable, container, false);

        // userIdx is read once here and later used by shareSubjectSetting, while
        // uploadSubjectSetting reads the id again from UserPrefs.
        userIdx = UserPrefs.getUserIdx (getContext ());

        nameText = (TextView) view.findViewById (ViewIds.tv_fragment_timetable_name);
        // Logged-in users see their nickname in the title and logged-out users see a fixed sample
        // title; a logged-in user with no nickname keeps the layout's default text.
        if(UserPrefs.isLoginState (getContext ())){
            String nickName = MemberInfo.getNickName (getContext ());
            if(nickName != null){
                nameText.setText (AppUtils.replaceString (nickName) + " 시간표");
            }
        }else{
            nameText.setText ("김급식의 시간표");
        }


        createButton = (ImageView) view.findViewById (ViewIds.img_fragment_timetable_createtimetable);
        createButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // Auth type 2 always opens CreateTimeTableActivity; for other users the screen
                // chosen depends on whether timetable settings are already stored.
                TimetableSettings timetableSettings = subjectStore.getSubjectSetting ();
                if(timetableSettings != null){
                    if(UserPrefs.getAuthType (getContext ()) == 2){
                        Intent intent = new Intent (getContext (), CreateTimeTableActivity.class);
                        startActivity (intent);
                    }else{
                        Intent intent = new Intent (getContext (), CreateSettingTimeTableActivity.class);
                        startActivity (intent);
                    }
                }else{

                    if(UserPrefs.getAuthType (getContext ()) == 2){
                        Intent intent = new Intent (getContext (), CreateTimeTableActivity.class);
                        startActivity (intent);
                    }else{
                        Intent intent = new Intent (getContext (), NoTimeTableActivity.class);
                        startActivity (intent);
                    }

                }

            }
        });

        addSubjectButton  = (ImageView) view.findViewById (ViewIds.img_fragment_timetable_addclass);
        addSubjectButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getContext (), AddSubjectActivity.class);
                // Type 0 opens the subject screen with no day or period, unlike
                // SubjectClickListener, which sends type 1 together with both.
                intent.putExtra("type", 0);
                startActivity (intent);
            }
        });

        weekdayLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_weekday);
        lunchLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_beforelunch);
        afterLunchLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_afterlunch);
        afterLunchPeriodLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_afterlunch_period);
        beforeLunchPeriodLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_beforelunch_period);
        beforeLunchLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_subject_list);
        beforeLunchSubjectLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_beforelunch_subject);
        afterLunchSubjectLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_timetable_afterlunch_subject);
        lunchTimeText = (TextView) view.findViewById (ViewIds.tv_fragment_timetable_lunchtime);

        shareText = (TextView) view.findViewById (ViewIds.tv_fragment_timetable_share);


        // Share is hidden for auth type 2 and for logged-out users; renderTimetable also hides it
        // when no settings exist.
        if(UserPrefs.getAuthType (getContext ()) == 2 || !UserPrefs.isLoginState (getContext ())){
            shareText.setVisibility (View.INVISIBLE);
        }
        shareText.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                LoadingDialog.show (getContext ());
                // The share flag is set to 1 and saved locally as soon as the upload is started,
                // before the server answers.
                TimetableSettings timetableSettings = subjectStore.getSubjectSetting ();
                timetableSettings.setShare (1);
                uploadSubjectSetting (timetableSettings);
                subjectStore.setSubjectSetting (timetableSettings);
            }
        });

        return view;
    }

    /**
     * Posts the settings for the current user; only status 200 with error 0 continues to
     * shareSubjectSetting, and any other status or error code dismisses the loading dialog.
     */
    private void uploadSubjectSetting(final TimetableSettings settings) {

        int id = UserPrefs.getUserIdx (getContext ());
        ServerApi.setSubjectSetting (id, settings, new ResponseCallback () {
            @Override
            public void onResponse(int statusCode, String body) {

                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject (body);
                        int error = jsonObject.getInt ("error");
                        if (error == 0) {
                            shareSubjectSetting (settings);
                        } else {
                            LoadingDialog.dismiss ();
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    LoadingDialog.dismiss ();
                }
            }
        });
    }

    /**
     * Replaces the server's subjects for the settings' year and semester: the delete must succeed
     * with status 200 and error 0 before any subject is added.
     */
    private void shareSubjectSetting(final TimetableSettings settings) {

        ServerApi.deleteSubject (userIdx, settings.getSemesterYear (), settings.getSemester (), new ResponseCallback () {
            @Override
            public void onResponse(int statusCode, String body) {

                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject (body);
                        int error = jsonObject.getInt ("error");
                        if (error == 0) {
                            List<ClassSchedule> subjectList = subjectStore.getSubjectList ();

                            for (int i = 0; i < subjectList.size (); i++) {
                                ClassSchedule classSchedule = subjectList.get (i);
                                // Only subjects with a non-empty name are uploaded, so blank grid
                                // cells are not sent; each upload is a separate request whose
                                // answer is parsed but not acted on.
                                if(!TextUtils.isEmpty (classSchedule.getName ()) && classSchedule.getName () != null) {
                                    ServerApi.addSubject (userIdx, settings.getSemesterYear (), settings.getSemester (), classSchedule, new ResponseCallback () {
                                        @Override
                                        public void onResponse(int statusCode, String body) {
                                            if (statusCode == 200) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject (body);
                                                    jsonObject.getInt ("error");
                                                } catch (JSONException e) {
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            // The dialog is dismissed and the toast shown once the add requests
                            // have been issued, not after they answer; getContext is checked
                            // because the fragment may already be detached by then.
                            LoadingDialog.dismiss ();

                            if (getContext () != null) {
                                Toast.makeText (getContext (), "공유하였습니다.", Toast.LENGTH_SHORT).show ();
                            }

                        } else {
                            LoadingDialog.dismiss ();
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    LoadingDialog.dismiss ();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        String screenName = this.getClass ().getName ();
        // Reports a screen view for this class through the application's tracker.
        Tracker tracker = ((GlobalApplication) getActivity ().getApplication ()).getTracker ();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());

        subjectStore = new SubjectDatabase (getContext ());
        // Store, palette and weights are loaded once here, before onCreateView, because the click
        // handlers and renderTimetable use them.
        subjectColors = getContext ().getResources ().getIntArray (ArrayRes.subjectcolors);

        weekdayHeightWeight = getResources ().getInteger (TimetableWeightIds.timetable_weekday_height_weight);
        periodWidthWeight = getResources ().getInteger (TimetableWeightIds.timetable_period_width_weight);
        lunchHeightWeight = getResources ().getInteger (TimetableWeightIds.timetable_lunchtime_height_weight);
    }

    @Override
    public void onResume() {
        super.onResume ();

        // Rebuilding on every resume shows changes made in the create or subject screens when the
        // user comes back.
        renderTimetable ();

    }

    /**
     * Rebuilds the grid from scratch; the removeAllViews calls keep a second render from appending
     * a duplicate set of headers, labels and cells.
     */
    private void renderTimetable() {

        //기존에 삭제 될 시간표 레이아웃을 지웁니다.
        weekdayLayout.removeAllViews ();
        beforeLunchPeriodLayout.removeAllViews ();
        afterLunchPeriodLayout.removeAllViews ();
        beforeLunchSubjectLayout.removeAllViews ();
        afterLunchSubjectLayout.removeAllViews ();

        // A new SubjectDatabase is opened on every render, and it also replaces the field used by
        // the click handlers.
        subjectStore = new SubjectDatabase (getContext ());
        TimetableSettings timetableSettings = subjectStore.getSubjectSetting ();

        // Without settings nothing is drawn, and the lunch text, add button and share text are
        // hidden.
        if(timetableSettings == null){
            lunchTimeText.setVisibility (View.INVISIBLE);
            addSubjectButton.setVisibility (View.GONE);
            shareText.setVisibility (View.INVISIBLE);
        }else{
            //시간표 세팅에 대한 정보를 읽어옵니다.
            int periodCount = timetableSettings.getLastPeriod ();
            int lunchCount = timetableSettings.getLunchPeriod ();
            int dayCount = timetableSettings.getLastWeekDay ();

            lunchTimeText.setVisibility (View.VISIBLE);

            addSubjectButton.setVisibility (View.VISIBLE);

            //7개 요일 이름 배열입니다.
            String[] weekDay = new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

            //전체 과목 영역의 weight: 교시 수에 점심시간 줄의 비율을 더합니다.
            LinearLayout.LayoutParams paramsLunch = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // Each period row weighs 4; for example, 7 periods with lunch after period 4 give the
            // whole area 28 plus the lunch weight, the before-lunch part 16 and the after-lunch
            // part 12.
            paramsLunch.weight = (float) periodCount * 4 + lunchHeightWeight;
            beforeLunchLayout.setLayoutParams (paramsLunch);

            //점심 전 영역의 레이아웃입니다.
            LinearLayout.LayoutParams paramsSubjectLayout = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0);
            paramsSubjectLayout.weight = (float) lunchCount * 4;
            lunchLayout.setLayoutParams (paramsSubjectLayout);

            //이후에 나오는 레이아웃에 대해서 정의합니다.

            LinearLayout.LayoutParams afterLayout = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0);
            afterLayout.weight = (float) (periodCount - lunchCount) * 4;
            afterLunchLayout.setLayoutParams (afterLayout);

            //점심 전 교시 레이아웃에 대해서 정의합니다.

            LinearLayout.LayoutParams periodLayout = new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT);
            // The period label column beside both halves uses periodWidthWeight, the same width as
            // the blank header cell added before the day names.
            periodLayout.weight = periodWidthWeight;
            beforeLunchPeriodLayout.setLayoutParams (periodLayout);

            //점심 이후 교시 레이아웃에 대해서 정의합니다.

            LinearLayout.LayoutParams paramsPeriod2 = new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT);
            periodLayout.weight = periodWidthWeight;
            afterLunchPeriodLayout.setLayoutParams (periodLayout);

            //요일 수에 따른 과목 레이아웃을 정의합니다.


            LinearLayout.LayoutParams subjectlayout = new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each day column gets weight 4, so the subject area weighs dayCount*4 (for example,
            // 20 for five days), matching the weekday header cells.
            subjectlayout.weight = (float) dayCount * 4;
            beforeLunchSubjectLayout.setLayoutParams (subjectlayout);

            LinearLayout.LayoutParams subjectlayout2 = new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT);
            subjectlayout2.weight = (float) dayCount * 4;
            afterLunchSubjectLayout.setLayoutParams (subjectlayout2);

            //시간표의 가장 상단의 요일을 표시합니다.

            View view = new View (getActivity ());
            // This blank cell sits above the period label column so that each day name lines up
            // with its column.
            view.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT, periodWidthWeight));
            weekdayLayout.addView (view);

            // dayCount must not exceed 7, the number of names in weekDay.
            for (int i = 0; i < dayCount; i++) {


                TextView textView = new TextView (getActivity ());
                textView.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                textView.setText (weekDay[i]);
                textView.setTextSize (12);
                textView.setGravity (Gravity.CENTER);
                weekdayLayout.addView (textView);

            }


            //전체적인 교시를 보여줍니다.

            List<ClassSchedule> list = subjectStore.getSubjectList ();

            LayoutInflater inflater = (LayoutInflater) getContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE);

            String endTime = null;
            int index = 0;

            for (int i = 1; i <= periodCount; i++) {

                // Period labels and lunch times come from the first periodCount entries of the
                // subject list, which must hold at least that many; in the grid below, those
                // entries are the first day's cells.
                ClassSchedule classSchedulePeriod = list.get (index);

                TextView textView = new TextView (getActivity ());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0, 4);
                layoutParams.setMargins (2, 2, 2, 2);
                textView.setLayoutParams (layoutParams);
                textView.setText ("" + i);
                textView.setTextSize (12);
                textView.setTypeface (null, Typeface.BOLD);
                textView.setGravity (Gravity.CENTER);
                textView.setBackgroundColor (Color.WHITE);

                //점심시간 문구를 만드는 부분입니다.

                if (i > lunchCount) {
                    // The lunch label runs from the end time of period lunchCount to the start
                    // time of period lunchCount+1, so lunchCount 4 pairs entry 3's end with entry
                    // 4's start; if lunchCount is periodCount or more, no label text is set here.
                    if (i == lunchCount + 1) {
                        lunchTimeText.setText ("점심시간 (" + endTime + "-" + classSchedulePeriod.getStartTime () + ")");
                    }
                    afterLunchPeriodLayout.addView (textView);
                } else {

                    if (i == lunchCount) {
                        endTime = classSchedulePeriod.getEndTime ();
                    }
                    beforeLunchPeriodLayout.addView (textView);
                }

                index++;

            }

            //전체 시간표를 보여주는 부분입니다.
            index = 0;
            // The subject list is read day by day and then period by period, so index = day *
            // periodCount + (period - 1); with 7 periods, day 1 period 3 is entry 9.
            for (int i = 0; i < dayCount; i++) {

                LinearLayout layout = null;

                for (int k = 1; k <= periodCount; k++) {
                    // Each day gets two vertical columns, one started at period 1 in the
                    // before-lunch area and one started at period lunchCount+1 in the after-lunch
                    // area, so its cells line up with the period labels on each side.
                    if (k == 1) {
                        layout = new LinearLayout (getActivity ());
                        layout.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                        layout.setOrientation (LinearLayout.VERTICAL);

                        beforeLunchSubjectLayout.addView (layout);
                    } else if (k == lunchCount + 1) {

                        layout = new LinearLayout (getActivity ());
                        layout.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                        layout.setOrientation (LinearLayout.VERTICAL);

                        afterLunchSubjectLayout.addView (layout);

                    }

                    TextView textView = new TextView (getActivity ());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0, 4);
                    params.setMargins (2, 2, 2, 2);
                    textView.setLayoutParams (params);
                    textView.setTextSize (12);
                    textView.setGravity (Gravity.CENTER);

                    if (list != null) {

                        // A null entry leaves an empty cell with no click handler, while index
                        // still advances so that later cells keep their positions.
                        ClassSchedule classSchedule = list.get (index++);

                        if (classSchedule != null) {

                            String name = classSchedule.getName ();
                            if (name != null) {
                                textView.setText (name);
                            }

                            int color = classSchedule.getColor ();

                            // Color 0 means no color, giving a white background and default text;
                            // any other value n picks subjectColors[n-1] with white text, so 3
                            // uses the third palette entry.
                            if(color == 0){
                                textView.setBackgroundColor (Color.WHITE);
                            }else{
                                textView.setBackgroundColor (subjectColors[color - 1]);
                                textView.setTextColor (Color.WHITE);
                            }
                            textView.setOnClickListener (new SubjectClickListener ());
                            // The tag carries the schedule's string form, which
                            // SubjectClickListener splits on commas.
                            textView.setTag (classSchedule.toString ());
                        }
                    }
                    layout.addView (textView);

                }
            }
        }

    }

    /**
     * Opens the subject screen in edit mode for a tapped cell; the cell's tag must begin with two
     * comma-separated integers, read as day and ctime, or Integer.parseInt throws
     * NumberFormatException.
     */
    private class SubjectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag ();

            String[] str = tag.split (",");

            Intent intent = new Intent (getContext (), AddSubjectActivity.class);
            intent.putExtra ("type", 1);
            intent.putExtra ("day", Integer.parseInt(str[0].trim()));
            intent.putExtra ("ctime", Integer.parseInt (str[1].trim()));
            startActivity (intent);
        }
    }
}
