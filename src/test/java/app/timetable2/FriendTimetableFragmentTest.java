package app.timetable2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.resource.ViewIds;
import app.storage.SubjectDatabase;
import school2.ClassSchedule;
import start.FoodTime.DrawerView;
import start.FoodTime.TimeFixture;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.UserPrefs;
import stubserver.TimetableRoutes;

@RunWith(RobolectricTestRunner.class)
public class FriendTimetableFragmentTest {
    private TimeFixture device;

    @Before
    public void start() throws Exception {
        device = new TimeFixture().member(11, 101);
    }

    @After
    public void stop() {
        device.stop();
    }

    private TimetableRoutes.Shared shared() {
        return device.server.area(TimetableRoutes.class).shared.values().iterator().next();
    }

    /**
     * Member 11 shares a timetable with "Math" at Monday's period 1; classmate 12, without a
     * timetable, opens the classmates' list from the no-timetable screen.
     */
    private Activity openClassmatesList(SubjectDatabase db) throws Exception {
        MainActivity main = device.open(DrawerView.DrawerItemType.TIMETABLE);
        start.FoodTime.activity.time.timetable.CreateTimeTableActivityTest.createFrame(device,
                start.FoodTime.activity.time.timetable.CreateTimeTableActivityTest.openCreate(device, main), 7);
        ClassSchedule math = db.getSubject(1, 1);
        math.setName("Math");
        math.setColor(3);
        db.updateSubjectList(Collections.singletonList(math));
        main.findViewById(ViewIds.tv_fragment_timetable_share).performClick();
        for (int i = 0; i < 20 && shared().subjects.isEmpty(); i++) {
            device.settle();
        }
        assertEquals("Math", shared().subjects.get(0).getString("sub"));

        device.member(12, 101);
        db.deleteAllSubject();
        db.deleteSubjectSetting();
        main.findViewById(ViewIds.img_fragment_timetable_createtimetable).performClick();
        Activity noTimetable = device.next(main);
        noTimetable.findViewById(ViewIds.ll_fragment_friend_timetable_gettable).performClick();
        return device.next(noTimetable);
    }

    private void applyFirst(Activity friends) {
        ListView list = (ListView) friends.findViewById(ViewIds.lv_fragment_friend_timetablelist_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        device.settle();
        friends.findViewById(ViewIds.btn_fragment_friend_timetabledetail_apply).performClick();
        device.settle();
    }

    /** One member shares a timetable; a classmate copies it from the classmates' list and gets the same subjects. */
    @Test
    public void classmateCopiesSharedTimetable() throws Exception {
        SubjectDatabase db = new SubjectDatabase(device.app);
        applyFirst(openClassmatesList(db));

        assertEquals(12, UserPrefs.getUserIdx(device.app));
        assertEquals("Math", db.getSubject(1, 1).getName());
        assertEquals(3, db.getSubject(1, 1).getColor());
        assertEquals(35, db.getSubjectList().size());
    }

    /** A shared timetable that can no longer be read is not applied: the classmate's timetable stays as it was. */
    @Test
    public void unreadTimetableIsNotApplied() throws Exception {
        SubjectDatabase db = new SubjectDatabase(device.app);
        Activity friends = openClassmatesList(db);
        TimetableRoutes.Shared gone = shared();
        device.server.area(TimetableRoutes.class).shared.clear();
        applyFirst(friends);

        assertNull(db.getSubjectList());
        assertEquals(0, gone.shareCount);
    }
}
