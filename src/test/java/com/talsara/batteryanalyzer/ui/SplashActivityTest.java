/*
 * Robolectric tests of the splash screen's timing. The launcher intent resolves to SplashActivity,
 * its progress layout is hidden at first and visible by 3 seconds, and by 7 seconds it has started
 * HomePage and is finishing. A second test checks that calling adClosed alone leads to the same
 * hand-off.
 */
package com.talsara.batteryanalyzer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talsara.batteryanalyzer.Device;
import com.talsara.batteryanalyzer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenProgressThenOpensHomePage() {
        Device.phone(50);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent must name SplashActivity, and the splash is built with that same
        // intent.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View progress = splash.findViewById(R.id.progress_lay);
        assertEquals(View.GONE, progress.getVisibility());

        // At 3 seconds the progress shows but nothing has started and the splash is still alive.
        // The next 4 seconds (7 in all) reach the point where HomePage starts and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomePage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closingTheInterstitialOpensHomePage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // adClosed is called directly, with no clock advance, and must start HomePage and finish
        // the splash at once.
        splash.adClosed();
        assertEquals(HomePage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
