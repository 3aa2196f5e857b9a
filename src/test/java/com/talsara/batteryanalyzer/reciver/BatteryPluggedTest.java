/*
 * Drives the BatteryPlugged receiver with power broadcasts and checks the plug-in notification
 * under id 4000, the NOTI_SHOWED time stamp and the receiver's two static plugged flags. It also
 * checks that the AlarmActivity switch turns the alert off. Each test starts with fresh
 * preferences, so the alert is on at first.
 */
package com.talsara.batteryanalyzer.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.talsara.batteryanalyzer.ui.HomePage;
import com.talsara.batteryanalyzer.ui.full_battery.AlarmActivity;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryPluggedTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SharedPrefUtil prefs = new SharedPrefUtil(app);

    /** As the system sends it: the action is not the app's own interned constant. */
    private void power(String action) {
        app.sendBroadcast(new Intent(new String(action)));
        // Lets the receiver's work queued on the main looper finish before the assertions read its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void powerConnectedPostsTheAlertOnceInSixHours() {
        long before = System.currentTimeMillis();
        power(Intent.ACTION_POWER_CONNECTED);
        Notification alert = shadowOf(manager).getNotification(4000);
        assertEquals("Battery alert!", alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HomePage.class.getName(), shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());
        // The stamp is taken when the alert is posted, so it is at least the time read before the
        // broadcast.
        assertTrue(prefs.getLong("NOTI_SHOWED") >= before);
        assertTrue(BatteryPlugged.ispluggedin && BatteryPlugged.isPowerConnected);

        // Clearing the posted notification makes the later null check mean that nothing new was
        // posted.
        manager.cancelAll();
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(BatteryPlugged.ispluggedin || BatteryPlugged.isPowerConnected);
        power(Intent.ACTION_POWER_CONNECTED);
        assertNull("again within 6 hours", shadowOf(manager).getNotification(4000));

        // Back-dates the stamp by 21600001 ms, one more than six hours (6 × 3600 × 1000), so the
        // next plug-in falls outside the window and posts again.
        prefs.saveLong("NOTI_SHOWED", System.currentTimeMillis() - 21600001);
        power(Intent.ACTION_POWER_CONNECTED);
        assertEquals("Battery alert!", shadowOf(manager).getNotification(4000).extras.getString(Notification.EXTRA_TITLE));
    }

    private static SwitchCompat chargingAlert() {
        // Builds a new activity on each call, so the second call shows what the first one's click
        // saved.
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        return (SwitchCompat) ((ViewGroup) alarm.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void alarmSwitchTurnedOffStopsTheAlert() {
        SwitchCompat chargingAlert = chargingAlert();
        assertTrue(chargingAlert.isChecked());
        // A click flips the switch, and its listener saves false at once.
        chargingAlert.performClick();
        assertFalse(prefs.getBooleanToggle(SharedPrefUtil.NOTICHARGING));
        assertFalse(chargingAlert().isChecked());

        power(Intent.ACTION_POWER_CONNECTED);
        assertNull(shadowOf(manager).getNotification(4000));
    }
}
