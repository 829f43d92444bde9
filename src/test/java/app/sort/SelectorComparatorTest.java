package app.sort;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SelectorComparatorTest {
    @Test
    public void sortsBySelectedKeyWithNullKeysFirst() {
        List<String> words = new ArrayList<>(Arrays.asList("ccc", "", "a", "bb"));
        words.sort(new SelectorComparator(w -> ((String) w).isEmpty() ? null : ((String) w).length()));
        assertEquals(Arrays.asList("", "a", "bb", "ccc"), words);
        words.sort(new SelectorReverseComparator(w -> ((String) w).length()));
        assertEquals(Arrays.asList("ccc", "bb", "a", ""), words);
    }
}
