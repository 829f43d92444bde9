package start.FoodTime.activity.setting.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import school2.Notice;
import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import stubserver.SettingsRoutes;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** A word two of the three notices hold finds those two; the first opens with its title. */
    @Test
    public void searchFindsTwoAndOpensOne() throws Exception {
        AppRunner runner = app.open(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
        runner.step("text:etx_activity_notice_search=이벤트");
        runner.step("click:btn_activity_notice_search");

        ListAdapter found = ((ListView) runner.find("lv_acivity_notice_list")).getAdapter();
        assertEquals(2, found.getCount());
        assertEquals("겨울방학 급식 이벤트", ((Notice) found.getItem(0)).getTitle());
        assertEquals("급식 사진 이벤트 안내", ((Notice) found.getItem(1)).getTitle());

        runner.step("item:lv_acivity_notice_list=0");
        assertEquals("겨울방학 급식 이벤트", ((TextView) runner.find("tv_activity_noticedetail_title")).getText().toString());
        assertTrue(app.server.area(SettingsRoutes.class).noticesRead.get(SignedIn.USER).contains(3));
    }
}
