package start.FoodTime.activity.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.TreeSet;

import app.resource.ViewIds;
import start.FoodTime.MealFixture;

@RunWith(RobolectricTestRunner.class)
public class CarteWeekActivityTest {
    @Rule
    public final MealFixture f = new MealFixture();

    /** The week of today at this school, for this member (0: none). */
    private CarteWeekActivity openWeek(int schoolId, int userIdx) {
        f.choose(schoolId, userIdx);
        // The day screen's week button passes the shown day as "dayText".
        Intent intent = new Intent(f.app, CarteWeekActivity.class).putExtra("dayText", MealFixture.today());
        CarteWeekActivity week = Robolectric.buildActivity(CarteWeekActivity.class, intent).setup().get();
        f.settle();
        return week;
    }

    @Test
    public void theWeekViewShowsSevenDays() {
        ViewGroup cards = openWeek(102, 0).findViewById(ViewIds.ll_fragment_carte);
        TreeSet<String> days = new TreeSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            days.add(((TextView) cards.getChildAt(i).findViewById(ViewIds.tv_fragment_carte_type)).getText().toString().substring(0, 10));
        }
        assertEquals(7, days.size());
        assertEquals(21, cards.getChildCount()); // breakfast, lunch and dinner each day
    }

    /** A photo sent from another day's card of a member's week is filed under that card's date. */
    @Test
    public void photoIsFiledUnderItsCardsDate() {
        CarteWeekActivity week = openWeek(101, 11);
        ViewGroup cards = week.findViewById(ViewIds.ll_fragment_carte);
        ShadowActivity shadow = Shadows.shadowOf(week);
        for (int i = 0; i < cards.getChildCount(); i++) {
            String day = ((TextView) cards.getChildAt(i).findViewById(ViewIds.tv_fragment_carte_type)).getText().toString().substring(0, 10);
            View upload = cards.getChildAt(i).findViewById(ViewIds.ll_fragment_main_paparazzi);
            if (!day.equals(MealFixture.today()) && upload.getVisibility() == View.VISIBLE) {
                upload.performClick();
                shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
                assertEquals(day, shadow.getNextStartedActivity().getStringExtra("keydate"));
                return;
            }
        }
        fail("no card of another day offers an upload");
    }
}
