package app.carte;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.resource.ViewIds;
import start.FoodTime.DrawerView;
import start.FoodTime.MealFixture;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.Carte;
import stubserver.MealRoutes;

@RunWith(RobolectricTestRunner.class)
public class CarteSearchFragmentTest {
    @Rule
    public final MealFixture f = new MealFixture();

    @Test
    public void aSearchFindsTheComingDaysThatCarryTheDish() throws Exception {
        MainActivity main = f.choose(101, 0).open(DrawerView.DrawerItemType.MAIN);
        ((EditText) main.findViewById(ViewIds.etx_activity_main_cartename)).setText("돈까스");
        main.findViewById(ViewIds.btn_activity_main_cartesearch).performClick();
        f.settle();

        List<String> expected = new ArrayList<>();
        for (Map.Entry<String, JSONObject> day : f.server.area(MealRoutes.class).menus.get(101).entrySet()) {
            for (int meal = 1; meal <= 3; meal++) {
                JSONObject m = day.getValue().optJSONObject(String.valueOf(meal));
                if (day.getKey().compareTo(MealFixture.today()) > 0 && m != null && m.getJSONArray("dishes").toString().contains("돈까스")) {
                    expected.add(day.getKey() + " " + meal);
                }
            }
        }
        ListAdapter found = ((ListView) main.findViewById(ViewIds.lv_fragment_cartesearch_list)).getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < found.getCount(); i++) {
            Carte c = (Carte) found.getItem(i);
            listed.add(c.getDate() + " " + (c.getMealType().ordinal() + 1));
        }
        assertEquals(expected, listed);
    }
}
