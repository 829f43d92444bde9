package start.FoodTime.activity.time.timetable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class AddSubjectActivityTest {
    private TimeFixture device;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        device = new TimeFixture().member(11, 101);
        main = device.open(DrawerView.DrawerItemType.TIMETABLE);
        CreateTimeTableActivityTest.createFrame(device, CreateTimeTableActivityTest.openCreate(device, main), 7);
    }

    @After
    public void stop() {
        device.stop();
    }

    /** The grid cell of a weekday (1 = Monday) and a period before lunch. */
    private ViewGroup column(int weekday) {
        return (ViewGroup) ((ViewGroup) main.findViewById(ViewIds.ll_fragment_timetable_beforelunch_subject)).getChildAt(weekday - 1);
    }

    private void save(Activity subject) {
        subject.findViewById(ViewIds.btn_activity_addsubject_save).performClick();
        device.settle();
    }

    /**
     * "Math" added on Monday and Tuesday from the "+" icon lands in period 1; tapping its cell edits
     * it, and a renamed subject keeps only the days left in the form.
     */
    @Test
    public void addThenEditSubject() throws Exception {
        main.findViewById(ViewIds.img_fragment_timetable_addclass).performClick();
        Activity add = device.next(main);
        ((EditText) add.findViewById(ViewIds.etx_activity_addsubject_subjectname)).setText("Math");
        add.findViewById(ViewIds.img_activity_addsubject_color1).performClick();
        add.findViewById(ViewIds.rl_activity_addsubject_monday).performClick();
        add.findViewById(ViewIds.rl_activity_addsubject_tuesday).performClick();
        save(add);
        assertEquals("Math", new SubjectDatabase(device.app).getSubject(1, 1).getName());
        assertEquals("Math", new SubjectDatabase(device.app).getSubject(2, 1).getName());

        column(1).getChildAt(0).performClick();
        Activity edit = device.next(main);
        EditText name = (EditText) edit.findViewById(ViewIds.etx_activity_addsubject_subjectname);
        assertEquals("Math", name.getText().toString());
        name.setText("Mathematics");
        edit.findViewById(ViewIds.rl_activity_addsubject_tuesday).performClick();
        save(edit);
        assertEquals("Mathematics", new SubjectDatabase(device.app).getSubject(1, 1).getName());
        assertEquals("", new SubjectDatabase(device.app).getSubject(2, 1).getName());
    }

    /** An empty cell opens the subject screen with no name. */
    @Test
    public void emptyCellOpensSubjectScreen() throws Exception {
        column(2).getChildAt(1).performClick();
        Activity subject = device.next(main);
        assertEquals(AddSubjectActivity.class, subject.getClass());
        assertEquals("", ((EditText) subject.findViewById(ViewIds.etx_activity_addsubject_subjectname)).getText().toString());
    }
}
