package app.resource;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void holderNumbersNameTheSameResourcesAsTheTable() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("tv_actionbar_simple_title", res.getResourceEntryName(ViewIds.tv_actionbar_simple_title));
        assertEquals("accessibility_action_clickable_span", res.getResourceEntryName(app.res.IdRes.accessibility_action_clickable_span));
        assertEquals(19, res.getStringArray(ArrayRes.allergy_list).length);
        assertEquals(20, res.getIntArray(ArrayRes.subjectcolors).length);
        assertEquals(0xFFFF7A21, res.getColor(ColorRes.foodtimeOrange, null));
    }
}
