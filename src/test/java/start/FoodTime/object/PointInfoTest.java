package start.FoodTime.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointInfoTest {
    @Test
    public void useTypeIsTheOrdinalAndEveryKeyIsRequired() throws JSONException {
        JSONObject json = new JSONObject("{\"idx\":7,\"title\":\"출석\",\"point\":10,\"date\":\"2026-12-01\",\"duedate\":\"2027-12-01\",\"useType\":2}");
        PointInfo info = PointInfo.parse(json);
        assertEquals(PointInfo.UseType.ACCUMULATE, info.getUseType());
        json.remove("point");
        assertThrows(JSONException.class, () -> PointInfo.parse(json));
    }
}
