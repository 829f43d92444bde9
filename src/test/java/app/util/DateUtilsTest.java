package app.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    @Test
    public void postTimeTellsRecentPostsFromOlderOnes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.KOREA);
        assertEquals("방금", DateUtils.getPostTime(format.format(new Date(System.currentTimeMillis() - 60_000))));
        assertEquals("12월 1일 오후 03:04", DateUtils.getPostTime("2025-12-01 오후 03:04:05"));
        assertEquals("null", DateUtils.getPostTime("not a date"));
    }
}
