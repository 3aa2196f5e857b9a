/*
 * Robolectric test of TimeCalculate.getValueInHoursMinutes, which writes an hours value into a
 * TextView as hours and minutes for some case codes and leaves the text alone for another.
 */
package com.talsara.batteryanalyzer.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeCalculateTest {

    /**
     * Seeds the view with a marker text, so a case code that writes nothing comes back as
     * "unchanged".
     */
    private static String hoursMinutes(double hours, int case_) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("unchanged");
        TimeCalculate.getValueInHoursMinutes(hours, case_, view);
        return view.getText().toString();
    }

    @Test
    public void hoursAndMinutesOfTheRoundedValue() {
        // 2.75 h gives 0.75 x 60 = 45 min. 2.999 h is about 179.94 min, which rounds to 180 and
        // reads 3h 0min. Case code 4 leaves the text as it was.
        assertEquals("2h 45min", hoursMinutes(2.75, 0));
        assertEquals("0h 30min", hoursMinutes(0.5, 3));
        assertEquals("3h 0min", hoursMinutes(2.999, 1));
        assertEquals("unchanged", hoursMinutes(2.75, 4));
    }
}
