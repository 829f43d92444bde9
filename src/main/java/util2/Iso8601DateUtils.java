/*
 * Parses and prints ISO 8601 timestamps with milliseconds and a zone suffix, converting between
 * the "+hh:mm" offset form and the "+hhmm" form that SimpleDateFormat's Z pattern uses.
 */
package util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class Iso8601DateUtils {

    @Nullable
    public static Date dateFromIso8601String(@NonNull String sDate) {
        SimpleDateFormat sdf;
        // A trailing Z is matched as a quoted literal, so the zone comes from the UTC time zone
        // set below.
        if (sDate.endsWith("Z")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH);
        }
        sdf.setTimeZone(sDate.endsWith("Z") ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());

        try {
            String d = sDate;
            // strip the colon from a "+hh:mm" offset so that ZZZ can parse it
            if (d.length() == 29) {
                // For "2020-01-02T03:04:05.678+09:00" (29 characters), the colon sits at index 26
                // and the result is "…678+0900".
                if (sDate.substring(26, 27).equals(":")) {
                    d = sDate.substring(0, 26) + sDate.substring(27);
                }
            }
            return sdf.parse(d);
        } catch (ParseException p) {
            // Text that does not fit either pattern yields null instead of an exception.
            return null;
        }
    }

    @NonNull
    public static String toStringFromUtcTime(Date utcDate) {
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.getDefault());
        utcFormat.setTimeZone(TimeZone.getDefault());
        String date = utcFormat.format(utcDate);
        // turn the "+hhmm" offset into "+hh:mm"
        date = date.substring(0, 26) + ":" + date.substring(26);
        return date;
    }

}
