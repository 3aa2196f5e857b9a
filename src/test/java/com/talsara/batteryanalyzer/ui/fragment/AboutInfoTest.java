/*
 * Robolectric test of the About tab. It checks the two texts, then clicks feedback, rate, share
 * and privacy and inspects each started intent. Next it goes offline to check that privacy shows a
 * toast and opens nothing. Last, it turns on activity checking so that feedback, with nothing to
 * handle it, starts nothing.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talsara.batteryanalyzer.Device;
import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.Tabs;
import com.talsara.batteryanalyzer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutInfoTest {

    @Test
    public void aboutTabTextsMailRateShareAndPrivacy() {
        MainActivity main = Tabs.open(R.id.frag3);
        assertEquals("Battery Analyzer shows your battery's level, health, temperature and the time it has left.",
                ((TextView) main.findViewById(R.id.abt_frg_text1)).getText().toString());
        // The second text is the abt_three string formatted with the app's name, so it follows the
        // string resource rather than a fixed sentence.
        assertEquals(main.getString(R.string.abt_three, "Battery Analyzer"),
                ((TextView) main.findViewById(R.id.abt_frg_text2)).getText().toString());

        main.findViewById(R.id.abt_feedback).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        // Feedback is a SENDTO intent whose data is a mailto URI.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        main.findViewById(R.id.abt_rateus).performClick();
        assertEquals("market://details?id=com.talsara.batteryanalyzer", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.recommended_lays).performClick();
        // Share goes through a chooser: the ACTION_SEND intent is carried in the started intent's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        main.findViewById(R.id.lays_privacy).performClick();
        assertEquals("https://privacy-policy.example/home", shadowOf(main).getNextStartedActivity().getDataString());

        // Once offline, the privacy link starts nothing and shows the connect-to-internet toast
        // instead.
        Device.offline();
        main.findViewById(R.id.lays_privacy).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());

        // No mail app at all: feedback opens nothing and the tab stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so this click must catch that case and start nothing.
        main.findViewById(R.id.abt_feedback).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
