package app.progression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProgressionUtilsTest {
    @Test
    public void lastElementIsTheLastValueReachedByTheStep() {
        assertEquals(9, ProgressionUtils.getProgressionLastElement(1, 10, 4));
        assertEquals(-8, ProgressionUtils.getProgressionLastElement(1, -10, -3));
    }
}
