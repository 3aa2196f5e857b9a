/*
 * Runs as an AsyncTask that gathers storage and RAM figures off the main thread and returns them
 * as a six-element string array. doInBackground hands off to collectMemoryReport, which calls
 * CaculateMemory to fill the memtot, memUsed and memPerExternal fields and then getRamSize to read
 * ActivityManager memory info, before copying those fields into result. Index 0 holds the RAM
 * percent used or a value stored at pause, 1 the storage percent used, 2 and 3 total and used
 * storage, and 4 and 5 total and available RAM as formatted sizes. getExternalStorage writes the
 * same storage fields, and it calls getSDCARDSize first because it reads the SD-card sizes that
 * method leaves in shared fields.
 */
package com.talsara.batteryanalyzer.storage_pakg;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class RamCalculation extends AsyncTask<String, String, String[]> {
    /**
     * Byte count of total RAM from the most recent getRamSize run on any instance, since the field
     * is static.
     */
    public static long totalRAM;
    Context context;
    private String memtot;
    private String memUsed;
    private String ramTotalSpace;
    private String ramAvailableSpace;
    private int memPerExternal;
    private long memCheck;

    /**
     * Filled in two places: getRamSize writes indices 0 and 5, and collectMemoryReport writes 1 to
     * 5, so the same array object is returned and overwritten on each call.
     */
    private String[] result = new String[6];

    /**
     * Set only by getSDCARDSize; they stay 0 when no writable candidate directory is found.
     */
    private long totalSizeSDCARD;
    private long availableSizeSDCARD;
    /**
     * Data-partition size and free bytes from getInternalStorage; getExternalStorage adds them in
     * its per-model branch, where they are still 0 unless getInternalStorage ran earlier on this
     * instance.
     */
    private double sdcardlesssize = 0;
    private double sdcardlessfree = 0;

    protected RamCalculation(Context con) {
        this.context = con;
    }

    /**
     * Sums total and free space over the detected mount points. The results go to memtot, memUsed
     * and memPerExternal.
     */
    private void CaculateMemory(Context context) {
        // Totals already counted, so a volume reachable under two paths with the same total size
        // is summed once.
        ArrayList<Long> list = new ArrayList<Long>();
        String device_name = GlobalData.getDeviceName();
        ArrayList<String> mounts = new ArrayList<String>();
        // Paths are counted only when GlobalData.countSlashes returns at most this value. The
        // limit drops to 2 when the list comes from GlobalData.mountPoints.
        int maxSlashes = 3;
        if (Build.VERSION.SDK_INT >= 23) {
            Collection<File> volumes = StorageHelper.getStorages(true);
            for (File file : volumes)
                mounts.add(file.toString());
        } else {
            // Below API 21, unless the device name contains "Xiaomi", the list comes from
            // GlobalData.mountPoints with the tighter slash limit; API 21 and 22, and those
            // devices, probe environment variables instead.
            if (Build.VERSION.SDK_INT < 21 && !device_name.contains("Xiaomi")) {
                mounts = GlobalData.mountPoints(context);
                maxSlashes = 2;
            } else {
                boolean isExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                String external = System.getenv("PRIMARY_STORAGE");
                String secondary = System.getenv("SECONDARY_STORAGE");
                // Each variable falls back to the next when unset or empty; secondary takes the
                // primary external directory only when both variables are null, and PHONE_STORAGE
                // last.
                if (secondary == null || secondary.length() == 0) {
                    secondary = System.getenv("EXTERNAL_SDCARD_STORAGE");
                }
                if (external == null || external.length() == 0) {
                    external = System.getenv("EXTERNAL_STORAGE");
                }
                if (external == null && secondary == null)
                    secondary = Environment.getExternalStorageDirectory().toString();
                if (secondary == null) {
                    secondary = System.getenv("PHONE_STORAGE");
                }
                // Either entry may be null here; the summing loop skips null entries.
                mounts.add(external);
                mounts.add(secondary);

                // Media is mounted but no secondary path was found, so the variable-based list is
                // replaced by StorageHelper volumes.
                if (isExternalStorage && secondary == null) {
                    mounts.clear();
                    Collection<File> volumes = StorageHelper.getStorages(true);
                    // Skip volumes whose total size was already seen
                    ArrayList<Long> valu = new ArrayList<Long>();
                    for (File file : volumes) {
                        long original = DiskUtils.getTotalMemorySize(file);
                        if (valu.contains(original)) {
                            continue;
                        }
                        valu.add(original);
                        mounts.add(file.toString());
                    }
                }

            }

        }

        // Last resort when no list was built; it uses the same smaller countSlashes limit.
        if (mounts == null) {
            mounts = GlobalData.mountPoints(context);
            maxSlashes = 2;

        }

        long total_level = 0;
        long availble = 0;

        for (int i = 0; i < mounts.size(); i++) {

            if (mounts.get(i) != null) {
                int slashes = GlobalData.countSlashes(mounts.get(i));
                if (slashes <= maxSlashes) {
                    File mPath = new File(mounts.get(i));
                    // A path containing the app_storage string is measured through the data
                    // directory rather than through its own path.
                    String internal_Stdcard = context.getString(R.string.app_storage);
                    if (mounts.get(i).contains(internal_Stdcard)) {
                        mPath = Environment.getDataDirectory();
                    }
                    // Deduplication is by total size, so two different volumes of exactly equal
                    // size are also counted only once.
                    if (!list.contains(DiskUtils.getTotalMemorySize(mPath))) {
                        list.add(DiskUtils.getTotalMemorySize(mPath));
                        total_level = total_level + DiskUtils.getTotalMemorySize(mPath);
                        availble = availble + DiskUtils.getAvailableMemorySize(mPath);
                    }
                }
            }
        }
        // For example, 64 GB total and 16 GB available give 48 GB used and 75 percent. If nothing
        // was counted, 0 divided by 0 gives NaN in float, and Math.round turns it into 0.
        long used_level = total_level - availble;
        memUsed = Util.convertBytes(used_level);
        memtot = Util.convertBytes(total_level);
        float used = used_level * 100.0F / total_level;
        memPerExternal = Math.round(used);


    }



    /**
     * Block count times block size on API 18 and later, File space methods before that; both
     * fields are reset first so an earlier value never survives.
     */
    private void getInternalStorage() {
        File pathS = Environment.getDataDirectory();
        StatFs statFs = new StatFs(pathS.getPath());
        sdcardlessfree = 0;
        sdcardlesssize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = statFs.getBlockSizeLong();
            long availableBlocks = statFs.getAvailableBlocksLong();
            long totalBlocks = statFs.getBlockCountLong();
            sdcardlesssize = totalBlocks * blockSize;
            sdcardlessfree = availableBlocks * blockSize;
        } else {
            sdcardlesssize = Environment.getDataDirectory().getTotalSpace();
            sdcardlessfree = Environment.getDataDirectory().getFreeSpace();
        }

    }

    private void getRamSize() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        ramTotalSpace = Util.convertBytes(mi.totalMem);
        ramAvailableSpace = Util.convertBytes(mi.availMem);
        totalRAM = mi.totalMem;
        long usedRAM = mi.totalMem - mi.availMem;
        // Truncated by integer division. For example, 4,000 MB total and 1,000 MB free give 75.
        long percentUsed = usedRAM * 100 / mi.totalMem;
        Log.e("-------RAM_CAL_44444", "" + ramTotalSpace);
        Log.e("-------RAM_CAL_55555", "" + percentUsed);
        Log.e("-------RAM_CAL_6666", "" + ramAvailableSpace);

        SharedPrefUtil shared = new SharedPrefUtil(context);
        // Both keys hold strings; RAMPAUSE must parse as a millisecond timestamp, or
        // Long.parseLong in checkTimeDifference throws.
        String PrevRamPervalue = shared.getString("RAMPAUSE");

        String AtPause = shared.getString("RAMATPAUSE");
        long diff = 0;
        result[5] = "" + ramAvailableSpace;
        if (PrevRamPervalue != null) {
            String time = System.currentTimeMillis() + "";
            diff = Util.checkTimeDifference(time, PrevRamPervalue);
        }
        // Within GlobalData.rampause milliseconds of the stored pause time, the RAM percent saved
        // at pause is reported instead of the fresh reading. A future stored time gives a
        // difference of 0 and so also keeps the saved value.
        if (PrevRamPervalue != null && AtPause != null) {
            if (diff > GlobalData.rampause) {
                result[0] = "" + percentUsed;
            } else {
                result[0] = AtPause;
            }
        } else {
            result[0] = "" + percentUsed;
        }


    }

    private void getSDCARDSize() {
        Log.e("-------", "1111111111");
        // For each name in order, /mnt/ is tried before /storage/ and then /storage/emulated, and
        // the first writable directory ends the whole search.
        String[] names = new String[]{"SD card", "sdcard", "4703-12FD", "", "A858-16E6", "MicroSD", "external_SD", "sdcard1", "ext_card", "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard", "sdext", "sdext1", "sdext2", "sdext3", "sdext4", "0"};
        String path = null;
        List<String> names2 = Arrays.asList(names);
        for (String name : names2) {
            File file = new File("/mnt/", name);
            if (file.isDirectory() && file.canWrite()) {
                path = file.getAbsolutePath();
                Log.e("AAAAAAA", "" + path);
                break;
            }
            file = new File("/storage/", name);
            if (file.isDirectory() && file.canWrite()) {
                path = file.getAbsolutePath();
                break;
            }
            file = new File("/storage/emulated", name);
            if (file.isDirectory() && file.canWrite()) {
                path = file.getAbsolutePath();
                Log.d("-------RAM_CAL_33333", path);
                break;
            }
        }

        if (path != null) {
            Log.e("-------", "222222222222");
            StatFs stat = new StatFs(path);
            Log.e("-------", "333333333");
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            totalSizeSDCARD = totalBlocks * blockSize;
            availableSizeSDCARD = availableBlocks * blockSize;

        }

    }

    /**
     * Combines the primary external volume with any SD card found by getSDCARDSize; below API 18
     * it sums external and data partitions through File methods and returns early.
     */
    private void getExternalStorage() {
        try {
            getSDCARDSize();
            File pathS = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(pathS.getPath());
            double blockSize;
            double totalBlocks;
            double availableBlocks;
            memCheck = 0;
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                totalBlocks = statFs.getBlockCountLong();
                availableBlocks = statFs.getAvailableBlocksLong();
                // Free bytes on the primary external volume plus the SD card's free bytes.
                memCheck = (statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong()) + availableSizeSDCARD;
            } else {
                memCheck = Environment.getExternalStorageDirectory().getUsableSpace();
                memtot = Util.convertBytes(Environment.getExternalStorageDirectory().getTotalSpace() + Environment.getDataDirectory().getTotalSpace());
                memUsed = Util.convertBytes((Environment.getExternalStorageDirectory().getTotalSpace() - Environment.getExternalStorageDirectory().getUsableSpace()) + (Environment.getDataDirectory().getTotalSpace() - Environment.getDataDirectory().getUsableSpace()));
                memPerExternal = (int) (((Environment.getExternalStorageDirectory().getTotalSpace() - Environment.getExternalStorageDirectory().getUsableSpace()) * 100) / Environment.getExternalStorageDirectory().getTotalSpace());
                // Used space of external plus data, as a percent of their combined total, with
                // both sides in whole KB and integer division truncating; for example, 30 GB used
                // of 40 GB gives 75.
                memPerExternal = (int) (((Environment.getExternalStorageDirectory().getTotalSpace() - Environment.getExternalStorageDirectory().getUsableSpace() + (Environment.getDataDirectory().getTotalSpace() - Environment.getDataDirectory().getUsableSpace())) / 1024 * 100) / ((Environment.getExternalStorageDirectory().getTotalSpace() + Environment.getDataDirectory().getTotalSpace()) / 1024));
                return;
            }
            long availsize = (long) (availableBlocks * blockSize);
            long totallevel = totalSizeSDCARD + (long) (totalBlocks * blockSize);
            long used = totallevel - (availableSizeSDCARD + availsize);
            // On API 19 with a model name ending in one of these suffixes, the data partition and
            // the getInternalStorage figures are added to both total and free.
            if (Build.VERSION.SDK_INT == 19 && (Build.MODEL.toLowerCase().endsWith("a315") || Build.MODEL.toLowerCase().endsWith("a350") || Build.MODEL.toLowerCase().endsWith("era") || Build.MODEL.toLowerCase().endsWith("4501"))) {
                File path = Environment.getDataDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize1 = stat.getBlockSize();
                long availableBlocks1 = stat.getAvailableBlocks();
                long totalBlocks1 = stat.getBlockCount();
                long internalfree = (availableBlocks1 * blockSize1);
                Log.e("AvailInternal_free", "" + Util.convertBytes(internalfree));
                long internalTotal = totalBlocks1 * blockSize1;
                Log.e("AvailInternal_all", "" + Util.convertBytes(internalTotal));
                Log.e("AvailInternal_used", "" + Util.convertBytes((totalBlocks1 - availableBlocks1) * blockSize1));
                totallevel = (long) (totalBlocks * blockSize) + totalSizeSDCARD + (long) sdcardlesssize + internalTotal;
                used = (long) (totallevel - (availsize + availableSizeSDCARD + sdcardlessfree + internalfree));
            }

            memtot = Util.convertBytes(totallevel);
            memUsed = Util.convertBytes(used);
            float memused = used * 100.0F / totallevel;
            Log.e("-------RAM_CAL_22222", totallevel + "  " + used + "   " + memused);
            memPerExternal = Math.round(memused);
        } catch (Exception e) {
            memtot = Util.convertBytes(Environment.getDataDirectory().getTotalSpace());
            memUsed = Util.convertBytes(Environment.getDataDirectory().getTotalSpace() - Environment.getDataDirectory().getFreeSpace());
            memPerExternal = (int) (((Environment.getDataDirectory().getTotalSpace() - Environment.getDataDirectory().getFreeSpace()) * 100) / Environment.getDataDirectory().getTotalSpace());

            e.printStackTrace();
        }
    }

    /**
     * CaculateMemory must run before the storage fields are copied into indices 1 to 3; getRamSize
     * sets index 0 and the RAM strings for indices 4 and 5.
     */
    protected String[] collectMemoryReport(String... args) {
        Log.e("-------RAM_CAL_11111", "START");
        CaculateMemory(context);
        getRamSize();
        result[1] = "" + memPerExternal;
        result[2] = "" + memtot;
        result[3] = "" + memUsed;
        result[4] = "" + ramTotalSpace;
        result[5] = "" + ramAvailableSpace;

        Log.d("VALSS", (result[0] + " " + memPerExternal + " " + memtot + "  " + memUsed + "  " + ramTotalSpace + "  " + ramAvailableSpace));
        return result;
    }


    /**
     * Runs on the AsyncTask background thread and returns the array that onPostExecute receives.
     */
    @Override
    protected String[] doInBackground(String[] params) {
        return collectMemoryReport(params);
    }


}
