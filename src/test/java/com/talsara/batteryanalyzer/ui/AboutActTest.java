/*
 * Walks the about screen: the shown version, the info popup and its OK button, and the intent each
 * link starts, read one at a time with getNextStartedActivity in click order. The last part checks
 * that feedback fails quietly when nothing can handle it.
 */
package com.talsara.batteryanalyzer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsara.batteryanalyzer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActTest {

    @Test
    public void aboutScreenVersionPopupShareFeedbackAppsAndRate() {
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.appversion)).getText().toString());

        about.findViewById(R.id.about).performClick();
        // The popup is found through the application shadow, which keeps the most recent popup
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(popup.isShowing());

        about.findViewById(R.id.sharewithfrnds).performClick();
        // Sharing goes through a chooser, so the text sits on the inner intent in EXTRA_INTENT.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.talsara.batteryanalyzer"));
        about.findViewById(R.id.feedback).performClick();
        assertEquals("mailto:feedback@mail.example", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.recommended).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=1234567890123456789",
                shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=com.talsara.batteryanalyzer", shadowOf(about).getNextStartedActivity().getDataString());

        // No mail app at all: feedback opens nothing and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric throws when no activity resolves the intent;
        // reaching the assertion shows the click handled that instead of crashing, and the null
        // shows nothing was started.
        about.findViewById(R.id.feedback).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
