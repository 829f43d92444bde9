/*
 * Hosts two tabs, general preferences and alarm settings, and swaps a child fragment for each into
 * one container. Both child fragments are created once in onCreate and reused on every switch. The
 * starting tab comes from an int argument that is an ordinal of SelectMode. A click on the
 * inactive tab calls showPreferenceTab or showAlarmTab, which recolor the labels, swap the
 * underline drawables and replace the child.
 */
package start.FoodTime.activity.setting;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import preference.PreferenceFragment;

import start.FoodTime.GlobalApplication;

public class SettingFragment extends Fragment {

    /**
     * Argument key read in onCreate.
     */
    public static String SELECTMODE_KEY = "SELECT_MODE";

    public enum SelectMode {PREFERENCE, ALARM}

    /**
     * Tracks the active tab. The click handlers use it to ignore taps on the tab that is already
     * shown.
     */
    private SelectMode selectMode = SelectMode.PREFERENCE;

    private TextView preferenceTab = null;
    private TextView alarmTab = null;
    private View preferenceLine = null;
    private View alarmLine = null;

    private PreferenceFragment preferenceFragment = null;
    private AlarmSettingFragment alarmFragment = null;

    /**
     * The preference tab's original colors from the layout, used as the unselected color for
     * either tab.
     */
    private ColorStateList unselectedTextColor = null;

    public static SettingFragment newInstance(int selectMode) {

        Bundle args = new Bundle();
        SettingFragment f = new SettingFragment();

        args.putInt(SELECTMODE_KEY, selectMode);
        f.setArguments(args);
        return f;
    }

    /**
     * Sets selectMode first so the click handlers see the new tab, then updates the labels and
     * lines and replaces the child fragment.
     */
    private void showAlarmTab() {

        selectMode = SelectMode.ALARM;

        preferenceTab.setTextColor(unselectedTextColor);
        alarmTab.setTextColor(getResources().getColor(ColorRes.foodtimeOrange));

        preferenceLine.setBackgroundResource(DrawableIds.common_line_tab_n);
        alarmLine.setBackgroundResource(DrawableIds.common_line_tab_p);

        // replace takes the preference child out of the container before adding the alarm child,
        // so only one child is shown at a time.
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_setting, alarmFragment).commit();
    }

    private void showPreferenceTab() {

        selectMode = SelectMode.PREFERENCE;

        preferenceTab.setTextColor(getResources().getColor(ColorRes.foodtimeOrange));
        alarmTab.setTextColor(unselectedTextColor);

        preferenceLine.setBackgroundResource(DrawableIds.common_line_tab_p);
        alarmLine.setBackgroundResource(DrawableIds.common_line_tab_n);

        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_setting, preferenceFragment).commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 화면 조회 트래킹
        String name = ((Object) this).getClass().getName();
        Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(name));
        tracker.send(new ScreenViewBuilder().build());

        preferenceFragment = PreferenceFragment.newInstance();
        alarmFragment = AlarmSettingFragment.newInstance();

        if (getArguments() != null) {

            int mode = getArguments().getInt(SELECTMODE_KEY);

            // The int is an index into values(): 0 is PREFERENCE and 1 is ALARM. Without arguments
            // the field keeps its PREFERENCE default.
            selectMode = SelectMode.values()[mode];
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutIds.fragment_setting, container, false);

        preferenceTab = (TextView) v.findViewById(ViewIds.tv_fragment_setting_preference);
        // Captured right after inflation, before showPreferenceTab recolors the tab, so it holds
        // the layout's own colors.
        unselectedTextColor = preferenceTab.getTextColors();
        preferenceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // current view = alarmview
                if (SettingFragment.this.selectMode.equals(SelectMode.ALARM)) {
                    // do switch tab
                    showPreferenceTab();
                }
            }
        });

        alarmTab = (TextView) v.findViewById(ViewIds.tv_fragment_setting_alarm);
        alarmTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // current view = preference
                if (SettingFragment.this.selectMode.equals(SelectMode.PREFERENCE)) {
                    // do switch tab
                    showAlarmTab();
                }
            }
        });

        preferenceLine = v.findViewById(ViewIds.view_fragment_setting_preference);
        alarmLine = v.findViewById(ViewIds.view_fragment_setting_alarm);

        // Applies the starting tab only after all the views are found, since both show methods
        // change the tab labels and lines.
        if (selectMode.equals(SelectMode.PREFERENCE)) {
            showPreferenceTab();
        } else if (selectMode.equals(SelectMode.ALARM)) {
            showAlarmTab();
        }

        return v;
    }
}
