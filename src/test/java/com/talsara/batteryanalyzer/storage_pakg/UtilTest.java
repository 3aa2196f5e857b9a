/*
 * Pins the time difference and byte formatting in Util with fixed inputs.
 */
package com.talsara.batteryanalyzer.storage_pakg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void timeDifferenceIsSecondMinusFirstInMillisOrZero() {
        assertEquals(6000, Util.checkTimeDifference("10000", "4000"));
        assertEquals(0, Util.checkTimeDifference("4000", "10000"));
        assertEquals("missing: long ago", 900000000, Util.checkTimeDifference("10000", null));
        assertEquals("negative: long ago", 900000000, Util.checkTimeDifference("10000", "-1"));
    }

    @Test
    public void bytesInPowersOf1024WithUpToTwoDecimals() {
        assertEquals("0 B", Util.convertBytes(0));
        // 1572864 is 1.5 × 1024 × 1024, so it shows as 1.5 MB; a whole 48 GB shows no decimals.
        assertEquals("1.5 MB", Util.convertBytes(1572864));
        assertEquals("48 GB", Util.convertBytes(48L * 1024 * 1024 * 1024));
    }
}
