package start.FoodTime.activity.time.schecule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import app.resource.ViewIds;
import app.schedule.MonthFragmentTest;
import app.storage.ScheduleDatabase;
import start.FoodTime.DrawerView;
import start.FoodTime.TimeFixture;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.Schedule;
import stubserver.CalendarRoutes;

@RunWith(RobolectricTestRunner.class)
public class AddScheduleActivityTest {
    private TimeFixture device;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        device = new TimeFixture().member(11, 101);
        // The sample calendar's school events fall on fixed days; the views here hold only what the tests add.
        device.server.area(CalendarRoutes.class).events.clear();
        main = device.open(DrawerView.DrawerItemType.SCHEDULE);
    }

    @After
    public void stop() {
        device.stop();
    }

    /** The add screen from the month view's "+", on one tab, with a text entered. */
    private Activity add(int tab, int textId, String text) throws Exception {
        main.findViewById(ViewIds.btn_fragment_schedule_monthview_add).performClick();
        Activity add = device.next(main);
        add.findViewById(tab).performClick();
        device.settle();
        ((EditText) add.findViewById(textId)).setText(text);
        return add;
    }

    private static int today() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    private ListView weekList() {
        main.findViewById(ViewIds.tv_fragment_schedule_monthview_moveweek).performClick();
        device.settle();
        return (ListView) main.findViewById(ViewIds.lv_fragment_schedule_weekview_list);
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
    }

    /** A D-day, a weekly promise and a homework item added today show in the month and the week views. */
    @Test
    public void addedItemsShowInMonthAndWeek() throws Exception {
        Activity dday = add(ViewIds.tv_activity_addschedule_dday, ViewIds.etx_fragment_addday_title, "시험");
        dday.findViewById(ViewIds.btn_fragment_addday_save).performClick();
        Activity promise = add(ViewIds.tv_activity_addschedule_promise, ViewIds.etx_fragment_addpromise_content, "모임");
        promise.findViewById(ViewIds.tv_fragment_addpromise_repeattype_everyweek).performClick();
        promise.findViewById(ViewIds.btn_fragment_addpromise_save).performClick();
        Activity homework = add(ViewIds.tv_activity_addschedule_homework, ViewIds.etx_fragment_addhomework_content, "수학숙제");
        homework.findViewById(ViewIds.btn_fragment_addhomework_save).performClick();
        device.settle();

        main.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.SCHEDULE);
        device.settle();
        String shown = MonthFragmentTest.onDay(main, today());
        assertTrue(shown, shown.contains("시험") && shown.contains("모임") && shown.contains("수학숙제"));
        assertEquals(3, weekList().getAdapter().getCount());
    }

    /** A homework item opened from the week view is edited, then deleted. */
    @Test
    public void itemEditedThenDeleted() throws Exception {
        add(ViewIds.tv_activity_addschedule_homework, ViewIds.etx_fragment_addhomework_content, "수학숙제")
                .findViewById(ViewIds.btn_fragment_addhomework_save).performClick();
        device.settle();
        main.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.SCHEDULE);
        device.settle();
        ListView list = weekList();
        int id = ((Schedule) list.getAdapter().getItem(0)).getId();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity edit = device.next(main);
        ((EditText) edit.findViewById(ViewIds.etx_fragment_addhomework_content)).setText("영어숙제");
        edit.findViewById(ViewIds.btn_fragment_addhomework_edit).performClick();
        confirm();
        ScheduleDatabase db = new ScheduleDatabase(device.app);
        assertEquals("영어숙제", db.getSchedule(id).getContent());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity delete = device.next(main);
        delete.findViewById(ViewIds.btn_fragment_addhomework_delete).performClick();
        confirm();
        assertNull(db.getSchedule(id));
    }
}
