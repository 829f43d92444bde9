/*
 * Shows the signed-in user's point history as a paged list with three filter tabs: all, accumulate
 * and deduction. onCreateView binds the views, logs a screen view and calls selectAll. Each tab
 * handler resets the shared list and page, restyles the tabs and calls loadPoints. The loadPoints
 * callback rebuilds the adapter from the accumulated pointInfos and updates the available-point
 * total, the last-point row and the empty state. Scrolling to the end while idle requests the next
 * page only while hasMore is set, and hasMore is cleared until the response recomputes it.
 */
package app.privateinfo;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.ServerApi;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.AppUtils;
import app.util.DialogUtils;

import adapter.PointListAdapter;

import http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.object.PointInfo;
import start.FoodTime.object.UserPrefs;

public class PointHistoryFragment extends Fragment {
    private TextView availablePointView = null;
    private TextView totalTab = null;
    private TextView accumulateTab = null;
    private TextView deductionTab = null;
    private ListView listView = null;
    private LinearLayout lastPointLayout = null;
    private int userIdx = 0;
    /**
     * 1-based page index sent to the server; each tab handler resets it to 1 and the scroll
     * listener increments it.
     */
    private int page = 1;
    private final int pageSize = 20;
    private PointListAdapter pointAdapter = null;
    /**
     * Holds the kept items from page 1 through the current page for the current tab; the adapter
     * is refilled from this list after each response, so it must be cleared whenever the filter
     * changes.
     */
    private List pointInfos = new ArrayList();
    /**
     * Current filter; loadPoints snapshots it per request so that late responses for a previously
     * selected tab are dropped.
     */
    private PointInfo.ActType actType = PointInfo.ActType.ALL;
    private TextView lastDateView = null;
    private TextView lastPointView = null;
    private TextView lastTextView = null;
    private ImageView lastPointMarkImage = null;
    /**
     * Text colors of the last-date view as laid out, reused to paint unselected tabs back to their
     * default look.
     */
    private ColorStateList defaultTextColors = null;
    private LinearLayout existDataLayout = null;
    private RelativeLayout noDataLayout = null;
    /**
     * True only while the last response reported more rows than the pages loaded so far; cleared
     * before a next-page request so repeated scroll stops do not fire duplicates.
     */
    private boolean hasMore = false;
    /**
     * Last values reported by onScroll, read later by onScrollStateChanged, which receives no
     * position itself.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private View footerView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_point, container, false);

        // Screen view tracking
        String ScreenName = PointHistoryFragment.this.getClass().getName();
        Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(ScreenName));
        tracker.send(new ScreenViewBuilder().build());

        // Read once here; every request in loadPoints uses this user index.
        userIdx = UserPrefs.getUserIdx(getContext());

        availablePointView = (TextView) view.findViewById(ViewIds.tv_fragment_point_availablepoint);

        lastPointLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_point_last);

        lastDateView = (TextView) view.findViewById(ViewIds.tv_fragment_point_lastdate);
        // Captured before any tab is styled, because the tab handlers paint the unselected tabs
        // with these colors.
        defaultTextColors = lastDateView.getTextColors();
        lastPointView = (TextView) view.findViewById(ViewIds.tv_fragment_point_lastpoint);
        lastTextView = (TextView) view.findViewById(ViewIds.tv_fragment_point_last);

        totalTab = (TextView) view.findViewById(ViewIds.tv_fragment_point_total);
        totalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        accumulateTab = (TextView) view.findViewById(ViewIds.tv_fragment_point_accumulate);
        accumulateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccumulate();
            }
        });
        deductionTab = (TextView) view.findViewById(ViewIds.tv_fragment_point_deduction);
        deductionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDeduction();
            }
        });

        pointAdapter = new PointListAdapter(getContext());
        listView = (ListView) view.findViewById(ViewIds.lv_fragment_point_list);
        listView.setAdapter(pointAdapter);
        footerView = view.findViewById(ViewIds.footer);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                PointHistoryFragment.this.firstVisibleItem = firstVisibleItem;
                PointHistoryFragment.this.visibleItemCount = visibleItemCount;
                PointHistoryFragment.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page when scrolling stops at the end of the list
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0 && hasMore) {
                    // Cleared first so further scroll stops wait for the response, which
                    // recomputes hasMore.
                    hasMore = false;
                    page++;
                    loadPoints();
                }
            }
        });

        existDataLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_point_exist_data);
        noDataLayout = (RelativeLayout) view.findViewById(ViewIds.rl_fragment_point_no_data);

        lastPointMarkImage = (ImageView) view.findViewById(ViewIds.img_fragment_point_lastpointmark);
        lastPointMarkImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The mark icon opens a dialog with fixed text; no server data is used.
                DialogUtils.show(
                        PointHistoryFragment.this.getActivity(),
                        "- 회원약관에 따라 포인트는 60~186일간\n"
                                + "  사용이 가능합니다.\n\n"
                                + "- 유효기간이 지난 포인트는 소멸됩니다.\n\n"
                                + "- 단, 이벤트로 적립된 포인트는 경우에\n"
                                + "  따라 유효기간이 다르니 확인 후\n"
                                + "  사용하시기 바랍니다.\n\n"
                                + "- 포인트 사용 시 유효기간이 가장 짧게\n"
                                + "  남은 포인트부터 사용됩니다.");
            }


        });

        // Initial load: selecting the all tab also performs the first request for page 1.
        selectAll();

        return view;
    }


    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads the
     * arguments.
     */
    public static PointHistoryFragment newInstance() {
        Bundle args = new Bundle();
        PointHistoryFragment fragment = new PointHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Requests one page for the current filter and merges it into the list; the footer stays
     * visible until a matching response is handled.
     */
    private void loadPoints() {
        footerView.setVisibility(View.VISIBLE);
        // Snapshot of the filter at request time, compared in the callback because a tab may be
        // switched before the response arrives.
        final PointInfo.ActType requestType = actType;
        ServerApi.getPointHistoryList(userIdx, actType, page, pageSize, new ResponseCallback() {
            @Override
            public void onResponse(int resultCode, String response) {
                if (requestType != actType) {
                    // A response for a tab that is no longer selected is ignored entirely,
                    // including hiding the footer, which is left to the newer request's response.
                    return;
                }
                try {
                    footerView.setVisibility(View.GONE);
                    JSONObject json = new JSONObject(response);
                    int totalCount = json.getInt("totalCount");
                    int count = json.getInt("count");
                    // The adapter is emptied and then refilled from pointInfos below, so earlier
                    // pages stay displayed while new rows are appended.
                    pointAdapter.clear();
                    if (count > 0) {
                        // Falls back to "0" when SumPoint is JSON null; otherwise the value is
                        // formatted by AppUtils before the P suffix is added.
                        String SumPoint = "0";
                        if (!json.isNull("SumPoint") ) {
                            SumPoint = AppUtils.numberFormat(json.getInt("SumPoint"));
                        }
                        availablePointView.setText(SumPoint + "P");
                        lastPointLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        existDataLayout.setVisibility(View.VISIBLE);
                        // lastDate and lastPoint are optional: if either is missing or unparsable,
                        // the last-point amount and its label are hidden and a fixed message is
                        // shown in the date view instead.
                        try {
                            String lastDate = json.getString("lastDate");
                            lastDateView.setText(AppUtils.getDateString(lastDate));
                            lastPointView.setText(AppUtils.numberFormat(json.getString("lastPoint")) + "P");
                        } catch (Exception e) {
                            lastPointView.setVisibility(View.GONE);
                            lastTextView.setVisibility(View.GONE);
                            lastDateView.setText("만료예정 포인트가 없습니다.");
                        }
                        JSONArray array = json.getJSONArray("pointList");
                        for (int i = 0; i < array.length(); i++) {
                            PointInfo pointInfo = PointInfo.parse(array.getJSONObject(i));
                            // Entries whose point value is zero or negative are dropped and never
                            // shown.
                            if (pointInfo.getPoint() > 0) {
                                pointInfos.add(pointInfo);
                            }
                        }
                        lastPointLayout.setVisibility(View.VISIBLE);
                    } else {
                        lastPointLayout.setVisibility(View.INVISIBLE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        existDataLayout.setVisibility(View.GONE);
                    }
                    // More pages exist when totalCount exceeds page * pageSize. For example,
                    // totalCount 45 gives 45/40 = 1.125 on page 2, so hasMore is true, but 45/60 =
                    // 0.75 on page 3, so hasMore is false.
                    float countPerPage = totalCount / (float) (page * pageSize);
                    hasMore = countPerPage > 1;
                    // Rebuilds the adapter from the accumulated list in order, so its content
                    // matches pointInfos exactly.
                    for (int i = 0; i < pointInfos.size(); i++) {
                        pointAdapter.add((PointInfo) pointInfos.get(i));
                        pointAdapter.notifyDataSetChanged();
                    }
                    pointAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // When a later page fails to parse, page is stepped back and hasMore restored
                    // so the next scroll stop retries the same page; a failure on page 1 only
                    // shows the empty state.
                    if (page > 1) {
                        page--;
                        hasMore = true;
                    }
                    lastPointLayout.setVisibility(View.INVISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    existDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Sets the filter before loadPoints so the request and its stale check use it, and resets the
     * list and page so rows from the old tab are not merged in.
     */
    private void selectAccumulate() {
        actType = PointInfo.ActType.ACCUMULATE;
        pointInfos.clear();
        page = 1;
        accumulateTab.setBackgroundResource(DrawableIds.mypage_list_tab_p);
        deductionTab.setBackgroundResource(DrawableIds.mypage_list_tab_n);
        totalTab.setBackgroundResource(DrawableIds.mypage_list_tab_n);

        accumulateTab.setTextColor(Color.WHITE);
        deductionTab.setTextColor(defaultTextColors);
        totalTab.setTextColor(defaultTextColors);
        loadPoints();
    }


    /**
     * Same reset as the other tab handlers, but for all entries; it is also called once from
     * onCreateView.
     */
    private void selectAll() {
        actType = PointInfo.ActType.ALL;
        pointInfos.clear();
        page = 1;

        totalTab.setBackgroundResource(DrawableIds.mypage_list_tab_p);
        accumulateTab.setBackgroundResource(DrawableIds.mypage_list_tab_n);
        deductionTab.setBackgroundResource(DrawableIds.mypage_list_tab_n);

        totalTab.setTextColor(Color.WHITE);
        accumulateTab.setTextColor(defaultTextColors);
        deductionTab.setTextColor(defaultTextColors);
        loadPoints();
    }


    /**
     * Deduction counterpart of selectAccumulate, highlighting only the deduction tab.
     */
    private void selectDeduction() {
        actType = PointInfo.ActType.DEDUCTION;
        pointInfos.clear();
        page = 1;

        totalTab.setBackgroundResource(DrawableIds.mypage_list_tab_n);
        accumulateTab.setBackgroundResource(DrawableIds.mypage_list_tab_n);
        deductionTab.setBackgroundResource(DrawableIds.mypage_list_tab_p);

        totalTab.setTextColor(defaultTextColors);
        accumulateTab.setTextColor(defaultTextColors);
        deductionTab.setTextColor(Color.WHITE);
        loadPoints();
    }

}
