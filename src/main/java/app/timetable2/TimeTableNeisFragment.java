/*
 * Shows the member's school timetable, requested with their NEIS school codes, as swipeable week
 * pages covering up to two weeks before and after the current one. onCreateView builds
 * Monday-to-Sunday date strings for five weeks, then requests the weeks one at a time; each
 * response callback calls loadTimetables, which starts the next request. Once all five have
 * answered, weeks without data at either end are dropped from weekDates and weekTimetables
 * together. One TimeTableWeekFragment is then created per remaining week, and each reads its week
 * back through getTimeTableData. The page-change callback keeps currentPage, the arrow visibility
 * and the date-range label in step with the pager.
 */
package app.timetable2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.storage.SchoolDatabase;
import app.storage.SubjectDatabase;

import app.util.LoadingDialog;

import app.api2.TimetableApi;

import http.ResponseCallback;

import school2.SchoolSetting;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class TimeTableNeisFragment extends Fragment implements View.OnClickListener {

    /**
     * Serves the prebuilt pages held in fragments; loadTimetables notifies it after filling that
     * list.
     */
    private TimeTablePagerAdapter pagerAdapter;

    /**
     * Week pages in pager order, read by position in the adapter; filled with a single page when
     * the school codes are missing, otherwise after all five weeks have been requested.
     */
    private ArrayList fragments = new ArrayList();

    /**
     * Position of the shown page; set to the current week's position after trimming and then
     * updated by the page-change callback.
     */
    private int currentPage;
    private int pageCount;
    private final int weekCount = 5;                            // 주 수
    private final int dayCount = 7;                             // 일 수
    /**
     * Index into weekDates of the week being requested; the response callback advances it, and
     * loadTimetables stops requesting once it reaches 5.
     */
    private int weekIndex;

    /**
     * One array per week of seven yyyyMMdd strings, Monday first and Sunday last, with index 2 as
     * the current week; kept parallel to weekTimetables, so removals are applied to both with the
     * same indices.
     */
    private ArrayList<String[]> weekDates = new ArrayList<>();
    /**
     * Per-week flag set from each response; read only after all five weeks are requested, to
     * decide which weeks are kept.
     */
    private boolean[] weekHasData = new boolean[weekCount];

    private ViewPager2 viewPager;
    /**
     * Per week, a map from yyyyMMdd date to a map from period number (as a string) to subject
     * text; entries are appended in request order, which matches weekDates because weeks are
     * requested one after another.
     */
    private ArrayList<TreeMap<String, TreeMap<String, String>>> weekTimetables = new ArrayList<>();

    private SchoolDatabase schoolRepo;

    private TextView schoolNameView;
    private TextView dateRangeView;
    private SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);

    /**
     * Format of the dates sent to the API and of the day keys in weekTimetables.
     */
    private SimpleDateFormat apiDateFormat =
            new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

    private ImageView leftArrow;
    private ImageView rightArrow;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflator.inflate(LayoutIds.fragment_timetable_neis, container, false);

        // 학교 이름
        schoolNameView = (TextView) rootView.findViewById(ViewIds.tv_neis_school);

        // 시간표 기간(일주일)
        dateRangeView = (TextView) rootView.findViewById(ViewIds.tv_neis_day);

        // 지난 주 보기 btn
        leftArrow = (ImageView) rootView.findViewById(ViewIds.iv_neis_left);

        // 다음 주 보기 btn
        rightArrow = (ImageView) rootView.findViewById(ViewIds.iv_neis_right);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // A missing setting leaves the name empty.
        SchoolSetting schoolSetting = schoolRepo.getSchoolSetting();

        String schoolName = schoolSetting != null ? schoolSetting.getName() : "";

        // Grade and class are appended only when both are set, e.g. grade 2 and class 3 append 2,
        // the grade label, a space, 3 and the class label.
        if (MemberInfo.getGrade(getContext()) > 0 && !TextUtils.isEmpty(MemberInfo.getHalf(getContext()))) {
            schoolName += " " + MemberInfo.getGrade(getContext()) + getString(StringRes.main_grade) + " " + MemberInfo.getHalf(getContext()) + getString(StringRes.main_class);
        }

        schoolNameView.setText(schoolName);

        // Sized from the full text, including any grade and class suffix.
        adjustSchoolTextSize(schoolName);

        // viewPager
        viewPager = (ViewPager2) rootView.findViewById(ViewIds.vp_neis_content);
        // Starts with no pages; they are added later and the adapter is notified in
        // loadTimetables.
        pagerAdapter = new TimeTablePagerAdapter(this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        // 2주 전부터 2주 후까지 주별 날짜(월~일)
        weekDates.clear();
        // Week i is shifted by 7*(i-2) days, so i=0 is two weeks back, i=2 the current week and
        // i=4 two weeks ahead.
        for (int i = 0; i < weekCount; i++) {
            weekHasData[i] = false;
            Calendar calendar = Calendar.getInstance();

            calendar.add(Calendar.DATE, 7 * (i - 2));
            String[] datesOfweek = new String[dayCount];

            for (int j = 0; j < dayCount; j++) {
                // Days j=0..5 map to DAY_OF_WEEK 2..7, Monday to Saturday, within the calendar
                // week of the shifted date.
                if (j != 6) {
                    calendar.set(Calendar.DAY_OF_WEEK, j + 2);
                } else {
                    // Sunday is set and then moved 7 days on so the last slot follows Saturday; in
                    // a Sunday-first calendar week, setting SUNDAY alone lands before Monday. This
                    // is the last day, so the moved calendar is not reused.
                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                    calendar.add(Calendar.DATE, 7);
                }
                String day = apiDateFormat.format(calendar.getTime());
                datesOfweek[j] = day;
            }
            weekDates.add(datesOfweek);
        }
        // Shows the current week's range before any data arrives.
        showDateRange(2);
        fragments.clear();

        // Without both school codes no request is made and a single page is shown.
        if (TextUtils.isEmpty(MemberInfo.getNeisScCode(getContext())) || TextUtils.isEmpty(MemberInfo.getNeisSchulCode(getContext()))) {
            // weekTimetables stays empty on this path, so this page's getTimeTableData(0) returns
            // null.
            TimeTableWeekFragment timeTableWeekFragment = TimeTableWeekFragment.newInstance(0);
            timeTableWeekFragment.setTimeTable(this);
            fragments.add(timeTableWeekFragment);

            // Removing from the highest index down keeps each index valid; only the current week
            // (old index 2) remains, now at index 0.
            weekDates.remove(4);
            weekDates.remove(3);
            weekDates.remove(1);
            weekDates.remove(0);
            currentPage = 0;
            pageCount = 1;

            viewPager.setCurrentItem(0, false);
            dateRangeView.setVisibility(View.GONE);
        } else {
            // Requests start at the earliest week, so each response appends in weekDates order.
            weekIndex = 0;
            weekTimetables.clear();
            // The dialog stays up until loadTimetables has seen all five weeks.
            LoadingDialog.show(getContext());

            loadTimetables();
        }

        return rootView;
    }

    /**
     * 주별 시간표를 차례로 불러오고, 모두 불러오면 페이지를 구성
     */
    private void loadTimetables() {
        // Each call either requests the next week, whose callback calls back here, or, once
        // weekIndex reaches 5, builds the pages; the range sent is the week's Monday and Sunday
        // strings.
        if (weekIndex < 5) {
            requestWeek(weekDates.get(weekIndex)[0], weekDates.get(weekIndex)[weekDates.get(weekIndex).length - 1]);
        } else {
            LoadingDialog.dismiss();

            try {
                // Defaults to the current week at index 2; it moves down when earlier weeks are
                // removed.
                currentPage = 2;

                // When both the earliest and the latest week have data, all five pages are kept
                // whatever the middle weeks hold.
                if (weekHasData[0] && weekHasData[weekHasData.length - 1]) {
                    pageCount = 5;
                } else if (weekHasData[0] || weekHasData[1] || weekHasData[2]) {
                    // Otherwise, if any week up to the current one has data, empty weeks are
                    // trimmed at each end, trailing ones first so indices 0 and 1 stay valid for
                    // the next step; a week 3 without data is kept when week 4 has data.
                    if (!weekHasData[4] && !weekHasData[3]) {
                        weekTimetables.remove(4);
                        weekTimetables.remove(3);
                        weekDates.remove(4);
                        weekDates.remove(3);
                    } else if (!weekHasData[4]) {
                        weekTimetables.remove(4);
                        weekDates.remove(4);
                    }

                    // Dropping leading weeks shifts the current week down, to 0 when two are
                    // removed and 1 when one is; e.g. flags F,T,T,F,F remove weeks 4 and 3, then
                    // 0, leaving two pages with currentPage 1.
                    if (!weekHasData[0] && !weekHasData[1]) {
                        weekTimetables.remove(1);
                        weekTimetables.remove(0);
                        weekDates.remove(1);
                        weekDates.remove(0);
                        currentPage = 0;
                    } else if (!weekHasData[0]) {
                        weekTimetables.remove(0);
                        weekDates.remove(0);
                        currentPage = 1;
                    }

                    // weekTimetables and weekDates now hold the same number of entries, one per
                    // page.
                    pageCount = weekTimetables.size();
                } else {
                    // No week up to the current one has data: one page is shown and weekDates is
                    // cut to the current week, while weekTimetables keeps all five entries, so
                    // that page reads entry 0.
                    weekDates.remove(4);
                    weekDates.remove(3);
                    weekDates.remove(1);
                    weekDates.remove(0);
                    currentPage = 0;
                    pageCount = 1;
                    dateRangeView.setVisibility(View.GONE);
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);

                    // If locally stored subjects exist, the drawer switches to the TIMETABLE item
                    // instead and no pages are created.
                    SubjectDatabase subjectRepo = new SubjectDatabase(getContext());

                    if (subjectRepo.getSubjectList() != null) {
                        ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.TIMETABLE);
                        return;
                    }
                }

                // Each page gets its position as index, which TimeTableWeekFragment passes back to
                // getTimeTableData.
                for(int i = 0; i < pageCount; ++i) {
                    TimeTableWeekFragment timeTableWeekFragment = TimeTableWeekFragment.newInstance(i);
                    timeTableWeekFragment.setTimeTable(this);
                    fragments.add(timeTableWeekFragment);
                }

                viewPager.setCurrentItem(currentPage, false);
                pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // A failure while trimming or building pages is only logged; the dialog has
                // already been dismissed.
                Log.e("TimeTableNeis", "getTimeTable() e = " + e.toString());
            }
        }
    }

    /**
     * 1주 치 데이터 불러오기
     *
     * @param startDate 시작 날짜
     * @param endDate 종료 날짜
     */
    private void requestWeek(String startDate, String endDate) {
        // Returns without requesting when the fragment has no context, e.g. after it is detached;
        // the chain of week requests then ends here.
        if (getContext() == null) {
            return;
        }

        // The member's student type, school codes, grade and class select the timetable; the
        // callback moves weekIndex on and always ends by calling loadTimetables.
        TimetableApi.getTimeTable(UserPrefs.getStudentType(getContext()), MemberInfo.getNeisScCode(getContext()), MemberInfo.getNeisSchulCode(getContext()),
                MemberInfo.getGrade(getContext()),
                MemberInfo.getHalf(getContext()),
                startDate, endDate, new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {
                        if (statusCode == 200) {
                            try {
                                JSONObject object = new JSONObject(response);

                                // The body counts as empty when none of the three timetable keys
                                // is present; such a week is stored as an empty map.
                                boolean isEmpty = !object.has("hisTimetable") && !object.has("misTimetable") && !object.has("elsTimetable");

                                TreeMap<String, String> today;
                                if (!isEmpty) {
                                    JSONArray timetable = new JSONArray();

                                    JSONArray jsonArray;

                                    // Student type 1 reads misTimetable, 2 reads elsTimetable and
                                    // any other value hisTimetable; if that key is absent,
                                    // getJSONArray throws and the catch stores an empty week.
                                    if (UserPrefs.getStudentType(getContext()) == 1) {
                                        jsonArray = object.getJSONArray("misTimetable");
                                    } else if (UserPrefs.getStudentType(getContext()) == 2) {
                                        jsonArray = object.getJSONArray("elsTimetable");
                                    } else {
                                        jsonArray = object.getJSONArray("hisTimetable");
                                    }

                                    // Elements holding a row array are searched for, and if
                                    // several do, the last one wins; with none, timetable stays
                                    // empty and no day gets periods.
                                    for(int i = 0; i < jsonArray.length(); ++i) {
                                        if (jsonArray.getJSONObject(i).has("row")) {
                                            timetable = jsonArray.getJSONObject(i).getJSONArray("row");
                                        }
                                    }

                                    TreeMap<String, TreeMap<String, String>> week = new TreeMap<>();

                                    // Each of the seven days gets its own period map; Monday to
                                    // Friday are always put in the week, Saturday and Sunday only
                                    // when a row matches their date.
                                    for(int i = 0; i < dayCount; ++i) {
                                        today = new TreeMap<>();            // 하루의 시간표

                                        if (i < 5) {
                                            week.put(weekDates.get(weekIndex)[i], today);         // 일주일 시간표
                                        }

                                        // 100 marks that no period has been seen yet for this day.
                                        int startPeriod = 100;

                                        for(int j = 0; j < timetable.length(); ++j) {
                                            JSONObject jsonObject = timetable.getJSONObject(j);

                                            // Row dates are compared after removing dashes, so a
                                            // dashed date matches its yyyyMMdd string.
                                            if (weekDates.get(weekIndex)[i].equals(jsonObject.getString("ALL_TI_YMD").replace("-", ""))) {
                                                if (!week.containsKey(weekDates.get(weekIndex)[i])) {
                                                    week.put(weekDates.get(weekIndex)[i], today);   // 일주일 시간표
                                                }

                                                int period = jsonObject.getInt("PERIO");

                                                startPeriod = Math.min(startPeriod, period);

                                                // Two rows for the same period are joined as the
                                                // first text, a newline, a slash and the second, so
                                                // both subjects show in one cell.
                                                if (today.containsKey(jsonObject.getString("PERIO"))) {
                                                    String timetableData = today.get(jsonObject.getString("PERIO")) + "\n/" + jsonObject.getString("ITRT_CNTNT");
                                                    today.put(jsonObject.getString("PERIO"), timetableData);
                                                } else {
                                                    today.put(jsonObject.getString("PERIO"), jsonObject.getString("ITRT_CNTNT"));
                                                }
                                            }
                                        }

                                        // Periods before the first one present are filled with
                                        // empty strings so their rows still exist; e.g. a first
                                        // period of 3 adds keys 1 and 2.
                                        if (startPeriod != 100 && startPeriod > 1) {
                                            for (int k = 1; k < startPeriod; k++) {
                                                today.put(String.valueOf(k), "");
                                            }
                                        }
                                    }

                                    weekTimetables.add(week);
                                    weekHasData[weekIndex] = week.size() > 0;
                                } else {
                                    weekTimetables.add(new TreeMap<>());
                                    weekHasData[weekIndex] = false;
                                }
                            } catch (Exception e) {
                                // A parse failure stores an empty week so weekTimetables stays
                                // aligned with weekDates.
                                weekTimetables.add(new TreeMap<>());
                                weekHasData[weekIndex] = false;

                                Log.e("TimeTableNeis", "getTimeTableWeek() e = " + e.toString());
                            }
                            // Advances only on a 200 reply; the non-200 branch jumps straight to
                            // 5.
                            weekIndex++;
                        } else {
                            // A non-200 status skips the remaining weeks, which are stored as
                            // empty so five entries stay aligned with weekDates.
                            while (weekTimetables.size() < weekCount) {
                                weekTimetables.add(new TreeMap<>());
                            }
                            weekIndex = 5;
                        }
                        loadTimetables();
                    }
                });
    }

    /**
     * 시간표 일주일 날짜 보여주기
     *
     * @param position 주 index
     */
    private void showDateRange(int position) {
        // Reparses the week's first and last yyyyMMdd strings and shows them as yyyy.MM.dd ~
        // yyyy.MM.dd; the position is a page position, valid because weekDates is trimmed along
        // with the pages. Any error, such as an out-of-range position, leaves the label unchanged.
        try {
            String startDate = simpleDateFormat.format(apiDateFormat.parse(weekDates.get(position)[0]));
            String endDate = simpleDateFormat.format(apiDateFormat.parse(weekDates.get(position)[weekDates.get(position).length - 1]));

            dateRangeView.setText(startDate + " ~ " + endDate);
        } catch (Exception e) {

        }
    }

    /**
     * @param schoolName 학교 이름
     */
    private void adjustSchoolTextSize(String schoolName) {
        // Names up to a width-dependent length get 20dp; longer ones shrink by half a dp per
        // character from a base of 30, 29 or 28. E.g. wider than 400dp, a 30-character name gets
        // 30 - 30 + 15 = 15dp.
        int length = schoolName.length();

        try {
            if (MainActivity.dpWidth > 400) {
                if (length > 22) {
                    schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - length + length * 0.5f);
                } else {
                    schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            } else if (MainActivity.dpWidth > 380) {
                if (length > 21) {
                    schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29 - length + length * 0.5f);
                } else {
                    schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            } else {
                // 기본
                if (length > 20) {
                    schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28 - length + length * 0.5f);
                } else {
                    schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            }
        } catch (Exception e) {
            // Any failure falls back to the narrowest-screen rule.
            if (length > 20) {
                schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28 - length + length * 0.5f);
            } else {
                schoolNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }
        }
    }


    /**
     * Takes no arguments; the bundle is empty.
     */
    public static TimeTableNeisFragment newInstance() {
        Bundle args = new Bundle();
        TimeTableNeisFragment fragment = new TimeTableNeisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String screenName = getClass().getName();
        // Sends one screen view, under a name derived from the class name, each time the fragment
        // is created.
        Tracker tracker = ((GlobalApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(screenName));
        tracker.send(new ScreenViewBuilder().build());

        // Created here because onCreate runs before onCreateView, which reads the school setting
        // from it.
        schoolRepo = new SchoolDatabase(getContext());
    }

    @Override
    public void onClick(View view) {
        // The arrows move one page without animation; the page-change callback then updates
        // currentPage.
        if (view.getId() == ViewIds.iv_neis_left) {
            if (currentPage > 0) {
                viewPager.setCurrentItem(currentPage - 1, false);
            }
        } else if (view.getId() == ViewIds.iv_neis_right) {
            if (currentPage < 4) {
                viewPager.setCurrentItem(currentPage + 1, false);
            }
        }
    }

    /**
     * Called by each week page with its index; an index past the loaded weeks, as when no requests
     * were made, yields null instead of an exception.
     */
    public TreeMap<String, TreeMap<String, String>> getTimeTableData(int position) {
        try {
            return weekTimetables.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hands out the already-created instances in fragments instead of building new ones.
     */
    private class TimeTablePagerAdapter extends FragmentStateAdapter {
        private TimeTablePagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public @NonNull
        Fragment createFragment(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // The left arrow hides on the first page and the right one on the last, at pageCount -
            // 1.
            if (position == 0) {
                leftArrow.setVisibility(View.INVISIBLE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
            }

            if (position == pageCount - 1) {
                rightArrow.setVisibility(View.INVISIBLE);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
            }

            currentPage = position;

            // Relabels the date range for the selected week.
            showDateRange(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    };
}
