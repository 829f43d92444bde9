package start.FoodTime.activity.carte;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

import app.resource.ViewIds;
import start.FoodTime.MealFixture;

@RunWith(RobolectricTestRunner.class)
public class CarteWeekActivityTest {
    @Rule
    public final MealFixture f = new MealFixture();

    @Test
    public void theWeekViewShowsSevenDays() {
        f.choose(102, 0);
        // The day screen's week button passes the shown day as "dayText".
        Intent intent = new Intent(f.app, CarteWeekActivity.class).putExtra("dayText", MealFixture.today());
        CarteWeekActivity week = Robolectric.buildActivity(CarteWeekActivity.class, intent).setup().get();
        f.settle();

        ViewGroup cards = week.findViewById(ViewIds.ll_fragment_carte);
        TreeSet<String> days = new TreeSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            days.add(((TextView) cards.getChildAt(i).findViewById(ViewIds.tv_fragment_carte_type)).getText().toString().substring(0, 10));
        }
        assertEquals(7, days.size());
        assertEquals(21, cards.getChildCount()); // breakfast, lunch and dinner each day
    }
}
