/*
 * Robolectric test of OptimizerActivity, run with another package installed and memory half used.
 * Opening it ends that package's background processes, saves the used-RAM percent and the time,
 * shows a result toast and finishes. HomePage's RAM bar then shows the saved figure while the
 * saved time is under two minutes old, and the current figure after that.
 */
package com.talsara.batteryanalyzer.ui.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ProgressBar;

import com.talsara.batteryanalyzer.Device;
import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.ui.HomePage;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OptimizerActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPrefUtil prefs = new SharedPrefUtil(app);

    /**
     * Builds a HomePage, lets two seconds of posted work run, and returns the RAM progress bar's
     * value.
     */
    private static int ramBar() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ((ProgressBar) home.findViewById(R.id.Pb_ram)).getProgress();
    }

    @Test
    public void boostEndsOtherAppsAndHomePageShowsItsRamFigureForTwoMinutes() {
        Device.phone(50);
        // An installed package other than this app; ShadowActivityManager.getBackgroundPackage
        // reports the last package passed to killBackgroundProcesses, so the boost must end this
        // one.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        // 4 GiB total with 2 GiB available is 50% used, the figure expected in RAMATPAUSE and in
        // the toast.
        Device.memory(4 * Device.GIB, 2 * Device.GIB);

        long before = System.currentTimeMillis();
        OptimizerActivity boost = Robolectric.buildActivity(OptimizerActivity.class).setup().get();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());
        assertEquals("50", prefs.getString(SharedPrefUtil.RAMATPAUSE));
        assertTrue(Long.parseLong(prefs.getString(SharedPrefUtil.RAMPAUSE)) >= before);
        assertEquals(app.getString(R.string.boost_result, 50), ShadowToast.getTextOfLatestToast());
        assertTrue(boost.isFinishing());

        // Now 1 GiB is available, so the live figure is 3/4 = 75%; the bar must still show the
        // saved 50 while RAMPAUSE is fresh.
        Device.memory(4 * Device.GIB, Device.GIB);
        assertEquals("the figure saved by the boost", 50, ramBar());
        // Backdates RAMPAUSE by 120,001 ms, one past two minutes, so the bar switches to the live
        // 75.
        prefs.saveString(SharedPrefUtil.RAMPAUSE, "" + (System.currentTimeMillis() - 120001));
        assertEquals("the fresh figure after 2 minutes", 75, ramBar());
    }
}
