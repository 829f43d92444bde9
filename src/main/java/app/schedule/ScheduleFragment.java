/*
 * Hosts the schedule screen and swaps a week or month view into its child container. Each move
 * method replaces whatever child is there with a new fragment built for the given time. On first
 * creation the argument decides the starting view. When state is restored, the existing child
 * fragment is left in place.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import java.util.Calendar;

public class ScheduleFragment extends Fragment {

    public static ScheduleFragment newInstance() {
        Bundle args = new Bundle();
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String SELECT_ID_KEY = "selectid";

    /**
     * The int is stored under SELECT_ID_KEY, the key onCreateView reads, and is later passed
     * unchanged to WeekViewFragment.
     */
    public static ScheduleFragment newInstance(int selectYear){
        Bundle args = new Bundle();
        ScheduleFragment fragment = new ScheduleFragment();
        args.putInt(SELECT_ID_KEY, selectYear);
        fragment.setArguments(args);
        return fragment;
    }

    public void moveScheduleWeekView(long time){
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_schedule, WeekViewFragment.newInstance(time)).commit();
    }

    /**
     * now and t concatenate the calendar year with the zero-based month index, so equal strings
     * mean the passed time falls in the current month.
     */
    public void moveWeekView(long time){
        String now = "";
        Calendar c = Calendar.getInstance();
        now += c.get(Calendar.YEAR);
        now += c.get(Calendar.MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time);

        String t = "";
        t += c2.get(Calendar.YEAR);
        t += c2.get(Calendar.MONTH);

        // Same month as today: show the current week, else start at the first day of that month
        if(now.equals(t)){
            // The current instant replaces the passed time, so any day in this month opens on
            // today's week.
            time = c.getTimeInMillis();
        } else {
            // Only the day of month changes; the time of day from the passed time is kept.
            c2.set(Calendar.DATE, 1);
            time = c2.getTimeInMillis();
        }


        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_schedule, WeekViewFragment.newInstance(time)).commit();
    }

    public void moveMonthView(long time){
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_schedule, MonthFragment.newInstance(time)).commit();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_schedule, container, false);

        // A schedule id opens the week view on that item's day; otherwise the view starts on the
        // month view for the current time.
        int selectId = getArguments() != null ? getArguments().getInt(SELECT_ID_KEY, -1) : -1;
        // The savedInstanceState check keeps a restored child from being replaced. An absent key
        // yields -1, while 0 still counts as a selection.
        if (savedInstanceState == null && selectId > -1) {
            getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_schedule, WeekViewFragment.newInstance(selectId)).commit();
        } else if (savedInstanceState == null) {
            moveMonthView(System.currentTimeMillis());
        }
        return view;
    }
}
