/*
 * Checks that the internal data volume is left out of the storage sums when its size matches the
 * external volume, and added when it differs.
 */
package com.talsara.batteryanalyzer.storage_pakg;

import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;

import com.talsara.batteryanalyzer.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RamCalculationTest {

    /** Storage used percent, total and used, as HomePage gets them. */
    private static String[] storage() {
        String[] report = new RamCalculation(RuntimeEnvironment.getApplication()) {
        }.collectMemoryReport();
        // Keeps entries 1 to 3 of the report; the end index of copyOfRange is exclusive.
        return Arrays.copyOfRange(report, 1, 4);
    }

    private static void internal(long total, long available) {
        int block = ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (total / block),
                (int) (available / block), (int) (available / block));
    }

    @Test
    public void aVolumeOfAnAlreadyCountedSizeIsCountedOnce() {
        Device.phone(50);
        assertArrayEquals(new String[]{"75", "64 GB", "48 GB"}, storage());
        // Internal storage that the external storage is emulated on: the same volume.
        internal(64 * Device.GIB, 16 * Device.GIB);
        assertArrayEquals(new String[]{"75", "64 GB", "48 GB"}, storage());
        internal(32 * Device.GIB, 16 * Device.GIB);
        // A 32 GB internal volume with 16 GB free differs in size, so it is added: 96 GB total, 32
        // GB free, 64 GB used, and 64/96 = 66.7% shows as 67.
        assertArrayEquals(new String[]{"67", "96 GB", "64 GB"}, storage());
    }
}
