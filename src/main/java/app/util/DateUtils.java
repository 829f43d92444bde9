/*
 * Parses date strings with SimpleDateFormat in the Korean locale and turns a post timestamp into a
 * relative label. getPostTime picks a parse pattern by string length and measures the elapsed
 * milliseconds. It compares them against ten minutes and then one hour. After that it checks
 * whether the post is on the same calendar day, and otherwise falls back to an absolute month, day
 * and time format.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static Date getDate(String time) {
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            try {
                return dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Empty or unparsable input returns null, and a parse error is only printed.
        return null;
    }

    public static Date getDate(String time, String format) {
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.KOREA);
            try {
                return dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean isSameDay(Date date1, Date date2) {
        // Compares formatted year-month-day strings, so two times on the same local date match
        // whatever their hours.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String t1 = format.format(date1);
        String t2 = format.format(date2);
        if (TextUtils.equals(t1, t2)) {
            return true;
        }
        return false;
    }

    public static String getPostTime(String time) {
        Date date;
        // Strings longer than ten characters, the length of yyyy-MM-dd, are read as full
        // timestamps with an AM/PM marker and 12-hour clock.
        if(time.length() > 10){
            date = getDate(time, "yyyy-MM-dd a hh:mm:ss");
        } else {
            date = getDate(time, "yyyy-MM-dd");
        }

        // Returns the literal text null, not a null reference, when parsing fails.
        if (date == null) return "null";

        Date now = new Date();
        long dur = System.currentTimeMillis() - date.getTime();
        String value;

        // A time in the future gives a negative duration and also lands in this first branch.
        if (dur < TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES)) {
            value = "방금";
        } else if (dur < TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)) {
            long minute = TimeUnit.MINUTES.convert(dur, TimeUnit.MILLISECONDS);
            value = minute + "분 전";
        } else if (isSameDay(date, now)) {
            long hours = TimeUnit.HOURS.convert(dur, TimeUnit.MILLISECONDS);
            value = hours + "시간 전";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("M월 d일 a hh:mm", Locale.KOREA);
            value = dateFormat.format(date);
        }

        return value;
    }
    public static Date getShortDate(String postDate) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        try {
            // No empty check happens here, and a parse failure leaves date null.
            date = format.parse(postDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
