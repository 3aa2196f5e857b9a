/*
 * Robolectric tests of the Home tab: the progress wheel's drawn arcs and text, the time-left
 * fields, the Boost button's five-minute lockout kept in ANIMATION_TIME, and the alarm and
 * battery-usage buttons. Each test sets device and display state in a @Before step, then opens a
 * fresh MainActivity and lets 100 ms of posted work run. LEGACY graphics mode lets ShadowCanvas
 * record the wheel's draw calls so the arcs and texts can be read back.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsara.batteryanalyzer.Device;
import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.ui.MainActivity;
import com.talsara.batteryanalyzer.ui.full_battery.AlarmActivity;
import com.talsara.batteryanalyzer.ui.optimization.OptimizerActivity;
import com.talsara.batteryanalyzer.util.ProgressWheel;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeFragmentTest {
    /**
     * Lets the boost test backdate the saved boost time.
     */
    private final SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());

    @Before
    public void phone() {
        Device.phone(50);
        Device.display();
    }

    /**
     * Builds and resumes a MainActivity, then runs 100 ms of posted main-looper work before the
     * views are read.
     */
    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void wheelAndTimesLeftFollowTheBattery() {
        MainActivity main = open();
        Canvas canvas = new Canvas();
        ((ProgressWheel) main.findViewById(R.id.progress)).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Arc 0 is the full 360-degree rim and arc 1 is the level: 50 x 3.4 = 170 degrees, so a
        // full battery would sweep 340.
        assertEquals(360f, drawn.getDrawnArc(0).sweepAngle, 0);
        assertEquals("level x 3.4", 170f, drawn.getDrawnArc(1).sweepAngle, 0);
        assertEquals("50%", drawn.getDrawnTextEvent(0).text);
        assertEquals("Battery", drawn.getDrawnTextEvent(1).text);

        // 500 mAh left over Robolectric's power profile: 0.15 mA overall, 0.1667 mA on Wi-Fi.
        assertEquals("3333h 19min", text(main, R.id.textview_available_hours_battery));
        // 0.1667 mA is one sixth, and 500 x 6 = 3000 hours exactly, hence 0 minutes; calls and
        // video read the same as the overall figure.
        assertEquals("3000h 0min", text(main, R.id.textview_time_left_wifi));
        assertEquals("3333h 19min", text(main, R.id.textview_time_left_voice_calls));
        assertEquals("3333h 19min", text(main, R.id.textview_time_left_video));
    }

    @Test
    public void boostOpensOptimizerOnceInFiveMinutes() {
        MainActivity main = open();
        Button boost = main.findViewById(R.id.boost_btn);
        View ripple = main.findViewById(R.id.content);
        assertEquals("Boost", boost.getText().toString());
        assertEquals(R.drawable.round_button, shadowOf(boost.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, ripple.getVisibility());
        assertNotNull(ripple.getAnimation());

        // The first click starts the optimizer and hides the ripple; a second click within five
        // minutes starts nothing and shows the already-boosted toast.
        boost.performClick();
        assertEquals(OptimizerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, ripple.getVisibility());
        boost.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.str_already_booost), ShadowToast.getTextOfLatestToast());

        // A brand-new activity still shows the boosted label, the green drawable and the hidden
        // ripple, so this state comes from the saved time and not from the old views.
        main = open();
        boost = main.findViewById(R.id.boost_btn);
        assertEquals("Boosted", boost.getText().toString());
        assertEquals(R.drawable.round_button_green, shadowOf(boost.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.content).getVisibility());

        // Backdates ANIMATION_TIME by 5 minutes plus 1 second (301,000 ms), just past the lockout,
        // so Boost returns and a click opens the optimizer again.
        prefs.saveString(SharedPrefUtil.ANIMATION_TIME, "" + (System.currentTimeMillis() - 5 * 60 * 1000 - 1000));
        main = open();
        assertEquals("Boost", ((Button) main.findViewById(R.id.boost_btn)).getText().toString());
        main.findViewById(R.id.boost_btn).performClick();
        assertEquals(OptimizerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmAndBatteryUsageButtons() {
        MainActivity main = open();
        main.findViewById(R.id.batteryalarm).performClick();
        assertEquals(AlarmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Before Device.batteryUsageScreen() is called this click starts nothing; after it, the
        // same click starts the power-usage summary.
        main.findViewById(R.id.batteryusase).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        Device.batteryUsageScreen();
        main.findViewById(R.id.batteryusase).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
    }
}
