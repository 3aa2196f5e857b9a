package com.talsara.batteryanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/**
 * Gives Robolectric's device what a phone has and it lacks: memory figures, a mounted storage
 * volume with its figures, and a battery that reports its state.
 */
public final class Device {
    public static final long GIB = 1024L * 1024 * 1024;

    /** A phone with 4 GB of RAM (1 GB available), 64 GB of storage (16 GB free) and the battery at level. */
    public static void phone(int level) {
        memory(4 * GIB, GIB);
        storage(64 * GIB, 16 * GIB);
        battery(level, true);
        // Background work (AsyncTask) finishes before its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Frames come at the display's rate, not at once, so a repeating animation (the Home tab's
     * ripple) lets the main looper go idle.
     */
    public static void display() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    public static void memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    public static void storage(long total, long available) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
                (int) (total / ShadowStatFs.BLOCK_SIZE), (int) (available / ShadowStatFs.BLOCK_SIZE),
                (int) (available / ShadowStatFs.BLOCK_SIZE));
    }

    /** The system's battery usage screen, which not every device has. */
    public static void batteryUsageScreen() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "PowerUsageSummary";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), settings);
    }

    /** No network is connected. */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    /** The sticky battery broadcast: level of 100, 4.2 V, 31.2 °C, good, charging, Li-ion. */
    public static void battery(int level, boolean present) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
    }
}
