/*
 * Hosts a two-tab screen that swaps a child fragment in one container between a schedule view and
 * a timetable view. The int stored under SELECT_KEY picks both the initial tab and the kind of
 * timetable. An optional one-time item id is passed on to the schedule. Each tab click builds a
 * fresh child fragment, replaces the container contents through the child fragment manager, and
 * swaps the two indicator backgrounds. onCreateView also sends a screen-view hit to the
 * application's tracker before wiring the tabs.
 */
package app.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.schedule.ScheduleFragment;

import app.timetable2.TimeTableNeisFragment;
import app.timetable2.TimetableFragment;

import start.FoodTime.GlobalApplication;

public class TimeSelectFragment extends Fragment {

    public static final String SELECT_KEY = "timeselect";

    /**
     * SELECT_TIMETABLE and SELECT_TIMETABLE_NEIS both open the timetable tab and differ only in
     * which timetable fragment is built, while SELECT_SCHEDULE opens the schedule tab.
     */
    public static final int SELECT_TIMETABLE = 0;
    public static final int SELECT_SCHEDULE = 1;
    public static final int SELECT_TIMETABLE_NEIS = 2;

    private ScheduleFragment scheduleFragment = null;
    private TimetableFragment timetableFragment = null;
    private TimeTableNeisFragment neisTimetableFragment = null;

    private TextView timetableTab = null;
    private TextView scheduleTab = null;

    private View timetableIndicator = null;
    private View scheduleIndicator = null;

    /**
     * This is set only from the arguments. Without arguments it keeps 0, so a timetable tab click
     * then builds TimetableFragment.
     */
    private int selectType;

    public static TimeSelectFragment newInstance(int selectType) {
        TimeSelectFragment f = new TimeSelectFragment();
        Bundle buldle = new Bundle();
        buldle.putInt(SELECT_KEY, selectType);
        f.setArguments(buldle);
        return f;
    }
    /**
     * The "selectid" value is stored under its own key next to SELECT_KEY; showScheduleFragment
     * reads it.
     */
    public static TimeSelectFragment newInstance(int selectType, int selectId) {
        TimeSelectFragment f = new TimeSelectFragment();
        Bundle buldle = new Bundle();
        buldle.putInt(SELECT_KEY, selectType);
        buldle.putInt("selectid", selectId);
        f.setArguments(buldle);
        return f;
    }

    private void showScheduleFragment() {
        // A "selectid" opens the schedule on that item's week, once.
        int selectId = getArguments() != null ? getArguments().getInt("selectid", -1) : -1;
        // For example, newInstance(SELECT_SCHEDULE, 42) gives 42 here and
        // ScheduleFragment.newInstance(42). After the removal below, the next schedule click reads
        // the default -1 and builds the plain fragment. Ids below 0 are treated as absent.
        scheduleFragment = selectId > -1 ? ScheduleFragment.newInstance(selectId) : ScheduleFragment.newInstance();
        if (selectId > -1) getArguments().remove("selectid");
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_time, scheduleFragment).commit();
        scheduleIndicator.setBackgroundResource(DrawableIds.common_line_tab_p);
        timetableIndicator.setBackgroundResource(DrawableIds.common_line_tab_n);
    }

    private void showTimetableFragment() {
        // Only SELECT_TIMETABLE gets TimetableFragment. SELECT_TIMETABLE_NEIS and any other
        // non-schedule value fall through to TimeTableNeisFragment.
        if(selectType == SELECT_TIMETABLE) {
            timetableFragment = TimetableFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_time, timetableFragment).commit();
        } else {
            neisTimetableFragment = TimeTableNeisFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_time, neisTimetableFragment).commit();
        }
        // The shown tab's indicator gets common_line_tab_p and the other gets common_line_tab_n,
        // mirroring showScheduleFragment.
        timetableIndicator.setBackgroundResource(DrawableIds.common_line_tab_p);
        scheduleIndicator.setBackgroundResource(DrawableIds.common_line_tab_n);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_time, container, false);

        // Report this screen to the analytics tracker
        String screenName = this.getClass().getName();
        Tracker tracker = ((GlobalApplication)getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());

        timetableTab = (TextView) root.findViewById(ViewIds.tv_fragment_time_select_timetable);
        timetableTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimetableFragment();
            }
        });

        scheduleTab = (TextView) root.findViewById(ViewIds.tv_fragment_time_select_schedule);
        scheduleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScheduleFragment();
            }
        });

        // Both indicators must be looked up before the initial show call below, because each show
        // method sets their backgrounds.
        scheduleIndicator = root.findViewById(ViewIds.view_fragment_time_select_schedule);
        timetableIndicator = root.findViewById(ViewIds.view_fragment_time_select_timetable);

        if(getArguments() != null) {
            // getInt returns 0 when the key is missing, which selects the plain timetable.
            selectType = getArguments().getInt(SELECT_KEY);

            if (selectType == SELECT_SCHEDULE) {
                showScheduleFragment();
            } else {
                showTimetableFragment();
            }
        }

        return root;
    }
}
