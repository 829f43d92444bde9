/*
 * Adds a schedule item, or opens one by id, through three tabs: D-day, promise and homework. Each
 * show method gives only its own tab the pressed background and replaces the single container's
 * fragment. onCreate sends a screen view, wires the tab labels and reads the "type", "date" and
 * "id" extras. It then picks the first fragment: after recreation it keeps the restored fragment,
 * with a type it opens that tab for the given id, and otherwise it opens the promise tab.
 */
package start.FoodTime.activity.time.schecule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.resource.BaseToolbarActivity;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import start.FoodTime.GlobalApplication;
import start.FoodTime.object.Schedule;

public class AddScheduleActivity extends BaseToolbarActivity {
    private TextView ddayText = null, promiseText = null, homeworkText = null;
    private View ddayTab = null, promiseTab = null, homeworkTab = null;

    /**
     * Stays -1 unless the "date" extra is present. It is passed unchanged to every fragment this
     * screen creates.
     */
    private long selectedDate = -1;

    public static String TYPE_KEY = "select";

    /**
     * Tab clicks always pass -1 as id. Only the intent path in onCreate passes the "id" extra,
     * which also defaults to -1.
     */
    private void showDDayFragment(int id, long date) {
        ddayTab.setBackgroundResource(DrawableIds.common_line_tab_p);
        promiseTab.setBackgroundResource(DrawableIds.common_line_tab_n);
        homeworkTab.setBackgroundResource(DrawableIds.common_line_tab_n);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_addschedule, AddDDayFragment.newInstance(id, date)).commit();
    }

    private void showPromiseFragment(int id, long date) {
        ddayTab.setBackgroundResource(DrawableIds.common_line_tab_n);
        promiseTab.setBackgroundResource(DrawableIds.common_line_tab_p);
        homeworkTab.setBackgroundResource(DrawableIds.common_line_tab_n);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_addschedule, AddPromiseFragment.newInstance(id, date)).commit();
    }

    private void showHomeworkFragment(int id, long date) {
        ddayTab.setBackgroundResource(DrawableIds.common_line_tab_n);
        promiseTab.setBackgroundResource(DrawableIds.common_line_tab_n);
        homeworkTab.setBackgroundResource(DrawableIds.common_line_tab_p);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_addschedule, AddHomeworkFragment.newInstance(id, date)).commit();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_addschedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String screenCompositeName = getLocalClassName();
        Tracker tracker = ((GlobalApplication) getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenCompositeName));
        tracker.send(new ScreenViewBuilder().build());

        titleView.setText("일정추가");

        ddayText = (TextView) findViewById(ViewIds.tv_activity_addschedule_dday);
        ddayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads selectedDate when it is clicked, so the value set later in
                // onCreate is the one used.
                showDDayFragment(-1, selectedDate);
            }
        });
        promiseText = (TextView) findViewById(ViewIds.tv_activity_addschedule_promise);
        promiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromiseFragment(-1, selectedDate);
            }
        });
        homeworkText = (TextView) findViewById(ViewIds.tv_activity_addschedule_homework);
        homeworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeworkFragment(-1, selectedDate);
            }
        });
        // The tab views are looked up after the listeners are attached. This is fine because
        // clicks can only arrive once onCreate has returned.
        ddayTab = findViewById(ViewIds.view_activity_addschedule_dday);
        promiseTab = findViewById(ViewIds.view_activity_addschedule_promise);
        homeworkTab = findViewById(ViewIds.view_activity_addschedule_homework);
        Intent intent = getIntent();
        int select = intent.getIntExtra("type", -1);
        selectedDate = intent.getLongExtra("date", -1);
        // After recreation, the fragment manager has already restored the container's fragment.
        // Replacing it would throw away its state, so only the fresh tab views are repainted to
        // match it.
        if (savedInstanceState != null) {
            Object current = getSupportFragmentManager().findFragmentById(ViewIds.fl_activity_addschedule);
            ddayTab.setBackgroundResource(current instanceof AddDDayFragment ? DrawableIds.common_line_tab_p : DrawableIds.common_line_tab_n);
            promiseTab.setBackgroundResource(current instanceof AddPromiseFragment ? DrawableIds.common_line_tab_p : DrawableIds.common_line_tab_n);
            homeworkTab.setBackgroundResource(current instanceof AddHomeworkFragment ? DrawableIds.common_line_tab_p : DrawableIds.common_line_tab_n);
        } else if (select > -1) {
            // The "type" extra is taken as an ordinal of ScheduleType. A value at or past
            // values().length throws, and an enum value outside the three below leaves the
            // container empty.
            Schedule.ScheduleType type = Schedule.ScheduleType.values()[select];
            int id = intent.getIntExtra("id", -1);
            if (type.equals(Schedule.ScheduleType.DDAY)) {
                showDDayFragment(id, selectedDate);
            } else if (type.equals(Schedule.ScheduleType.PROMISE)) {
                showPromiseFragment(id, selectedDate);
            } else if (type.equals(Schedule.ScheduleType.HOMEWORK)) {
                showHomeworkFragment(id, selectedDate);
            }
        } else {
            // With no "type" extra, select is -1 and a new promise is the default tab.
            showPromiseFragment(-1, selectedDate);
        }
    }
}
