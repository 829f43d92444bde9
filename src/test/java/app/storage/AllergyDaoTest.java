package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllergyDaoTest {
    @Test
    public void keepsOneKeywordRowThatTheLastSetOverwrites() {
        AllergyDao dao = new AllergyDao(RuntimeEnvironment.getApplication());
        dao.setAllergyInfo("0,3");
        dao.setAllergyInfo("1,4");
        assertEquals("1,4", dao.getAlleryInfo());
        dao.setAllergyInfo("");
        assertNull(dao.getAlleryInfo());
    }
}
