package com.talsara.batteryanalyzer.storage_pakg;

import android.os.StatFs;

import java.io.File;

/**
 * Size figures, in bytes, of the volume that holds a path.
 */
public class DiskUtils {

    public static long getTotalMemorySize(File path) {
        StatFs statFs = new StatFs(path.getPath());
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    public static long getAvailableMemorySize(File path) {
        StatFs statFs = new StatFs(path.getPath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }
}
