/*
 * Test helpers that start MainActivity on a phone at 50% battery with the ANIMATION_TIME stamp set
 * to now. They switch tabs by clicking the view whose id is passed, then let a second of
 * main-looper time pass so the tab's content settles.
 */
package com.talsara.batteryanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talsara.batteryanalyzer.ui.MainActivity;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Opens MainActivity on a phone, on its first tab or on another. */
public final class Tabs {

    public static MainActivity open(int tab) {
        return open(main(), tab);
    }

    public static MainActivity open(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    public static MainActivity main() {
        return controller().get();
    }

    public static ActivityController<MainActivity> controller() {
        Device.phone(50);
        // Boosted a moment ago: the Home tab's ripple, shown first, stands still.
        new SharedPrefUtil(RuntimeEnvironment.getApplication())
                .saveString(SharedPrefUtil.ANIMATION_TIME, "" + System.currentTimeMillis());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what creation and resume posted to the main looper, so callers get a screen whose
        // first tab has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
