/*
 * Builds day lists for a month given as 1-based year and month numbers. getDays keeps the month's
 * days whose day-of-week number appears in the given list and formats them as yyyy-MM-dd.
 * getFullWeeks returns one Calendar per day, from the firstDayOfWeek on or before the 1st to the
 * Saturday on or after the last day.
 */
package app.resource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleDates {
  /**
   * SimpleDateFormat keeps mutable state, so its use below locks on this shared instance.
   */
  private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

  /**
   * days holds Calendar.DAY_OF_WEEK numbers as strings, from "1" for Sunday to "7" for Saturday.
   * For example, ["2","4"] returns the month's Mondays and Wednesdays, and an empty list returns
   * an empty list.
   */
  public static List<String> getDays(int year, int month, List<String> days) {
    List<String> dateList = new ArrayList<>();
    Calendar startCalendar = Calendar.getInstance();
    startCalendar.set(Calendar.YEAR, year);
    startCalendar.set(Calendar.MONTH, month - 1);
    startCalendar.set(Calendar.DATE, 1);
    Calendar endCalendar = Calendar.getInstance();
    endCalendar.set(Calendar.YEAR, year);
    endCalendar.set(Calendar.MONTH, month - 1);
    endCalendar.set(Calendar.DATE, 1);
    // Day 1 is set before getActualMaximum, so a current date of the 31st cannot roll a short
    // month over into the next one.
    endCalendar.set(Calendar.DATE,endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    // Both calendars share the current time of day, so the difference, rounded to the nearest
    // day, counts whole days. For February 2024 it is 28, and the inclusive loop visits all 29 days.
    long diffSec = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000;
    long diffDays = (diffSec + 12 * 60 * 60) / (24 * 60 * 60);
    for (int i = 0; i <= diffDays; i++) {
      Calendar calendar = Calendar.getInstance();
      // Each day gets a fresh Calendar copied from the start, so the added days do not pile up
      // across iterations.
      calendar.setTime(startCalendar.getTime());
      calendar.add(Calendar.DATE, i);
      if (days.indexOf(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK))) > -1) {
        synchronized (dateFormat) {
          dateList.add(dateFormat.format(calendar.getTime()));
        }
      }
    }

    return dateList;
  }

  public static List<Calendar> getFullWeeks(int year, int month, int firstDayOfWeek) {
    ArrayList<Calendar> dateList = new ArrayList<>();
    Calendar startCalendar = Calendar.getInstance();
    startCalendar.set(Calendar.YEAR, year);
    startCalendar.set(Calendar.MONTH, month - 1);
    startCalendar.set(Calendar.DATE, 1);
    int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
    if (dayOfWeek != firstDayOfWeek) {
      // Steps back to the most recent firstDayOfWeek. A month starting Wednesday (4) with Sunday
      // (1) moves back (4-1+7)%7 = 3 days, and the +7 keeps the result non-negative when
      // firstDayOfWeek is the larger number.
      startCalendar.add(Calendar.DATE, -((dayOfWeek - firstDayOfWeek + 7) % 7));
    }
    int year1 = startCalendar.get(Calendar.YEAR);
    String month1 = String.format("%02d", startCalendar.get(Calendar.MONTH) + 1);
    String day1 = String.format("%02d", startCalendar.get(Calendar.DATE));
    Calendar endCalendar = Calendar.getInstance();
    endCalendar.set(Calendar.YEAR, year);
    endCalendar.set(Calendar.MONTH, month - 1);
    endCalendar.set(Calendar.DATE, 1);
    endCalendar.set(Calendar.DATE,endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    int year2 = endCalendar.get(Calendar.YEAR);
    String month2 = String.format("%02d", endCalendar.get(Calendar.MONTH) + 1);
    String day2 = String.format("%02d", endCalendar.get(Calendar.DATE));
    dayOfWeek = endCalendar.get(Calendar.DAY_OF_WEEK);
    if (dayOfWeek != Calendar.SATURDAY) {
      // Moves forward 7 minus the day number to reach Saturday. A month ending Thursday (5) gains
      // 2 days, and firstDayOfWeek has no effect on the end.
      endCalendar.add(Calendar.DATE, (7 - dayOfWeek));
    }
    long diffSec = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000;
    // This uses the same half-day rounding as getDays, which also absorbs a one-hour
    // daylight-saving shift inside the span.
    long diffDays = (diffSec + 12 * 60 * 60) / (24 * 60 * 60);
    for (int i = 0; i <= diffDays; i++) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(startCalendar.getTime());
      calendar.add(Calendar.DATE, i);
      dateList.add(calendar);
    }

    System.out.println("Start=" + startCalendar.getTime().toString());
    System.out.println("End=" + endCalendar.getTime().toString());

    return dateList;
  }
}
