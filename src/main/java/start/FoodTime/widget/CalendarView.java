/*
 * A vertical calendar widget: a header row with the seven weekday names above a seven-column
 * GridView of days. The constructor builds the views and the header. The grid stays empty until
 * init sets the year and month and builds a CalendarAdapter from CalendarUtil.getFullWeeks.
 * Tapping a cell stores it as the selected day, tells the listener and redraws the adapter with
 * that day highlighted. The today and selectedDay fields are shared with the adapter on every
 * rebuild.
 */
package start.FoodTime.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.CalendarAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ka.CommonUtil;

import q9.CalendarUtil;

public class CalendarView extends LinearLayout implements AdapterView.OnItemClickListener {
    private DateFormat dateFormat;

    // calendar object
    private Calendar calendar, today, selectedDay;
    private CalendarAdapter adapter;

    // gridview
    private GridView gridView;
    private LinearLayout weekHeader;

    // month year
    private int month, year;

    private CalendarCellClickListener listener;

    public interface CalendarCellClickListener {
        /**
         * Receives the tapped cell's Calendar object, which the adapter also keeps as its selected
         * day.
         */
        public void OnCalendarCellClickListener(Calendar calendar);
    }

    /**
     * 생성자
     *
     * @param context
     * @param attrs
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 화면 구성
        setupViews();

        // 요일 출력
        initWeekHeader();
    }

    /**
     * 요일 출력
     */
    private void initWeekHeader() {
        // 달력 객체
        calendar = Calendar.getInstance();

        today = Calendar.getInstance();
        selectedDay = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) - 1;

        // 요일 초기화
        dateFormat = new SimpleDateFormat("EEE", Locale.KOREA);

        // Zero width with weight 1 splits the header evenly into seven columns, in line with the
        // grid's seven columns.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        int padding = CommonUtil.dipToPixel(getContext(), 6);

        Calendar tmpCalendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // 요일 계산
            tmpCalendar.set(Calendar.DAY_OF_WEEK, i + 1);

            // 요일 출력
            TextView headerTv = new TextView(getContext());

            // Korean short weekday names come from SimpleDateFormat "EEE" with Locale.KOREA.
            headerTv.setText(dateFormat.format(tmpCalendar.getTime()));
            headerTv.setGravity(Gravity.CENTER);
            headerTv.setPaintFlags(headerTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

            // 날짜 지정 색상
            weekHeader.setBackgroundColor(Color.BLACK);

            switch (i) {
                case 0:
                    headerTv.setTextColor(Color.RED);
                    break;
                case 6:
                    headerTv.setTextColor(Color.BLUE);
                    break;
                default:
                    headerTv.setTextColor(Color.WHITE);
                    break;
            }

            weekHeader.setPadding(0, padding, 0, padding);
            weekHeader.addView(headerTv, params);
        }
    }

    /**
     * 화면 구성
     */
    private void setupViews() {
        setOrientation(LinearLayout.VERTICAL);

        // 요일 표시
        weekHeader = new LinearLayout(getContext());
        weekHeader.setOrientation(LinearLayout.HORIZONTAL);

        // grid view
        gridView = new GridView(getContext());
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(7);
        gridView.setOnItemClickListener(this);

        // 소속 LinearLayout에 add
        addView(weekHeader);
        addView(gridView);
    }

    /**
     * 달력 그리드 구성
     */
    private void populateGrid() {
        // The month field holds Calendar's zero-based month, so 1 is added here. For example
        // init(year, 2, ...) builds the grid with month 3.
        List<Calendar> calendarList = CalendarUtil.getFullWeeks(year, month + 1, 1);

        adapter = new CalendarAdapter(getContext(), calendarList, month + 1);
        // The selected day and today are given again on every rebuild, because a new adapter is
        // created each time.
        adapter.setSelectDay(selectedDay);
        adapter.setToday(today);

        gridView.setAdapter(adapter);
    }

    /**
     * 달력 초기화
     *
     * @param year        : 출력 년도
     * @param month       : 출력 월
     * @param isCurrentMonth : 선택일을 오늘로 초기화할지 여부
     */
    public void init(int year, int month, boolean isCurrentMonth) {
        this.year = year;
        this.month = month;

        calendar = Calendar.getInstance();
        today = Calendar.getInstance();
        // When false, the earlier selectedDay is kept, so a day picked in another month stays
        // highlighted if it appears in the new grid.
        if (isCurrentMonth) {
            selectedDay = Calendar.getInstance();
        }

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, this.month);

        // The only call that fills the grid. Until init runs, the grid has no adapter and
        // onItemClick cannot fire.
        populateGrid();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View cell, int position, long id) {
        // Assumes the adapter's items are Calendar objects, since the result is cast to Calendar.
        selectedDay = (Calendar)adapter.getItem(position);

        if(listener != null) {
            // The listener is told before the adapter redraws, so it sees the new day before the
            // highlight moves.
            listener.OnCalendarCellClickListener(selectedDay);
        }

        adapter.setSelectDay(selectedDay);
        adapter.notifyDataSetChanged();
    }

    public void setListener(CalendarCellClickListener listener) {
        this.listener = listener;
    }
}
