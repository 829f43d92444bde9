package app.naming;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5FileNameGeneratorTest {
    @Test
    public void nameIsTheMd5ReadAsUnsignedMagnitudeInBase36() {
        // MD5 b876851593b9e119ed73f38561576bda starts with a set sign bit; abs() drops the minus.
        assertEquals("48grvljue2uqtxdo0bv05caau", new Md5FileNameGenerator().generate("http://example.com/a.png"));
    }
}
