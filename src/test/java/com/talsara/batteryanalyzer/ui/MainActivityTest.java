/*
 * Robolectric tests drive MainActivity through its bottom tabs, its promoted-app banner, its
 * options menu and its delayed rate-us dialog. They check the toolbar title, the fragment in the
 * content container, the intents started and the saved last-shown time. The tests share the app's
 * preferences through prefs, and each step advances the main looper's clock so posted work runs
 * before it is checked. The rate-us tests rely on the dialog appearing at 15 seconds and on the
 * saved time deciding whether it may show again.
 */
package com.talsara.batteryanalyzer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.Tabs;
import com.talsara.batteryanalyzer.ui.fragment.AboutInfo;
import com.talsara.batteryanalyzer.ui.fragment.BatteryInformation;
import com.talsara.batteryanalyzer.ui.fragment.HomeFragment;
import com.talsara.batteryanalyzer.ui.fragment.StatusFragment;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Package name of the promoted app; the banner's market URI and the launcher component in the
     * second test are both built from it.
     */
    private static final String PROMOTED = "info.updater.serviceshelp.serviceinfo.apps.playservies2018";
    /**
     * Reads and seeds the preferences the activity writes LAST_RATE_SHOW to, so a test can plant
     * an older last-shown time.
     */
    private final SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());

    /**
     * Clicks the tab view with the given id and lets one second of posted work run so the fragment
     * change commits. It then asserts that the toolbar shows title and returns whatever fragment
     * sits in the content container.
     */
    private static Fragment tab(MainActivity main, int id, String title) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(title, ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main_layout);
    }

    @Test
    public void opensOnHomeTabAndSwitchesTabs() {
        MainActivity main = Tabs.main();
        // The toolbar is the action bar: it shows the activity's label.
        assertEquals("Battery Analyzer", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main_layout) instanceof HomeFragment);
        assertTrue(tab(main, R.id.frag2, "Status") instanceof StatusFragment);
        // Leaving Home for Status must leave no battery-changed receiver registered on the
        // application, so the home fragment has to unregister when it is replaced.
        assertFalse("home's battery receiver is let go",
                shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        assertTrue(tab(main, R.id.frag4, "Info") instanceof BatteryInformation);
        assertTrue(tab(main, R.id.frag3, "About") instanceof AboutInfo);
        assertTrue(tab(main, R.id.frag1, "Home") instanceof HomeFragment);
    }

    @Test
    public void promotedAppOpensItsStorePageOrTheAppWhenInstalled() {
        MainActivity main = Tabs.main();
        assertEquals("Install", ((Button) main.findViewById(R.id.ll_btn)).getText().toString());
        // With the promoted package absent, the button reads Install and a banner click starts its
        // market URI.
        main.findViewById(R.id.top_view_ads).performClick();
        assertEquals("market://details?id=" + PROMOTED,
                shadowOf(main).getNextStartedActivity().getDataString());

        // Installs the promoted package with one component carrying a MAIN/LAUNCHER filter, so the
        // package manager can resolve a launch intent for it. A new activity is then built to see
        // the label change to Open, and a click starts that component.
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = PROMOTED;
        shadowOf(main.getPackageManager()).installPackage(promoted);
        ComponentName launcher = new ComponentName(PROMOTED, PROMOTED + ".Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        main = Tabs.main();
        assertEquals("Open", ((Button) main.findViewById(R.id.ll_btn)).getText().toString());
        main.findViewById(R.id.ll_btn).performClick();
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void menuOpensAboutScreen() {
        MainActivity main = Tabs.main();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(AboutAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clears recorded dialogs, builds a fresh activity, checks that nothing shows at 14 seconds
     * and advances to 15. It returns the latest dialog only if it is showing over an activity that
     * is not finishing, so null covers both "not shown" and "shown over a closing screen".
     */
    private static Dialog rateUsAfter15Seconds() {
        ShadowDialog.reset();
        MainActivity main = Tabs.main();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !main.isFinishing() ? dialog : null;
    }

    @Test
    public void rateUsIsNotShownNorCountedOnceTheScreenIsGone() {
        ShadowDialog.reset();
        // Pauses, stops and destroys the activity before the 15-second delay passes; the delayed
        // dialog must then neither appear nor write LAST_RATE_SHOW.
        Tabs.controller().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(prefs.getString(SharedPrefUtil.LAST_RATE_SHOW));
    }

    @Test
    public void rateUsShowsOnceADayUntilRateNow() {
        Dialog rateUs = rateUsAfter15Seconds();
        assertNotNull(rateUs);
        // No thanks closes the dialog, and the next call shows that it also leaves a stamp
        // blocking another showing within a day.
        rateUs.findViewById(R.id.btn_no_thanks).performClick();
        assertFalse(rateUs.isShowing());
        assertNull("again within a day", rateUsAfter15Seconds());

        // Backdates the stamp by 25 hours (25 x 3600 x 1000 = 90,000,000 ms), so more than a day
        // has passed.
        prefs.saveString(SharedPrefUtil.LAST_RATE_SHOW, "" + (System.currentTimeMillis() - 25 * 3600 * 1000L));
        rateUs = rateUsAfter15Seconds();
        assertNotNull("again after a day", rateUs);
        // Rate now closes the dialog and opens the app's own store page; the started intent is
        // read from the application's shadow.
        rateUs.findViewById(R.id.btn_rate_now).performClick();
        assertFalse(rateUs.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.talsara.batteryanalyzer", store.getDataString());

        // Even with the stamp backdated past a day, the dialog must stay hidden once Rate now was
        // chosen.
        prefs.saveString(SharedPrefUtil.LAST_RATE_SHOW, "" + (System.currentTimeMillis() - 25 * 3600 * 1000L));
        assertNull("never after rate now", rateUsAfter15Seconds());
    }
}
