package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Day cells of CalendarView's grid: one Calendar per cell, month is 1-12. Days of other months are
 * greyed, today is bold and the selected day is highlighted.
 */
public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private List<Calendar> days;
    private int month;
    private Calendar selectDay;
    private Calendar today;

    public CalendarAdapter(Context context, List<Calendar> days, int month) {
        this.context = context;
        this.days = days;
        this.month = month;
    }

    public void setSelectDay(Calendar selectDay) {
        this.selectDay = selectDay;
    }

    public void setToday(Calendar today) {
        this.today = today;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
        Calendar day = days.get(position);
        int padding = AppUtils.dipToPixel(context, 8);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));

        if (day.get(Calendar.MONTH) + 1 != month) {
            cell.setTextColor(Color.LTGRAY);
        }
        else if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cell.setTextColor(Color.RED);
        }
        else if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            cell.setTextColor(Color.BLUE);
        }
        else {
            cell.setTextColor(Color.BLACK);
        }
        cell.setTypeface(null, today != null && AppUtils.isSameDay(day, today) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        cell.setBackgroundColor(selectDay != null && AppUtils.isSameDay(day, selectDay) ? Color.parseColor("#FFE0B2") : Color.TRANSPARENT);
        return cell;
    }
}
