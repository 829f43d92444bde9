package start.FoodTime.activity.time.timetable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resource.ViewIds;
import app.storage.SubjectDatabase;
import start.FoodTime.DrawerView;
import start.FoodTime.TimeFixture;
import start.FoodTime.activity.main.MainActivity;
import stubserver.TimetableRoutes;

@RunWith(RobolectricTestRunner.class)
public class CreateTimeTableActivityTest {
    private TimeFixture device;

    @Before
    public void start() throws Exception {
        device = new TimeFixture().member(11, 101);
    }

    @After
    public void stop() {
        device.stop();
    }

    /** Picks the number of periods on the create screen and saves; the timetable screen comes back. */
    public static void createFrame(TimeFixture device, Activity create, int periods) {
        ((Spinner) create.findViewById(ViewIds.spn_activity_create_timetable_lastperiod)).setSelection(periods - 1);
        device.settle();
        create.findViewById(ViewIds.btn_activity_create_timetable_save).performClick();
        device.settle();
    }

    static int gridPeriods(MainActivity main) {
        return ((LinearLayout) main.findViewById(ViewIds.ll_fragment_timetable_beforelunch_period)).getChildCount()
                + ((LinearLayout) main.findViewById(ViewIds.ll_fragment_timetable_afterlunch_period)).getChildCount();
    }

    /** The create screen, reached from the timetable's create icon when there is no timetable yet. */
    public static Activity openCreate(TimeFixture device, MainActivity main) throws Exception {
        main.findViewById(ViewIds.img_fragment_timetable_createtimetable).performClick();
        Activity noTimetable = device.next(main);
        noTimetable.findViewById(ViewIds.ll_fragment_friend_timetable_createtable).performClick();
        return device.next(noTimetable);
    }

    /** From the timetable's create icon a member makes a five-day, seven-period frame and sees its grid. */
    @Test
    public void createdFrameShowsAsGrid() throws Exception {
        MainActivity main = device.open(DrawerView.DrawerItemType.TIMETABLE);
        createFrame(device, openCreate(device, main), 7);

        assertEquals(7, gridPeriods(main));
        assertEquals(1 + 5, ((LinearLayout) main.findViewById(ViewIds.ll_fragment_timetable_weekday)).getChildCount());
        assertEquals(35, new SubjectDatabase(device.app).getSubjectList().size());
        // Sharing is on by default, so the frame's settings reached the server.
        assertEquals(7, device.server.area(TimetableRoutes.class).shared.values().iterator().next().setting.getInt("lastperiod"));
    }

    /** Recreating the frame from the settings screen replaces the old one: one grid, not two. */
    @Test
    public void recreatedFrameReplacesTheOld() throws Exception {
        MainActivity main = device.open(DrawerView.DrawerItemType.TIMETABLE);
        createFrame(device, openCreate(device, main), 7);

        main.findViewById(ViewIds.img_fragment_timetable_createtimetable).performClick();
        Activity settings = device.next(main);
        settings.findViewById(ViewIds.btn_activity_create_timetable_save).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_dialog_foodtime_button_two_right).performClick();
        device.settle();
        Activity again = device.next(settings);
        again.findViewById(ViewIds.ll_fragment_friend_timetable_createtable).performClick();
        createFrame(device, device.next(again), 6);

        assertEquals(6, gridPeriods(main));
        assertEquals(30, new SubjectDatabase(device.app).getSubjectList().size());
        assertEquals(6, new SubjectDatabase(device.app).getSubjectSetting().getLastPeriod());
    }
}
