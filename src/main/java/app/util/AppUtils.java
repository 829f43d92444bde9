/*
 * Static helpers shared across the app. They parse and reformat date strings in Korean-locale
 * patterns, format numbers, validate email and password input, detect a debugger, and pull menu
 * text out of scraped HTML using rule strings that strCUT13 interprets. Most methods keep no
 * state. The exception is the cached storageDir: getExternalStorageDirectory(Context) fills it
 * lazily, and getDirectory(null) and removeTempFile read it, so a context-taking call must run
 * first for those paths to resolve. The date helpers agree on two patterns, "yyyy-MM-dd" and
 * "yyyy-MM-dd a hh:mm:ss", so strings built by getCurrentDateString or getDateTimeString(Calendar)
 * can be parsed back by the other helpers. setDevice is the one method that calls the server; it
 * stores the returned profile and school settings and then moves on to the main screen.
 */
package app.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

import app.api2.ServerApi;
import app.resource.BooleanRes;
import app.resource.StringRes;
import app.storage.SchoolDatabase;
import http.ResponseCallback;
import school2.SchoolSetting;

/**
 * All members are static and the class is never instantiated here; the only shared state is the
 * storageDir cache.
 */
public class AppUtils {
    /**
     * Cached app-specific external files directory, filled by setExternalStorageDirectory. It
     * stays null until a method that takes a Context has run.
     */
    private static File storageDir;

    /**
     * Expects the "yyyy-MM-dd a hh:mm:ss" form that getDateTimeString(Calendar) produces, with the
     * am/pm marker written as Locale.KOREA writes it, and keeps only the date part in the Korean
     * year/month/day pattern. Text that does not fit throws ParseException to the caller.
     */
    public static String getDateTimeString(String yyyyMMddaaHHmmss) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        Date formatDate = format1.parse(yyyyMMddaaHHmmss);
        format1 = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
        return format1.format(formatDate);
    }

    /**
     * Returns the cached directory without filling it, so the result is null unless a
     * Context-taking call has already set it.
     */
    public static File getExternalStorageDirectory() {
        return storageDir;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits. It returns null only if the MD5 algorithm is unavailable.
     */
    public static String getMD5Hash(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toString((aMessageDigest & 0xFF) + 0x100, 16).substring(1));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null context is silently ignored, so callers in detached screens do not crash.
     */
    public static void makeToast(Context context, String text, int duration) {
        if (context == null) return;
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Groups digits by thousands, for example 1234567 becomes "1,234,567" and -5000 becomes
     * "-5,000"; any exception leaves the empty string.
     */
    public static String numberFormat(int price) {
        String result = "";

        try {
            NumberFormat formatter = new DecimalFormat("###,###");

            formatter.format((long) price);
            result = formatter.format((long) price);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Produces the same pattern that getDateTimeString(String), geTimeMillisSecond and
     * getTimeMilliSecond parse, so its output round-trips through them.
     */
    public static String getDateTimeString(Calendar cal) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        return format1.format(cal.getTime());
    }

    /**
     * Lazily fills storageDir on first use; later calls return the cached value even if a
     * different context is passed.
     */
    public static File getExternalStorageDirectory(Context context) {
        if (storageDir == null) {
            setExternalStorageDirectory(context);
        }
        return storageDir;
    }

    /**
     * Same as the String overload but takes a string resource id.
     */
    public static void makeToast(Context context, int text, int duration) {
        if (context == null) return;
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Parses with Integer.parseInt, so only whole numbers in int range are grouped, for example
     * "25000" becomes "25,000". Anything else, such as "12a", "3.5" or a value past 2147483647, is
     * returned unchanged because the exception is swallowed.
     */
    public static String numberFormat(String price) {
        try {
            NumberFormat formatter = new DecimalFormat("###,###");
            long number = Integer.parseInt(price);
            formatter.format(number);
            price = formatter.format(number);

        } catch (Exception e) {
        }

        return price;
    }

    /**
     * Joins the characters into one string first, so the digest matches getMD5Hash(String) for the
     * same text; a null element would be appended as "null".
     */
    public static String getMD5Hash(ArrayList<Character> userInput) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");

            StringBuilder stringBuilder = new StringBuilder();
            for (Character it : userInput) stringBuilder.append(it);
            digest.update(stringBuilder.toString().getBytes());

            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toString((aMessageDigest & 0xFF) + 0x100, 16).substring(1));

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True while a Java debugger is attached or the process is paused waiting for one.
     */
    public static boolean checkConnectDebugging() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    public static boolean checkEmail(String inputEmail) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return !inputEmail.matches(regex);
    }

    /**
     * True when the installed app carries the debuggable flag; a null context yields false.
     */
    public static boolean checkManifest(Context mContext) {
        if (mContext == null) { return false; }
        ApplicationInfo aInfo = mContext.getApplicationInfo();
        return aInfo != null && (aInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reflects the system-wide notification switch for this app as reported by
     * NotificationManager.
     */
    public static boolean checkNotificationPermission(Activity activity) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Also inverted: true means the password is rejected. It needs at least 8 characters, at least
     * one ASCII letter, one digit and one character that is neither, so "abc12345" returns true
     * (no symbol) and "abc1234!" returns false.
     */
    public static boolean checkPassword(String inputPass) {
        String regex = "^(?=.*[a-zA-Z])(?=.*[^a-zA-Z0-9])(?=.*[0-9]).{8,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputPass);
        return !matcher.matches();
    }

    /**
     * Reads the kernel status file of this process.
     */
    public static boolean checkTracerPid() {
        try {
            try (BufferedReader br = new BufferedReader(new FileReader("/proc/self/status"))) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("TracerPid")) {
                        // The tracer's pid follows the colon; 0 means no tracer
                        String tracerPid = line.substring(line.indexOf(':') + 1).trim();
                        return !tracerPid.equals("0");
                    }
                }
            }
        } catch (IOException ignored) {}
        // An unreadable file or a missing TracerPid line both count as not traced.
        return false;
    }

    /**
     * Only tags whose name starts with a lowercase letter, '!' or '/' are removed, so "<p>Hi</p>"
     * becomes "Hi", while "<P>" stays. Comment blocks like "<!--x-->" go as one tag, and any stray
     * "-->" is removed separately.
     */
    public static String cut_html(String input) {
        Pattern pattern;
        // All whitespace, including spaces between words, is removed first. Each entity such as
        // "&nbsp;" then becomes a single space.
        String tempStr = input.replaceAll("\\p{Space}", "");
        tempStr = tempStr.replaceAll("&[a-z]+;", " ");
        pattern = Pattern.compile("(<([a-z!/]+)[^>]*>)|([\\t\\x0B\\f]+)|(([\\r\\n][\\r\\n])+)|(-->)");
        tempStr = tempStr.replaceAll(pattern.pattern(), "").trim();

        return tempStr;
    }

    /**
     * Both strings are parsed as "yyyy-MM-dd" and the millisecond gap is divided by 86,400,000
     * with integer division. Three days apart gives 3, reversed gives -3, and a partial day is
     * truncated toward zero.
     */
    public static long diffOfDate(String begin, String end) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Date beginDate = formatter.parse(begin);
        Date endDate = formatter.parse(end);

        long diff = endDate.getTime() - beginDate.getTime();
        long diffDays = diff / (24 * 60 * 60 * 1000);

        return diffDays;
    }

    /**
     * Scales by the display density and truncates, so 10 dp at density 2.625 gives 26.25 and
     * returns 26.
     */
    public static int dipToPixel(Context context, int dipValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()));
    }

    /**
     * Parses the am/pm pattern in the default time zone; the Calendar step returns the same
     * instant as the parsed Date.
     */
    public static long geTimeMillisSecond(String inputdate) throws ParseException {
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        Date date = dateParser.parse(inputdate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal.getTimeInMillis();
    }

    /**
     * DateFormat.parse(String) stops after the date part and ignores any trailing text, so a full
     * timestamp yields that day at midnight local time.
     */
    public static Calendar getCalendar(String yyyyMMddHHmmss) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Date date = format.parse(yyyyMMddHHmmss);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal;
    }

    /**
     * Zero-pads month and day by hand so the result matches "yyyy-MM-dd" exactly, which
     * isRegisterTime and isReportTime depend on for their string comparison.
     */
    public static String getCurrentDateString() {
        Calendar cal = Calendar.getInstance();

        int nDay = cal.get(Calendar.DAY_OF_MONTH);
        int nMonth = cal.get(Calendar.MONTH) + 1;
        int nYear = cal.get(Calendar.YEAR);

        return nYear + "-"
                + (nMonth < 10 ? "0" + nMonth : nMonth) + "-"
                + (nDay < 10 ? "0" + nDay : nDay);
    }

    /**
     * Maps the clock to a meal index: before 10:00 is 0, 10:00 to 15:59 is 1, and 16:00 onward is
     * 2. For example 959 gives 0 and 1600 gives 2; the 2400 bound always holds because
     * getCurrentTime tops out at 2359.
     */
    public static int getCurrentMeal() {
        int mealTime = getCurrentTime();
        int nMeal = 0;

        if (mealTime >= 1000) { // 10:00 or later: lunch or dinner
            if (mealTime < 1600) {
                nMeal = 1;
            } else if (mealTime < 2400) {
                nMeal = 2;
            }
        }

        return nMeal;
    }

    /**
     * Encodes the current local time as HHmm in an int, for example 14:05 becomes 1405. Comparing
     * these numbers orders times correctly within one day.
     */
    public static int getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
    }

    /**
     * Reformats a "yyyy-MM-dd" string into the Korean year/month/day display pattern.
     */
    public static String getDateString(String yyyyMMdd) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Date formatDate = format1.parse(yyyyMMdd);
        format1 = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);

        return format1.format(formatDate);
    }

    /**
     * With a null context it falls back to the cached directory, so it only points somewhere real
     * after a context-taking call has filled storageDir.
     */
    public static String getDirectory(Context context) {
        if (context != null) {
            return getExternalStorageDirectory(context) + "/sample_dir";
        }

        return getExternalStorageDirectory() + "/sample_dir";
    }

    /**
     * Produces month, day and the Korean short weekday name in parentheses.
     */
    public static String getMainCarteDateString(String yyyyMMdd) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Date formatDate = format1.parse(yyyyMMdd);
        format1 = new SimpleDateFormat("MM월 dd일(E)", Locale.KOREA);

        return format1.format(formatDate);
    }

    /**
     * Performs the reverse direction: parses the Korean display pattern with weekday and emits
     * "yyyy-MM-dd". The input must use the weekday form Locale.KOREA writes.
     */
    public static String getMainDate(String str_formatdate) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy년 MM월 dd일 E", Locale.KOREA);
        Date formatDate = format1.parse(str_formatdate);
        format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        return format1.format(formatDate);
    }

    /**
     * Keeps date, hour and minute; hh is the 12-hour field, and the output drops the am/pm marker.
     */
    public static String getShortDatTeimString(String yyyyMMddaaHHmmss) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        Date formatDate = format1.parse(yyyyMMddaaHHmmss);
        format1 = new SimpleDateFormat("yyyy년 MM월 dd일 hh시 mm분", Locale.KOREA);

        return format1.format(formatDate);
    }

    /**
     * Shortens the timestamp to a two-digit year with dots.
     */
    public static String getShortDateString(String yyyyMMddaaHHmmss) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        Date formatDate = format1.parse(yyyyMMddaaHHmmss);
        format1 = new SimpleDateFormat("yy.MM.dd", Locale.KOREA);
        return format1.format(formatDate);
    }

    /**
     * Builds a relative age label using strictly-greater thresholds. A gap of 90 minutes
     * (5,400,000 ms) passes the hour test and gives 1 hour, and exactly 60,000 ms falls through to
     * the just-now label. An unparseable date becomes time 0, so the label counts days since the
     * epoch.
     */
    public static String getTimeGapString(String inputdate) {
        long time;
        try {
            time = geTimeMillisSecond(inputdate);
        } catch (ParseException e) {
            time = 0L;
            e.printStackTrace();
        }
        long gap = System.currentTimeMillis() - time;

        if (gap > 24 * 60 * 60 * 1000)
            return String.format("%1$d일전", (int) (gap / (24 * 60 * 60 * 1000)));
        else if (gap > 60 * 60 * 1000)
            return String.format("%1$d시간전", (int) (gap / (60 * 60 * 1000)));
        else if (gap > 60 * 1000)
            return String.format("%1$d분전", (int) (gap / (60 * 1000)));
        else
            return "방금";
    }

    /**
     * Same parsing as geTimeMillisSecond; both accept the am/pm timestamp form.
     */
    public static long getTimeMilliSecond(String inputdate) throws ParseException {
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        Date date = dateParser.parse(inputdate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal.getTimeInMillis();
    }

    /**
     * Removes duplicates while keeping first-occurrence order, for example ["a","b","a"] becomes
     * ["a","b"]. The list lookup makes it quadratic in the array length.
     */
    public static String[] get_arr(String[] m_arr) {
        ArrayList<String> arrayItem = new ArrayList<>();

        for (int i = 0; i < m_arr.length; i++) {
            if (!arrayItem.contains(m_arr[i])) {
                arrayItem.add(m_arr[i]);
            }
        }

        String[] m_arr_value = new String[arrayItem.size()];
        arrayItem.toArray(m_arr_value);

        return m_arr_value;
    }

    /**
     * Doubles every single quote so the text can sit inside a quoted SQL literal, for example
     * "it's" becomes "it''s"; selectSingleQuote reverses it.
     */
    public static String insertSingleQuote(String input) {
        if (input != null) {
            return input.replace("'", "''");
        }

        return null;
    }

    /**
     * Compares only era, year and day-of-year, so time of day is ignored and two instants on the
     * same calendar day return false.
     */
    public static boolean isAfterDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) {
            return false;
        } else if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) {
            return true;
        } else if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            return false;
        } else if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            return true;
        } else {
            return cal1.get(Calendar.DAY_OF_YEAR) > cal2.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * Mirror of isAfterDay with the same day-only comparison; the same day also returns false
     * here.
     */
    public static boolean isBeforeDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) {
            return true;
        } else if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) {
            return false;
        } else if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            return true;
        } else if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            return false;
        } else {
            return cal1.get(Calendar.DAY_OF_YEAR) < cal2.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * Evaluation short-circuits left to right, so the file read in checkTracerPid only happens
     * when the two in-process checks both return false.
     */
    public static boolean isDebuggingMode(Context mContext) {
        return checkConnectDebugging() || checkManifest(mContext) || checkTracerPid();
    }

    /**
     * Any exception, including a null context, is reported as offline; connecting states count as
     * online.
     */
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    // meal: 0 breakfast, 1 lunch, 2 dinner
    public static boolean isRegisterTime(String date, int meal) {

        // Only today's entries qualify; the date must be in the zero-padded "yyyy-MM-dd" form to
        // compare equal.
        String currentDate = AppUtils.getCurrentDateString();

        if (!currentDate.equals(date)) return false;
        int currentTime = getCurrentTime();
        // Windows are inclusive on both ends: breakfast is open at 900 but closed at 901. Any meal
        // value other than 0, 1 or 2 returns false.
        if (meal == 0 && 700 <= currentTime && currentTime <= 900) return true;
        if (meal == 1 && 1100 <= currentTime && currentTime <= 1400) return true;

        return meal == 2 && 1700 <= currentTime && currentTime <= 1900;
    }

    // meal: 0 breakfast, 1 lunch, 2 dinner
    public static boolean isReportTime(String date, int meal) {

        // Same rule as isRegisterTime, but each window closes one hour later.
        String currentDate = AppUtils.getCurrentDateString();

        if (!currentDate.equals(date)) return false;
        int currentTime = getCurrentTime();
        if (meal == 0 && 700 <= currentTime && currentTime <= 1000) return true;
        if (meal == 1 && 1100 <= currentTime && currentTime <= 1500) return true;

        return meal == 2 && 1700 <= currentTime && currentTime <= 2000;
    }

    /**
     * Day-level equality using the same three fields as isAfterDay and isBeforeDay.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Reads a boolean resource, so the answer follows the resource qualifiers chosen for the
     * current configuration.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(BooleanRes.is_tablet);
    }

    /**
     * The month is 1-based; values outside 1 to 12 throw ArrayIndexOutOfBoundsException.
     */
    public static int last_days(int p_year, int p_month) {

        String[] day_of_month = {"31", "28", "31", "30", "31", "30", "31", "31", "30", "31", "30", "31"};

        // Any year divisible by 4 gets a 29-day February.
        if (p_year % 4 == 0) {
            day_of_month[1] = "29";
        }

        return Integer.parseInt(day_of_month[p_month - 1]);
    }

    /**
     * Deletes only regular files directly inside the directory, leaving subdirectories and their
     * contents, and ignores failed deletes. It resolves the path with a null context, so it relies
     * on the cached storageDir.
     */
    public static void removeTempFile() {
        try {
            File dir = new File(getDirectory(null));
            if (dir.isDirectory()) {
                String[] file_list = dir.list();
                if (file_list != null) {
                    for (String it : file_list) {
                        File f = new File(dir, it);
                        if (f.isFile()) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Inserts the "0" path segment after "emulated", turning "…/emulated/Android/…" into
     * "…/emulated/0/Android/…".
     */
    public static String replaceDirectory(String str) {
        return str.replace("emulated/Android", "emulated/0/Android");
    }

    /**
     * Turns numeric character references for double quote, single quote and question mark back
     * into characters. The semicolon forms are handled first, then the two zero-padded forms
     * without a semicolon.
     */
    public static String replaceString(String s) {
        s = s.replaceAll("&#34;", "\"");
        s = s.replaceAll("&#39;", "'");
        s = s.replaceAll("&#63;", "?");
        s = s.replaceAll("&#039", "'");
        s = s.replaceAll("&#034", "\"");

        return s;
    }

    /**
     * Fills the "shyayear" and "shyamonth" placeholders in a URL or HTML template. The first
     * comma-separated value of yearString picks the month form and must be an integer or parseInt
     * throws. For month 5: code 3 gives "4", code 1 gives "5" (the later else branch then finds
     * nothing left to replace), and any other code gives "05".
     */
    public static String sc_cutshya(String htmlString, String yearString, int lastYear, int shya_month) {
        String[] match = yearString.split(",");

        String sTemp1 = Integer.toString(shya_month);
        String sTemp2 = Integer.toString(shya_month - 1);
        String sTemp0 = (shya_month <= 9) ? "0" + Integer.toString(shya_month) : Integer.toString(shya_month);

        htmlString = htmlString.replaceAll("shyayear", Integer.toString(lastYear));
        if (Integer.parseInt(match[0]) == 1) {
            htmlString = htmlString.replaceAll("shyamonth", sTemp1);
        }
        if (Integer.parseInt(match[0]) == 3) {
            htmlString = htmlString.replaceAll("shyamonth", sTemp2);
        } else {
            htmlString = htmlString.replaceAll("shyamonth", sTemp0);
        }

        return htmlString;
    }

    /**
     * Undoes insertSingleQuote by collapsing each doubled quote; null passes through.
     */
    public static String selectSingleQuote(String input) {
        if (input != null) {
            return input.replace("''", "'");
        }

        return null;
    }

    /**
     * Issues two server calls without waiting for the first to finish before starting the second;
     * the device update ignores its response.
     */
    public static void setDevice(Activity activity, int fcmToken, String uuid, String userEmail) {
        ServerApi.updateDeviceId(fcmToken, uuid, userEmail, new ResponseCallback() {
            @Override
            public void onResponse(int errCode, String responseMsg) {
            }
        });

        ServerApi.login_userChk(fcmToken, new ResponseCallback() {
            @Override
            public void onResponse(int errCode, String responseMsg) {
                // Only a 200 response is parsed; any other code skips storage but still reaches
                // the navigation step below.
                if (errCode == 200) {

                    // Any JSON or number-format failure is swallowed, so fields stored before the
                    // failing key stay saved while the rest keep their old values.
                    try {
                        JSONObject result = new JSONObject(responseMsg);

                        UserPrefs.setAuthType(activity, Integer.parseInt(result.getString("AuthType")));
                        UserPrefs.setStudentType(activity, result.getInt("kbn"));

                        MemberInfo.setNickName(activity, result.getString("nickname"));
                        MemberInfo.setProfileImageUrl(activity, result.getString("ImageUrl"));
                        MemberInfo.setGrade(activity, Integer.parseInt(result.getString("Grade")));
                        MemberInfo.setHalf(activity, result.getString("Class"));
                        MemberInfo.setPhone(activity, result.getString("Phone"));
                        // The email arrives encoded and is passed through AesCipher.AES_Decode
                        // before storage.
                        MemberInfo.setUserEmail(activity, AesCipher.AES_Decode(result.getString("userEmail")));

                        // The school record is written only when the server sends a non-empty
                        // school id; otherwise any previously saved setting is left as it was.
                        if (!TextUtils.isEmpty(result.getString("SchoolId"))) {
                            SchoolSetting setting = new SchoolSetting();

                            setting.setName(result.getString("schoolName"));
                            setting.setDistrict(result.getString("address"));
                            setting.setId(Integer.parseInt(result.getString("SchoolId")));
                            setting.setHttp(result.getString("http"));
                            setting.setCutString(result.getString("cutstring"));
                            setting.setScHttp(result.getString("schttp"));
                            setting.setScCutString(result.getString("sccutstring"));
                            setting.setScDate(result.getString("scdate"));

                            SchoolDatabase database = new SchoolDatabase(activity);
                            database.setSchoolSetting(setting);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Runs regardless of errCode: any screen whose class name does not contain
                // "IntroActivity" is replaced by MainActivity and shows the success toast.
                if (!activity.getLocalClassName().contains("IntroActivity")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);

                    Toast.makeText(activity, StringRes.login_success, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        });
    }

    /**
     * Takes the first entry of getExternalFilesDirs, the primary app-specific external directory,
     * and overwrites the cache.
     */
    public static void setExternalStorageDirectory(Context context) {
        File[] storages = ContextCompat.getExternalFilesDirs(context, null);
        storageDir = storages[0];
    }

    /**
     * Pads the view so its content stays above the soft keyboard.
     */
    public static void setKeyboardInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(
                    @NonNull View v,
                    @NonNull WindowInsetsCompat insets) {

                final Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                final Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                int bottom = imeInsets.bottom;
                // Subtracts the system bar height only while the keyboard is showing, so the bar
                // is not counted twice. With a 900 px keyboard and a 48 px nav bar the padding is
                // 852; with no keyboard it is 0.
                if (bottom > 0) bottom -= systemInsets.bottom;

                v.setPadding(imeInsets.left, imeInsets.top, imeInsets.right, bottom);

                // Returns the insets unconsumed so child views still receive them.
                return insets;
            }
        });
    }

    // Strips backticks, collapses repeated commas and trims stray symbols from both ends
    public static String stend(String cutthis) {
        String temp02;
        int cnt = 0;

        // Each ",," pass roughly halves a comma run, for example ",,,," becomes ",," and then ",".
        // Ten passes collapse runs of up to 1024 commas into one.
        temp02 = cutthis.replaceAll("`", "");
        while (cnt < 10) {
            temp02 = temp02.replaceAll(",,", ",");
            cnt++;
        }

        // Spacing is added before trimming, so a leading comma becomes ", " and takes two trim
        // passes.
        temp02 = temp02.replaceAll(",", ", ");
        cnt = 0;
        while (cnt < 20) {
            // Each pass removes at most one leading character because the pattern is anchored.
            // Twenty passes strip up to twenty leading symbols, for example "..:abc" becomes
            // "abc".
            temp02 = temp02.replaceAll("^(,|\\]|,| |\\)|>|\\.|\\}|;|:|\\*|'|-|◈|☆|♬|♧|■|▒|\")", "");
            cnt++;
        }
        cnt = 0;
        while (cnt < 20) {
            // Same one-character-per-pass stripping at the end, with a slightly different set that
            // also includes opening brackets and "/".
            temp02 = temp02.replaceAll("(,|\\[|,| |\\(|<|\\.|\\{|\\}|:|\\*|-|'|◈|♧|;|☆|♬|■|▒|/|\")$", "");
            cnt++;
        }

        return temp02;
    }

    /**
     * Applies a rule string to scraped text. cutWord1 is split on ",//": element 0 is a flag ("y"
     * strips all whitespace), then items alternate between a regex delimiter and an operation
     * code. For example "y,//<br>,//i1" strips whitespace and keeps the text after the first
     * "<br>". Any failure or blank result returns "none".
     */
    public static String strCUT13(String cutthis, String cutWord1, int nChang) {
        String cutWord = "";
        String cutWord2 = "";
        String return_value = "none";

        int gop_err = 0;

        String myString = cutthis.trim();

        String[] mySplit = cutWord1.split(",//");
        // Odd-index items become delimiters and even-index items become operation codes, each list
        // re-joined with ",//" so it can be split again below.
        for (int i = 1; i < mySplit.length; i++) {
            if (i % 2 == 1) {
                cutWord = cutWord + mySplit[i] + ",//";
            } else {
                cutWord2 = cutWord2 + mySplit[i] + ",//";
            }
        }
        if (cutWord.substring(cutWord.length() - 3, cutWord.length()).equals(",//")) {
            cutWord = cutWord.replaceAll("(,//)$", "");
        }
        if (cutWord2.substring(cutWord2.length() - 3, cutWord2.length()).equals(",//")) {
            cutWord2 = cutWord2.replaceAll("(,//)$", "");
        }
        if (mySplit[0].equals("y")) {
            myString = myString.replaceAll("\\p{Space}", "");
            cutWord = cutWord.replaceAll("\\p{Space}", "");
            cutWord2 = cutWord2.replaceAll("\\p{Space}", "");
        }

        // mySplit2[k] and mySplit3[k] form the k-th pair. A missing operation for the last
        // delimiter throws ArrayIndexOutOfBoundsException, which the catch turns into "none".
        String[] mySplit2 = cutWord.split(",//");

        String[] mySplit3 = cutWord2.split(",//");

        try {
            for (int k = 0; k < mySplit2.length; k++) {
                // "l": split on the delimiter, drop duplicate pieces and join the non-blank ones
                // with ", ".
                if (mySplit3[k].equals("l")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] list = get_arr(myString.split(mySplit2[k]));
                        myString = "";
                        for (int i = 0; i < list.length; i++) {
                            if (!list[i].trim().equals("")) {
                                myString = myString + list[i];
                                if (i < list.length - 1 && !list[i].trim().equals("")) {
                                    myString = myString + ", ";
                                }
                            }
                        }
                    }
                } else if (mySplit3[k].equals("ls")) {
                    String[] cutWordTemp = mySplit2[k].split("/-,-/");
                    if (myString.contains(cutWordTemp[0])) {
                        String[] thiscut1 = myString.split(cutWordTemp[0]);
                        myString = "";
                        for (int i = 1; i < thiscut1.length; i++) {
                            if (i > 1) {
                                myString = myString + ", ";
                            }
                            if (thiscut1[i].trim().contains(cutWordTemp[1])) {
                                myString = myString + thiscut1[i].split(cutWordTemp[1])[0];
                            } else {
                                myString = myString + thiscut1[i];
                            }
                        }
                    } else {
                        myString = "none";
                        break;
                    }
                } else if (mySplit3[k].equals("yn")) {
                    // "yn" picks segment nChang but refuses nChang 0 and 6.
                    if (myString.contains(mySplit2[k]) && nChang != 0 && nChang != 6) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[nChang];
                    } else {
                        myString = "none";
                        break;
                    }
                } else if (mySplit3[k].equals("yst")) {
                    if (myString.contains(mySplit2[k])) {
                        // "yst" treats nChang 0 as 7. The reassignment persists, so later rules in
                        // the same call also see 7.
                        if (nChang == 0) {
                            nChang = 7;
                        }
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[nChang];
                    } else {
                        myString = "none";
                        break;
                    }
                } else if (mySplit3[k].equals("ys")) {
                    if (myString.contains(mySplit2[k]) && nChang != 0) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[nChang];
                    } else {
                        myString = "none";
                        break;
                    }
                } else if (mySplit3[k].equals("ysts")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        // "ysts" picks the segment one past nChang.
                        myString = tempCut1[nChang + 1];
                    } else {
                        myString = "none";
                        break;
                    }
                } else if (mySplit3[k].equals("del")) {
                    // "del" removes every match of the item, read as a regex.
                    myString = myString.replaceAll(mySplit2[k], "");
                } else if (mySplit3[k].equals("j1")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[1];
                        // "j1" skips the following rule pair after taking segment 1; when the
                        // delimiter is absent nothing is skipped.
                        k++;
                    }
                } else if (mySplit3[k].equals("rep0")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[0];

                        // Removes the listed labels from what remains before the delimiter.
                        myString = myString.replaceAll("주식:|반찬:|간식:|\\[국\\]", "");
                    }
                } else if (mySplit3[k].equals("gop0")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);

                        myString = tempCut1[0];
                        // Removes the escaped character, hyphens, asterisks and dots from the
                        // segment before the delimiter.
                        myString = myString.replaceAll("\u318d|-|\\*|\\.", "");
                    }
                } else if (mySplit3[k].equals("iy")) {
                    // "iy" only acts after an earlier "i1" set gop_err and when nChang is 6. It
                    // picks a segment by week of the month: day 15 gives 15 / 7 = 2 with remainder
                    // 1, so segment 3.
                    if (nChang == 6 && gop_err == 1) {
                        SimpleDateFormat sdfNow = new SimpleDateFormat("d", Locale.KOREA);

                        int i_date = Integer.parseInt(sdfNow.format(new Date()));
                        int i_result = i_date / 7;
                        if ((i_date % 7) != 0) {
                            i_result++;
                        }

                        if (myString.contains(mySplit2[k])) {
                            String[] tempCut1 = myString.split(mySplit2[k]);
                            myString = tempCut1[i_result];
                        }
                    }
                } else if (mySplit3[k].equals("i2")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[2];
                    }
                } else if (mySplit3[k].equals("max")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);

                        myString = tempCut1[tempCut1.length - 1];
                    }
                } else if (mySplit3[k].equals("i1")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[1];
                    }
                    // Checked after the split, so gop_err is set both when the delimiter was
                    // absent and when segment 1 no longer contains it.
                    if (!myString.contains(mySplit2[k])) {
                        gop_err = 1;
                    }
                } else if (mySplit3[k].equals("i0")) {
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[0];
                    }
                } else {
                    // Any other code is read as a numeric segment index; a non-number throws
                    // NumberFormatException, which is caught as "none".
                    if (myString.contains(mySplit2[k])) {
                        String[] tempCut1 = myString.split(mySplit2[k]);
                        myString = tempCut1[Integer.parseInt(mySplit3[k])];
                    } else {
                        myString = "none";
                        break;
                    }
                }
            }
            // Reached only when the loop ends normally or through a break, which has already set
            // myString to "none".
            return_value = myString;
        } catch (ArrayIndexOutOfBoundsException ignored) {
            return_value = "none";
        } catch (NullPointerException ignored) {
            return_value = "none";
        } catch (NumberFormatException error2) {
            return_value = "none";
        }

        if (return_value.trim().equals("") || return_value.trim().equals(null)) {
            return_value = "none";
        }

        return return_value;
    }

    /**
     * Applies only on API 35 and later, switching off the locale-preferred minimum line height for
     * the field.
     */
    public static void textLineHeightAdjustForTargetSDK35Over(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            editText.setLocalePreferredLineHeightForMinimumUsed(false);
        }
    }

    /**
     * Same thousands grouping as numberFormat(int), with no exception handling.
     */
    public static String toThousandComma(int number) {
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(number);
    }
}
