package app.crash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test(expected = IllegalArgumentException.class)
    public void buildRejectsAnEmptyStyle() {
        CrashReport.builder().setMessage("boom").setStyle("").setSymbolMethod("").setDump(new byte[0]).build();
    }
}
