package app.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.resource.ViewIds;
import app.storage.AllergyDao;
import start.FoodTime.DrawerView;
import start.FoodTime.MealFixture;
import start.FoodTime.activity.main.MainActivity;
import stubserver.HomeRoutes;
import stubserver.MealRoutes;

@RunWith(RobolectricTestRunner.class)
public class CarteFragmentTest {
    @Rule
    public final MealFixture f = new MealFixture();

    @Test
    public void todaysLunchShowsTheNeisDishesWithTheChosenAllergenMarked() throws Exception {
        new AllergyDao(f.app).setAllergyInfo("4,"); // ⑤ soybeans
        MainActivity main = f.choose(101, 0).open(DrawerView.DrawerItemType.CARTE);

        assertTrue(MealFixture.shown(main, ViewIds.ll_fragment_carte_lunch));
        TextView list = main.findViewById(ViewIds.ll_fragment_carte_lunch).findViewById(ViewIds.tv_fragment_carte_foodlist);
        Spanned text = (Spanned) list.getText();
        JSONArray served = f.server.area(MealRoutes.class).meal(101, MealFixture.today(), 2).getJSONArray("dishes");
        for (int i = 0; i < served.length(); i++) {
            String dish = served.getString(i), name = dish.replaceAll("\\(\\d+\\)", "");
            int at = text.toString().indexOf(name);
            assertTrue(name, at >= 0);
            assertEquals(name, dish.contains("(5)"), text.getSpans(at, at + name.length(), ForegroundColorSpan.class).length > 0);
        }
    }

    @Test
    public void theMealTypeTheSideMenuHandsOverOpensThatTab() {
        // DrawerView stores AppUtils.getCurrentMeal(), a meal type: 1 is lunch. School 101 serves no breakfast.
        f.app.getSharedPreferences("CarteDate", 0).edit().putString("CarteDate", MealFixture.today()).putInt("CarteIndex", 1).commit();
        MainActivity main = f.choose(101, 0).open(DrawerView.DrawerItemType.CARTE);

        assertTrue(MealFixture.shown(main, ViewIds.ll_fragment_carte_lunch));
        assertFalse(MealFixture.shown(main, ViewIds.ll_fragment_carte_dinner));
    }

    @Test
    public void aSchoolWithNoMenuThatDayShowsTheEmptyMessage() {
        MainActivity main = f.choose(201, 0).open(DrawerView.DrawerItemType.CARTE);

        assertTrue(MealFixture.shown(main, ViewIds.rl_fragment_carte_nodata));
        assertFalse(MealFixture.shown(main, ViewIds.sv_fragment_carte_data));
    }

    @Test
    public void aRatingAndAFavouriteDishAreKeptByTheServer() throws Exception {
        MainActivity main = f.choose(102, 7).open(DrawerView.DrawerItemType.CARTE);
        View lunch = main.findViewById(ViewIds.ll_fragment_carte_lunch);
        lunch.findViewById(ViewIds.btn_fragment_carte_like4).performClick();
        lunch.findViewById(ViewIds.tv_fragment_carte_foodlike).performClick();
        ListView dishes = ShadowDialog.getLatestDialog().findViewById(ViewIds.lv_dialog_select_list);
        dishes.performItemClick(null, 1, 1);
        f.settle();

        String second = f.server.area(MealRoutes.class).meal(102, MealFixture.today(), 2).getJSONArray("dishes").getString(1).replaceAll("\\(\\d+\\)", "");
        JSONObject kept = null;
        for (JSONObject r : f.server.area(MealRoutes.class).ratings) {
            kept = r.getInt("userIdx") == 7 ? r : kept;
        }
        assertEquals(4, kept.getInt("likePoint"));
        assertEquals(second, kept.getString("likeMenu"));
        // A later visit reads both back.
        lunch = f.open(DrawerView.DrawerItemType.CARTE).findViewById(ViewIds.ll_fragment_carte_lunch);
        assertEquals(second, ((TextView) lunch.findViewById(ViewIds.tv_fragment_carte_foodlike)).getText().toString());
    }

    /** Banners that arrive after the user has left the meals are not rotated, nor reported as seen, in the background. */
    @Test
    public void bannersArrivingAfterLeavingAreNotShownInTheBackground() throws Exception {
        f.server.area(HomeRoutes.class).banners.add(new JSONObject().put("idx", 40).put("adType", 12).put("title", "급식 배너")
                .put("imageUrl", "https://static.example:8443/img/b.png").put("targetUrl", "").put("fromDate", "2026-01-01").put("toDate", "2099-12-31"));
        f.choose(101, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        f.settle();
        controller.get().onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        f.settle();
        assertFalse(f.server.area(HomeRoutes.class).bannerActions.containsKey(40));
    }
}
