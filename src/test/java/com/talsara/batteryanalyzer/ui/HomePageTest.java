/*
 * Opens HomePage on a phone set up before each test (50% battery, 4 GB RAM with 1 GB available, 64
 * GB storage with 16 GB free). It checks the dashboard figures, the no-battery toast, that opening
 * cancels the plug-in notification, where each button leads, and the exit dialog. The battery
 * usage link and the store links start an activity only when something can take them.
 */
package com.talsara.batteryanalyzer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsara.batteryanalyzer.Device;
import com.talsara.batteryanalyzer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        Device.phone(50);
    }

    private HomePage open() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Two seconds of main-looper time let the work the screen posts or delays on the main
        // looper run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    private static String text(HomePage home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int progress(HomePage home, int id) {
        return ((ProgressBar) home.findViewById(id)).getProgress();
    }

    @Test
    public void dashboardShowsBatteryRamAndStorage() {
        HomePage home = open();
        assertEquals("50%", text(home, R.id.tv_power));
        assertEquals(50, progress(home, R.id.Pb_power));
        assertEquals(50, progress(home, R.id.Pb_life));
        // Robolectric's power profile: 500 mAh left over (0.1 + 0) / 2 + 0.1 + 0 mA.
        assertEquals("3333h 19min", text(home, R.id.tv_life));
        // The RAM text shows available over total, 1 GB of 4 GB, while its bar shows the used
        // share: (4 − 1) / 4 = 75.
        assertEquals("1 GB/4 GB", text(home, R.id.tv_ram));
        assertEquals(75, progress(home, R.id.Pb_ram));
        // Storage, unlike RAM, shows used over total: 64 − 16 = 48 GB used, and 48/64 = 75 on the
        // bar.
        assertEquals("48 GB/64 GB", text(home, R.id.tv_space));
        assertEquals(75, progress(home, R.id.Pb_storage));
    }

    @Test
    public void noBatteryShowsToast() {
        // Re-sends the sticky battery broadcast with no battery present, replacing the one set in
        // phone().
        Device.battery(50, false);
        open();
        assertEquals("There is no battery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingCancelsThePlugInNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under the same id 4000 that the plug-in alert uses, before the screen opens.
        manager.notify(4000, new Notification());
        open();
        assertNull(shadowOf(manager).getNotification(4000));
    }

    @Test
    public void optimizerOpensMainActivity() {
        HomePage home = open();
        home.findViewById(R.id.optimizer_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryUsageOpensOnlyWhenTheScreenExists() {
        HomePage home = open();
        home.findViewById(R.id.btn_batteryusase).performClick();
        // No activity answers the battery usage action yet, so the click starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Device.batteryUsageScreen();
        home.findViewById(R.id.btn_batteryusase).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void ramAndStorageOpenStorePagesOnlyOnline() {
        HomePage home = open();
        home.findViewById(R.id.layout_ram).performClick();
        assertEquals("market://details?id=cm.mosh.com.rambooster", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.layout_storage).performClick();
        assertEquals("market://details?id=systemhardwareinfo.mkhandelwal.com.systemhardwareinfo",
                shadowOf(home).getNextStartedActivity().getDataString());

        // With the default network marked inactive, neither store link starts an activity.
        Device.offline();
        home.findViewById(R.id.layout_ram).performClick();
        home.findViewById(R.id.layout_storage).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backShowsExitDialogNoClosesItYesEndsTheApp() {
        HomePage home = open();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());

        home.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        SecurityManager host = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so Yes can be checked
        // without ending the test JVM; the empty checkPermission lets every other action through,
        // including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            again.findViewById(R.id.btn_yes).performClick();
            // Reached only if the click returned without calling exit.
            throw new AssertionError("Yes did not end the app");
        } catch (SecurityException e) {
            // Yes must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Always puts back the previous manager, so later tests run unaffected.
            System.setSecurityManager(host);
        }
    }
}
