/*
 * Hosts a two-tab "my info" screen that swaps a child fragment between a point history view and a
 * private info view. newInstance stores the starting tab in the arguments as an enum ordinal.
 * onCreateView inflates the layout, reports a screen view, wires both tabs to showPointMode and
 * showPrivateInfoMode, and then opens the tab named in the arguments. Each show method restyles
 * both tabs and replaces the child fragment in the same container.
 */
package start.FoodTime.activity.myinfo;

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

import app.privateinfo.PointHistoryFragment;
import app.privateinfo.PrivateInfoFragment;
import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import start.FoodTime.GlobalApplication;

public class MyInfoFragment extends Fragment {
    
    /**
     * Argument key whose int value is a SelectMode ordinal, so reordering the enum constants
     * changes which tab an existing argument opens.
     */
    public static String SELECTMODE_KEY = "SELECT_MODE";
    /**
     * Set by each show method to the tab now on screen.
     */
    private SelectMode selectMode = SelectMode.POINT;
    
    private TextView privateInfoTab = null;
    private TextView pointTab = null;
    private View privateInfoLine = null;
    private View pointLine = null;
    /**
     * The point tab's original text colors, reused to paint whichever tab is not selected.
     */
    private ColorStateList tabTextColors = null;
    
    /**
     * The mode is stored as its ordinal (POINT becomes 1, for example) and decoded in onCreateView
     * through SelectMode.values().
     */
    public static MyInfoFragment newInstance(SelectMode mode) {
        Bundle args = new Bundle();
        MyInfoFragment fragment = new MyInfoFragment();
        fragment.setArguments(args);
        args.putInt(SELECTMODE_KEY, mode.ordinal());
        return fragment;
    }
    
    /**
     * Underlines the point tab, colors it orange, resets the other tab and puts a new
     * PointHistoryFragment in the container. Tapping the active tab again still replaces the child
     * with a fresh instance.
     */
    private void showPointMode() {
        selectMode = SelectMode.POINT;
        privateInfoLine.setBackgroundResource(DrawableIds.common_line_tab_n);
        privateInfoTab.setTextColor(tabTextColors);
        pointLine.setBackgroundResource(DrawableIds.common_line_tab_p);
        pointTab.setTextColor(getResources().getColor(ColorRes.foodtimeOrange));
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_myinfo, PointHistoryFragment.newInstance()).commit();
    }
    
    /**
     * Mirror of showPointMode for the private info tab.
     */
    private void showPrivateInfoMode() {
        selectMode = SelectMode.PRIVATEINFO;
        privateInfoLine.setBackgroundResource(DrawableIds.common_line_tab_p);
        privateInfoTab.setTextColor(getResources().getColor(ColorRes.foodtimeOrange));
        pointLine.setBackgroundResource(DrawableIds.common_line_tab_n);
        pointTab.setTextColor(tabTextColors);
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_myinfo, PrivateInfoFragment.newInstance()).commit();
    }
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_myinfo, container, false);
        
        final String screenName = this.getClass().getName();
        Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());
        
        privateInfoTab = (TextView) view.findViewById(ViewIds.tv_fragment_myinfo_privateinfo);
        privateInfoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivateInfoMode();
            }
        });
        pointTab = (TextView) view.findViewById(ViewIds.tv_fragment_myinfo_point);
        pointTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPointMode();
            }
        });
        // Captured before any show method runs, so it holds the layout's unselected colors and not
        // the orange that selection sets. The show methods also need the underline views found
        // below, so a mode is applied only after they are assigned.
        tabTextColors = pointTab.getTextColors();
        privateInfoLine = view.findViewById(ViewIds.view_fragment_myinfo_privateinfo);
        pointLine = view.findViewById(ViewIds.view_fragment_myinfo_point);
        
        // 페이지 데이터
        if(getArguments() != null) {
            // Reached only when arguments exist; without them neither tab is highlighted and the
            // container stays empty until a tab is tapped.
            SelectMode mode = SelectMode.values()[getArguments().getInt(SELECTMODE_KEY)];
            if (mode.equals(SelectMode.POINT)) {
                showPointMode();
            } else if(mode.equals(SelectMode.PRIVATEINFO)) {
                showPrivateInfoMode();
            }
        }
        
        return view;
    }
 
    /**
     * PRIVATEINFO is ordinal 0 and POINT is ordinal 1 in stored arguments.
     */
    public enum SelectMode {
        PRIVATEINFO, POINT
    }
}
