/*
 * Robolectric test of the Status tab's switches. It seeds the Wi-Fi, Bluetooth, sync, ringer,
 * brightness and location state, opens the tab, and checks that each switch mirrors that state. It
 * then clicks each switch and checks that the setting behind it flipped; the GPS switch opens the
 * location settings screen instead. Last, brightness is lowered outside the app and the activity
 * is paused and resumed to check that the switch reads the new value again without writing it
 * back.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.Tabs;
import com.talsara.batteryanalyzer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reports whether the CompoundButton with the given id is on.
     */
    private static boolean checked(MainActivity main, int id) {
        return ((CompoundButton) main.findViewById(id)).isChecked();
    }

    @Test
    public void switchesShowAndChangeTheSettings() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().disable();
        ContentResolver.setMasterSyncAutomatically(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Brightness 50 is seeded, which the brightness switch must show as off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 50);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // The controller is kept so this same activity can later be paused and resumed.
        ActivityController<MainActivity> controller = Tabs.controller();
        MainActivity main = Tabs.open(controller.get(), R.id.frag2);
        assertTrue(checked(main, R.id.switch_wifi));
        assertFalse(checked(main, R.id.switch_bluetooth));
        assertTrue(checked(main, R.id.switch_autosync));
        // A normal ringer mode reads as vibration off.
        assertFalse(checked(main, R.id.switch_vibration));
        assertFalse(checked(main, R.id.switch_brightness));
        assertTrue(checked(main, R.id.switch_gps));

        // Clicks all five toggles in turn; each writes to the system service or setting it
        // mirrors, as checked below.
        for (int id : new int[]{R.id.switch_wifi, R.id.switch_bluetooth, R.id.switch_autosync, R.id.switch_vibration, R.id.switch_brightness})
            main.findViewById(id).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Up 20 % from 50 is 60.
        assertEquals(60, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // The GPS switch changes nothing itself; it starts the location source settings screen.
        main.findViewById(R.id.switch_gps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Lowered elsewhere: coming back shows it and leaves it as it is.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 40);
        // Pause and resume, plus one second of posted work, make the tab read brightness 40 again
        // and show the switch off. The setting must stay at 40, so that refresh must not apply the
        // +20 change again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(checked(main, R.id.switch_brightness));
        assertEquals(40, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
