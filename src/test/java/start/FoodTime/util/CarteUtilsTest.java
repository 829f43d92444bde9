package start.FoodTime.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarteUtilsTest {
    @Test
    public void allergenNineteenStaysWithItsDish() {
        assertArrayEquals(new String[] {"우유⑱⑲", "빵"}, CarteUtils.convertDailyCarte(new String[] {"우유⑱⑲빵"}));
    }
}
