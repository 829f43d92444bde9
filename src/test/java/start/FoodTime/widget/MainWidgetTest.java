package start.FoodTime.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import start.FoodTime.MealFixture;
import start.FoodTime.util.CarteUtils;
import stubserver.MealRoutes;

@RunWith(RobolectricTestRunner.class)
public class MainWidgetTest {
    @Rule
    public final MealFixture f = new MealFixture();

    @Test
    public void theWidgetShowsTheMealOfTheHourAndThePoint() throws Exception {
        f.choose(102, 0);
        // The home screen's first load caches two weeks of meals for the widget.
        CarteUtils.getWeekDailyCarte(f.app, 102, MealFixture.today(), 1, new CarteUtils.ServerCallback() {
            @Override
            public void onSuccess(JSONObject carte) {
                CarteUtils.setCarte2Weeks(f.app, carte.toString());
            }

            @Override
            public void onFail() {
            }
        });
        f.settle();

        // On a device androidx.startup sets WorkManager up at start; an earlier start in this run may have.
        try {
            WorkManager.getInstance(f.app);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(f.app, new Configuration.Builder().build());
        }
        int id = shadowOf(AppWidgetManager.getInstance(f.app)).createWidget(MainWidget.class, LayoutIds.widget_layout);
        f.settle();
        View widget = shadowOf(AppWidgetManager.getInstance(f.app)).getViewFor(id);

        int meal = CarteWidgetHelper.INSTANCE.getDateType();
        String first = f.server.area(MealRoutes.class).meal(102, MealFixture.today(), meal + 1).getJSONArray("dishes").getString(0).replaceAll("\\(\\d+\\)", "");
        assertTrue(text(widget, ViewIds.tv_date).endsWith(CarteWidgetHelper.INSTANCE.getDateTypeString(meal)));
        assertEquals(first, text(widget, ViewIds.tv_carte_1));
        assertEquals("10 P", text(widget, ViewIds.tv_point));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
