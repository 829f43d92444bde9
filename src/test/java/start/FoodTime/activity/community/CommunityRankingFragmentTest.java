package start.FoodTime.activity.community;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resource.ViewIds;
import school2.SchoolInfo2;
import start.FoodTime.DrawerView;
import start.FoodTime.MealFixture;
import start.FoodTime.activity.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CommunityRankingFragmentTest {
    @Rule
    public final MealFixture f = new MealFixture();

    @Test
    public void theRankingListsLastMonthsRatedSchoolsInOrder() {
        // meals.json's "lastMonth" ratings: 101 averages 4.5, 102 3, 201 2.
        MainActivity main = f.choose(102, 0).open(DrawerView.DrawerItemType.COMMUNITY_RANKING);

        ListView list = main.findViewById(ViewIds.lv_fragment_community_ranking);
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount() - list.getFooterViewsCount());
        String[] names = {"푸드타임고등학교", "한빛고등학교", "푸드타임중학교"};
        for (int i = 0; i < 3; i++) {
            SchoolInfo2 row = (SchoolInfo2) rows.getItem(i);
            assertEquals(i + 1, row.getRank());
            assertEquals(names[i], row.getSchoolName());
        }
        assertEquals("돈까스", ((SchoolInfo2) rows.getItem(0)).getLikeMenu());
    }
}
