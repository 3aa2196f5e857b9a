/*
 * Robolectric test that the Info tab shows fields from the battery-changed broadcast when it
 * opens, and updates them when a new broadcast arrives with health and status changed and no
 * voltage.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.Tabs;
import com.talsara.batteryanalyzer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryInformationTest {

    /**
     * Returns the text of the TextView with the given id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void infoTabShowsTheBatteryBroadcast() {
        MainActivity main = Tabs.open(R.id.frag4);
        // Values on first opening: level, voltage in volts, health, technology, status, and
        // temperature with one decimal and a degree sign.
        assertEquals("50", text(main, R.id.tv_wifi));
        assertEquals("4.2", text(main, R.id.tv_bluetooth));
        assertEquals("Good", text(main, R.id.tv_vibration));
        assertEquals("Li-ion", text(main, R.id.tv_timeout));
        assertEquals("Charging", text(main, R.id.tv_autosync));
        assertEquals("31.2\u00B0C", text(main, R.id.tv_temp));

        // A broadcast with only health and status set: overheat health shows Overheat, unknown
        // status shows N/A, and the voltage is read again from a broadcast that lacks it.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
        // Delivers the broadcast on the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Overheat", text(main, R.id.tv_vibration));
        assertEquals("N/A", text(main, R.id.tv_autosync));
        assertEquals("missing voltage reads 1000 mV", "1.0", text(main, R.id.tv_bluetooth));
    }
}
