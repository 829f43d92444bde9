/*
 * Builds a month calendar widget: a row of seven weekday labels above a seven-column grid of days
 * fed by CalendarAdapter. The constructor lays out both views and fills the header. The grid stays
 * empty until init supplies a year and a zero-based month, and init then rebuilds the adapter from
 * ScheduleDates.getFullWeeks. Tapping a cell stores that day as selectedDay, reports it to the
 * registered listener and tells the adapter to redraw with the new selection.
 */
package start.FoodTime.ui;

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

import app.util.AppUtils;

import app.resource.ScheduleDates;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import adapter.CalendarAdapter;

public class CalendarView extends LinearLayout implements AdapterView.OnItemClickListener {
    private           LinearLayout weekHeader;
    private           GridView      dayGrid;
    private           Calendar      calendar;
    private           Calendar      todayCalendar;
    /**
     * Day the adapter highlights; an init call with toDay false keeps it, and each cell tap
     * replaces it.
     */
    private           Calendar      selectedDay;
    private           int           year;
    private           int           month;
    private           DateFormat    weekdayFormat;
    private           CalendarAdapter       adapter;
    private           OnCalendarCellClickListener cellClickListener;

    /**
     * Calendar day click callback.
     */
    public interface OnCalendarCellClickListener {
        void OnCalendarCellClickListener(Calendar cal);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because buildWeekHeader adds its labels to weekHeader, which
        // initViews creates.
        initViews();
        buildWeekHeader();
    }

    private void buildWeekHeader() {
        // 요일표시
        calendar        = Calendar.getInstance();
        todayCalendar   = Calendar.getInstance();
        selectedDay     = Calendar.getInstance();
        year            = calendar.get(Calendar.YEAR);
        month           = calendar.get(Calendar.MONTH) - 1;
        weekdayFormat   = new SimpleDateFormat( "EEE", Locale.KOREA );

        // Zero width with weight 1 splits the header row into seven equal columns; one
        // LayoutParams object is shared by all seven labels.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.weight = 1;

        int padding    = AppUtils.dipToPixel(getContext(), 6);

        Calendar compareCalendar  = Calendar.getInstance();

        for (int i =0;i<7;) {
            // Incrementing before use makes i run from 1 to 7, the Calendar.DAY_OF_WEEK values
            // SUNDAY through SATURDAY, so the labels appear Sunday first.
            i++;
            // Moves within the current week to that weekday, so the EEE pattern with the Korean
            // locale formats its short weekday name.
            compareCalendar.set(Calendar.DAY_OF_WEEK, i);

            TextView textView = new TextView(getContext());
            textView.setText(weekdayFormat.format(compareCalendar.getTime()));
            textView.setGravity(Gravity.CENTER);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            weekHeader.setBackgroundColor(Color.BLACK);

            if (i==1) { // 일요일
                textView.setTextColor(Color.RED);
            }
            else if (i==7) { // 토요일
                textView.setTextColor(Color.BLUE);
            }
            else { // 평일
                textView.setTextColor(Color.WHITE);
            }

            weekHeader.setPadding(0,padding,0,padding);
            weekHeader.addView(textView, layout);
        }
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        weekHeader = new LinearLayout(getContext());
        weekHeader.setOrientation(LinearLayout.HORIZONTAL);
        dayGrid    = new GridView(getContext());
        dayGrid.setStretchMode(GridView.NO_STRETCH);
        dayGrid.setNumColumns(7);
        dayGrid.setOnItemClickListener(this);
        addView(weekHeader);
        addView(dayGrid);
    }

    private void setupAdapter() {
        // A new adapter is built on every call and given the current selectedDay and
        // todayCalendar, so the highlight reflects these fields at the time of the call.
        List<Calendar> days = ScheduleDates.getFullWeeks(year, month+1, 1);
        adapter = new CalendarAdapter(getContext(), days, month+1);
        adapter.setSelectDay(selectedDay);
        adapter.setToday(todayCalendar);
        dayGrid.setAdapter(adapter);
    }

    /**
     * month is zero-based and stored as is; setupAdapter adds one. For example,
     * init(y, 2, …) stores 2 and passes 3 (March) to ScheduleDates. When toDay is false, the earlier selectedDay is
     * kept.
     */
    public void init(int year, int month, boolean toDay) {
        this.year  = year;
        this.month = month;

        calendar      = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        if(toDay) selectedDay = Calendar.getInstance();
        calendar.set(Calendar.YEAR,  year);
        calendar.set(Calendar.MONTH, month);
        setupAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 날자선택시 처리
        selectedDay = (Calendar)adapter.getItem(position);
        // The listener hears of the tapped day before the adapter is updated; notifyDataSetChanged
        // then redraws so the highlight moves to the tapped cell.
        if (cellClickListener != null) {
            cellClickListener.OnCalendarCellClickListener(selectedDay);
        }
        adapter.setSelectDay(selectedDay);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setListener(OnCalendarCellClickListener listener) {
        this.cellClickListener = listener;
    }
}
