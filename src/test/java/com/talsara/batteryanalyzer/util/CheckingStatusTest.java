/*
 * Robolectric tests of CheckingStatus's static checks: how the GPS check combines the location
 * providers, the brightness and screen-timeout thresholds, and the connectivity check.
 */
package com.talsara.batteryanalyzer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.talsara.batteryanalyzer.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckingStatusTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void gpsNeedsTheNetworkProviderWithGpsOrPassive() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS on with network off reads false; network with GPS reads true, and network with
        // passive but without GPS also reads true.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(CheckingStatus.gps_check(app));
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(CheckingStatus.gps_check(app));
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        assertTrue(CheckingStatus.gps_check(app));
    }

    @Test
    public void brightnessAbove100AndTimeoutUpTo15Seconds() {
        // Brightness 100 reads as off and 101 as on, so the limit is strictly above 100.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        assertFalse(CheckingStatus.brightness_check(app));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 101);
        assertTrue(CheckingStatus.brightness_check(app));

        // A 15,000 ms (15 s) timeout counts as set, while 30,000 ms does not.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        assertTrue(CheckingStatus.isScreenTimeoutset(app));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        assertFalse(CheckingStatus.isScreenTimeoutset(app));
    }

    @Test
    public void offlineWithoutAConnectedNetwork() {
        // The default test environment counts as connected, and Device.offline() turns that to
        // false.
        assertTrue(CheckingStatus.isConnectingToInternet(app));
        Device.offline();
        assertFalse(CheckingStatus.isConnectingToInternet(app));
    }
}
