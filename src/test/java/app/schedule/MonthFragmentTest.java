package app.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.resource.ViewIds;
import start.FoodTime.DrawerView;
import start.FoodTime.TimeFixture;
import stubserver.CalendarRoutes;

@RunWith(RobolectricTestRunner.class)
public class MonthFragmentTest {
    private TimeFixture device;

    @After
    public void stop() {
        device.stop();
    }

    /** The texts the month view shows on one day of the month. */
    public static String onDay(Activity a, int date) {
        ViewGroup weeks = (ViewGroup) a.findViewById(ViewIds.ll_fragment_schedule_monthview_calendar);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView day = (TextView) week.getChildAt(d).findViewById(ViewIds.tv_item_calendar_cell_date);
                if (day.getText().toString().equals(String.valueOf(date))) {
                    ViewGroup items = (ViewGroup) week.getChildAt(d).findViewById(ViewIds.ll_item_calendar_cell_schedulelist);
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < items.getChildCount(); i++) {
                        s.append(s.length() > 0 ? "," : "").append(((TextView) items.getChildAt(i)).getText());
                    }
                    return s.toString();
                }
            }
        }
        return null;
    }

    private Activity monthWithEvents(int schoolId) throws Exception {
        device = new TimeFixture();
        String month = new SimpleDateFormat("yyyyMM", Locale.KOREA).format(Calendar.getInstance().getTime());
        device.server.area(CalendarRoutes.class).events.add(new JSONObject().put("schoolId", schoolId).put("date", month + "03").put("name", "개교기념일"));
        device.server.area(CalendarRoutes.class).events.add(new JSONObject().put("schoolId", schoolId).put("date", month + "21").put("name", "체험학습"));
        device.member(11, schoolId);
        return device.open(DrawerView.DrawerItemType.SCHEDULE);
    }

    /** A NEIS school's two events (NEIS SchoolSchedule) show on their days. */
    @Test
    public void neisSchoolEventsShowOnTheirDays() throws Exception {
        Activity main = monthWithEvents(101);
        assertEquals("개교기념일", onDay(main, 3));
        assertEquals("체험학습", onDay(main, 21));
        assertEquals("", onDay(main, 4));
    }

    /** Another school's two events (the backend's schoolSchedule_v2.asp page) show on their days. */
    @Test
    public void otherSchoolEventsShowOnTheirDays() throws Exception {
        Activity main = monthWithEvents(301);
        assertEquals("개교기념일", onDay(main, 3));
        assertEquals("체험학습", onDay(main, 21));
    }

    /** With the server out of reach, the week view's next button still shows the next week. */
    @Test
    public void weekMovesOnWhenTheCalendarCannotLoad() throws Exception {
        device = new TimeFixture().member(11, 301);
        Activity main = device.open(DrawerView.DrawerItemType.SCHEDULE);
        main.findViewById(ViewIds.tv_fragment_schedule_monthview_moveweek).performClick();
        device.settle();
        Calendar nextSunday = Calendar.getInstance();
        nextSunday.add(Calendar.DAY_OF_MONTH, 8 - nextSunday.get(Calendar.DAY_OF_WEEK));

        device.server.stop();
        main.findViewById(ViewIds.btn_fragment_schedule_weekview_next).performClick();
        device.settle();
        assertEquals(String.valueOf(nextSunday.get(Calendar.DAY_OF_MONTH)),
                ((TextView) main.findViewById(ViewIds.tv_fragment_schedule_weekview_sundaydate)).getText().toString());
    }
}
