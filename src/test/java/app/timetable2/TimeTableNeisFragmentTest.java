package app.timetable2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.carte.CarteFragment;
import app.resource.ViewIds;
import start.FoodTime.DrawerView;
import start.FoodTime.TimeFixture;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.MemberInfo;
import stubserver.TimetableRoutes;

@RunWith(RobolectricTestRunner.class)
public class TimeTableNeisFragmentTest {
    private TimeFixture device;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        device = new TimeFixture().member(11, 101);
        main = device.open(DrawerView.DrawerItemType.TIMETABLE_NEIS);
    }

    @After
    public void stop() {
        device.stop();
    }

    /** The view with this id on the week page that is laid out (the pager keeps the others at no size). */
    private static View shown(MainActivity main, int id) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        main.findViewById(ViewIds.vp_neis_content).findViewsWithText(found, "점심", View.FIND_VIEWS_WITH_TEXT);
        for (View lunch : found) {
            if (lunch.getWidth() > 0) {
                return ((View) lunch.getParent()).findViewById(id);
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A NEIS school's class timetable of this week shows, and the lunch row moves down one period. */
    @Test
    public void weekShowsAndLunchRowMoves() {
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        assertTrue(((TextView) main.findViewById(ViewIds.tv_neis_day)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(monday.getTime())));
        View page = main.findViewById(ViewIds.vp_neis_content);
        assertTrue(shows(page, "미술"));
        assertTrue(shows(page, "한국사"));

        int lunch = MemberInfo.getLunchTime(device.app);
        shown(main, ViewIds.tv_timetable_lunch_down).performClick();
        device.settle();
        assertEquals(lunch + 1, MemberInfo.getLunchTime(device.app));
        assertEquals(lunch + 1, (int) device.server.area(TimetableRoutes.class).lunchPeriods.get(11));
    }

    /** Tapping the lunch row opens the meal screen on today's date. */
    @Test
    public void lunchTapOpensTodaysMeal() {
        shown(main, ViewIds.tv_timetable_lunch).performClick();
        device.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(ViewIds.fl_activity_main);
        assertTrue(shown instanceof CarteFragment);
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(Calendar.getInstance().getTime());
        assertTrue(((TextView) main.findViewById(ViewIds.tv_fragment_carte_date)).getText().toString().startsWith(today));
    }
}
