/*
 * Draws one week of the timetable as a grid of period rows and day columns, taking its data from
 * the TimeTableNeisFragment given to setTimeTable and the page index read in onCreate.
 * renderTimetable builds the header and rows and inserts a separate lunch view at a stored row
 * position, or shows the empty layout when codes or data are missing or drawing fails. The lunch
 * view's up and down buttons move it between rows, save the position in MemberInfo and send it to
 * the server; onResume re-reads the saved position so pages stay in step. The remaining buttons
 * switch the drawer or open a timetable setup activity.
 */
package app.timetable2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api2.ServerApi;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.storage.SubjectDatabase;

import app.util.AppUtils;

import http.ResponseCallback;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.time.NoTimeTableActivity;
import start.FoodTime.activity.time.timetable.CreateTimeTableActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class TimeTableWeekFragment extends Fragment implements View.OnClickListener {

    /**
     * Page index from the arguments; selects the week in the parent's data.
     */
    private int weekOffset;
    /**
     * Number of day columns, not counting the period-number column.
     */
    private int columnCount;
    /**
     * Largest number of periods on any day; it is never reset and starts at 0 in each new
     * instance.
     */
    private int rowCount;
    /**
     * Index in subjectLayout where lunchView sits, from 0 (above all periods) to rowCount (below
     * them); it equals the number of period rows above lunch.
     */
    private int lunchPosition;

    private LinearLayout neisLayout;
    private LinearLayout noneLayout;

    private LinearLayout weekHeaderLayout;
    private LinearLayout subjectLayout;
    /**
     * One lunch view per page, moved within subjectLayout rather than recreated.
     */
    private View lunchView;

    private TreeMap<String, TreeMap<String, String>> timetable = new TreeMap<>();
    /**
     * Must be set through setTimeTable before the view is created; without it renderTimetable
     * throws and the empty layout is shown.
     */
    private TimeTableNeisFragment parentFragment;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflator.inflate(LayoutIds.fragment_timetable_neis_week, container, false);

        noneLayout = rootView.findViewById(ViewIds.ll_timetable_neis_none);
        rootView.findViewById(ViewIds.ll_timetable_neis_none_add).setOnClickListener(this);
        neisLayout = rootView.findViewById(ViewIds.ll_timetable_neis);

        weekHeaderLayout = rootView.findViewById(ViewIds.ll_timetable_week);
        subjectLayout = rootView.findViewById(ViewIds.ll_timetable_subject);

        // Inflated without attaching, so renderTimetable can insert it at lunchPosition.
        lunchView = inflator.inflate(LayoutIds.view_timetable_lunch, container,false);
        lunchView.findViewById(ViewIds.tv_timetable_lunch).setOnClickListener(this);
        lunchView.findViewById(ViewIds.tv_timetable_lunch_up).setOnClickListener(this);
        lunchView.findViewById(ViewIds.tv_timetable_lunch_down).setOnClickListener(this);

        // Not capped yet; renderTimetable limits it to rowCount.
        lunchPosition = MemberInfo.getLunchTime(getContext());

        renderTimetable();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The view is removed at its old index first, before lunchPosition is replaced by the
            // saved value, which another page's buttons may have changed; any exception is
            // ignored.
            subjectLayout.removeViewAt(lunchPosition);

            lunchPosition = Math.min(MemberInfo.getLunchTime(getContext()), rowCount);

            subjectLayout.addView(lunchView, lunchPosition);

        } catch (Exception e) {

        }
    }
        private void renderTimetable() {
            try {
                // NEIS setting
                if (TextUtils.isEmpty(MemberInfo.getNeisScCode(getContext())) || TextUtils.isEmpty(MemberInfo.getNeisSchulCode(getContext()))) {
                    // Without both school codes the page only shows the empty layout with its add
                    // button.
                    noneLayout.setVisibility(View.VISIBLE);
                    neisLayout.setVisibility(View.GONE);

                    return;
                }

                // A null result (an index past the loaded weeks) or a week with no days also shows
                // the empty layout.
                timetable = parentFragment.getTimeTableData(weekOffset);
                if (timetable == null || timetable.size() == 0) {
                    noneLayout.setVisibility(View.VISIBLE);
                    neisLayout.setVisibility(View.GONE);

                    return;
                }

                // One column per day key: Monday to Friday whenever a week has data, plus Saturday
                // or Sunday when they had rows.
                columnCount = timetable.size();

                Set<String> keys = timetable.keySet();

                String[] keysArr = new String[keys.size()];
                keys.toArray(keysArr);

                // E.g. days with 6, 7 and 5 periods give rowCount 7.
                for(int i = 0; i < keysArr.length; ++i) {
                    String key = keysArr[i];
                    rowCount = Math.max(rowCount, timetable.get(key).size());
                }

                weekHeaderLayout.removeAllViews();
                subjectLayout.removeAllViews();

                // Labels are assigned by column position, so the sixth column is always labelled
                // SAT.
                String[] week = new String[] { "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN" };

                for (int i = 0; i < columnCount + 1; i++) {
                    LinearLayout.LayoutParams layoutParams;

                    TextView tv = new TextView(getContext());

                    // Column 0 is the 40dp period-number column with no header text; the other
                    // columns share the remaining width by equal weight.
                    if (i == 0) {
                        layoutParams = new LinearLayout.LayoutParams(AppUtils.dipToPixel(getContext(), 40), ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

                        tv.setText(week[i - 1]);
                        tv.setTextSize(12);
                        tv.setGravity(Gravity.CENTER);
                    }
                    tv.setLayoutParams(layoutParams);
                    weekHeaderLayout.addView(tv);
                }

                for (int i = 0; i < rowCount; i++) {
                    // 행
                    LinearLayout row = new LinearLayout(getContext());
                    row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    row.setOrientation(LinearLayout.HORIZONTAL);

                    for(int j = 0; j < columnCount + 1; ++j) {
                        LinearLayout.LayoutParams layoutParams;

                        TextView tv = new TextView(getContext());

                        if (j == 0) {
                            // 교시
                            layoutParams = new LinearLayout.LayoutParams(AppUtils.dipToPixel(getContext(), 40), ViewGroup.LayoutParams.MATCH_PARENT);

                            // Row i shows period i + 1.
                            tv.setText(String.valueOf(i + 1));
                        } else {
                            // 과목
                            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

                            // Day keys are yyyyMMdd strings in a TreeMap, so column j holds the
                            // j-th date in order.
                            String[] keySet = new String[timetable.size()];

                            timetable.keySet().toArray(keySet);

                            TreeMap<String, String> data = timetable.get(keySet[j-1]);

                            // Looked up by period number as a string; a missing period gives null,
                            // which the check below treats as empty.
                            String subjectName = data.get(String.valueOf(i + 1));

                            // The literal text null is left blank as well.
                            if (!TextUtils.isEmpty(subjectName) && !Objects.equals(subjectName, "null")) {
                                tv.setText(subjectName);
                            }
                        }

                        // Text over 15 characters uses size 9 instead of 12.
                        if (tv.getText().length() > 15) {
                            tv.setTextSize(9);
                        } else {
                            tv.setTextSize(12);
                        }

                        tv.setGravity(Gravity.CENTER);
                        tv.setBackgroundColor(Color.WHITE);
                        tv.setPadding(2, 0, 2, 0);

                        layoutParams.setMargins(2,2,2,2);

                        tv.setLayoutParams(layoutParams);

                        // Cells over 40 characters are wrapped in a ScrollView that takes the
                        // weighted column width, so long text scrolls inside its cell.
                        if (tv.getText().length() > 40) {
                            ScrollView sv = new ScrollView(getContext());
                            sv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            LinearLayout border = new LinearLayout(getContext());
                            border.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            border.addView(tv);
                            sv.addView(border);
                            row.addView(sv);
                        } else {
                            row.addView(tv);
                        }
                    }
                    subjectLayout.addView(row);
                }

                // lunchPosition is capped at rowCount, since a larger index makes addView throw and
                // the catch would show the empty layout.
                lunchPosition = Math.min(lunchPosition, rowCount);
                subjectLayout.addView(lunchView, lunchPosition);
            } catch (Exception e) {
                // Any failure while drawing falls back to the empty layout.
                noneLayout.setVisibility(View.VISIBLE);
                neisLayout.setVisibility(View.GONE);

                Log.e("TimeTableNeis", "e = " + e.toString());
            }
        }

    /**
     * Stores the current date string and meal index under CarteDate in private mode; commit writes
     * synchronously, so both are saved before onClick switches the drawer.
     */
    private void saveCarteDate() {
        SharedPreferences prefs = getContext().getSharedPreferences("CarteDate", 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("CarteDate", AppUtils.getCurrentDateString());
        editor.putInt("CarteIndex", AppUtils.getCurrentMeal());
        editor.commit();
    }

    /**
     * The index becomes weekOffset in onCreate.
     */
    public static TimeTableWeekFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        TimeTableWeekFragment fragment = new TimeTableWeekFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String screenName = getClass().getName();
        Tracker tracker = ((GlobalApplication)getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());

        // Arguments are present because instances are created through newInstance.
        weekOffset = getArguments().getInt("index");
    }

    @Override
    public void onClick(View view) {
        // Saves the date and meal index first, then switches the drawer to the CARTE item.
        if (view.getId() == ViewIds.tv_timetable_lunch) {
            saveCarteDate();

            ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE);
        } else if (view.getId() == ViewIds.tv_timetable_lunch_up) {
            // The view is removed at its old index before the decrement and reinserted at the new
            // one; the position is saved locally before sendLunchTime reads it.
            if (lunchPosition > 0) {
                subjectLayout.removeViewAt(lunchPosition);

                --lunchPosition;

                MemberInfo.setLunchTime(getContext(), lunchPosition);

                subjectLayout.addView(lunchView, lunchPosition);

                sendLunchTime();
            }
        } else if (view.getId() == ViewIds.tv_timetable_lunch_down) {
            // Moving down stops at rowCount, the slot below the last period.
            if (lunchPosition < rowCount) {
                subjectLayout.removeViewAt(lunchPosition);

                ++lunchPosition;

                MemberInfo.setLunchTime(getContext(), lunchPosition);

                subjectLayout.addView(lunchView, lunchPosition);

                sendLunchTime();
            }
        } else if (view.getId() == ViewIds.ll_timetable_neis_none_add) {
            // Without stored subjects, auth type 2 opens CreateTimeTableActivity and any other
            // type NoTimeTableActivity; with stored subjects, the drawer switches to the TIMETABLE
            // item.
            SubjectDatabase subjectRepo = new SubjectDatabase(getContext());

            if (subjectRepo.getSubjectList() == null) {
                if (UserPrefs.getAuthType(getContext()) == 2) {
                    Intent intent = new Intent(getContext(), CreateTimeTableActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), NoTimeTableActivity.class);
                    startActivity(intent);
                }
            } else {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.TIMETABLE);
            }
        }
    }

    private void sendLunchTime() {
        // Sends the user index and the current lunchPosition; the local value was already saved,
        // so the view does not wait on this reply.
        ServerApi.setLunchTime(UserPrefs.getUserIdx(getContext()), lunchPosition, new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String response) {
                if (statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(response);

                        json.getInt("error");
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * TimeTableNeisFragment calls this right after newInstance, before the page is added to its
     * list.
     */
    public void setTimeTable(TimeTableNeisFragment fragment) {
        parentFragment = fragment;
    }

}
