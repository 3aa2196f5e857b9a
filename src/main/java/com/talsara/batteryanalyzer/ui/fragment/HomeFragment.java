/*
 * Shows a battery home screen: a progress wheel with the charge level, estimated time left overall
 * and for Wi-Fi, voice calls and video, and buttons for the system usage summary, the alarm screen
 * and a boost action limited to once per five minutes. onActivityCreated wires everything in a
 * fixed order: context, preferences, transition, view lookup, screen metrics, layout sizing,
 * banners, then a receiver for ACTION_BATTERY_CHANGED. Each battery broadcast divides the
 * remaining capacity by average current draws read by reflection from the platform's internal
 * PowerProfile class. The boost window is shared through the "ANIMATION_TIME" timestamp in
 * SharedPrefUtil, and the receiver is unregistered in onDestroyView.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.storage_pakg.Util;
import com.talsara.batteryanalyzer.ui.MainActivity;
import com.talsara.batteryanalyzer.ui.full_battery.AlarmActivity;
import com.talsara.batteryanalyzer.ui.optimization.OptimizerActivity;
import com.talsara.batteryanalyzer.util.PanicAnimation;
import com.talsara.batteryanalyzer.util.ProgressWheel;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;
import com.talsara.batteryanalyzer.util.TimeCalculate;

import java.lang.reflect.Method;
import java.util.Objects;

public class HomeFragment extends Fragment {
    /**
     * Application context set in onActivityCreated; the receiver is registered and unregistered
     * through this same object, so it must stay assigned until onDestroyView.
     */
    private Context context;
    private Button batteryusage, batteryalram, boost_btn;
    private ProgressWheel progress;
    private TextView text_ads, txt_viedo, txt_voicecall, txt_wifi, textviewAvailableHoursBattery, text_ads1;
    private LinearLayout adView, adview1, layout_main, layout_child_1, layout_child_2;
    /**
     * Pixel size of the default display, filled by getdevies_dimention; setdevies_dimention reads
     * them, so it sizes everything to zero if called first.
     */
    private int deviceWidth, deviceHeight;
    private PanicAnimation panicAnimation; // for animation

    private SharedPrefUtil sharedPrefUtil;
    /**
     * Milliseconds since the last boost, recomputed on every boost click.
     */
    private long Boost_Pause_Check = 0;
    /**
     * Runs once for each battery broadcast on the main thread; it writes to the wheel and text
     * views, so getid must have assigned them before registration, which onActivityCreated
     * ensures.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When no battery is reported, only a toast is shown and the views keep their previous
            // values.
            boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            if (present) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                try {
                    progress.setStepCountText(level + "%");
                    progress.setDefText(context.getString(R.string.battery));
                    // Scales 0–100 to 0–340 for the wheel, e.g. level 50 gives 170.
                    progress.setPercentage((int) (level * 3.4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double batteryCap = TimeCalculate.getBatteryCapacity(context);
                // The cast binds to batteryCap alone, so the rest is integer math that truncates:
                // capacity 3000.7 and level 45 give 3000 * 45 / 100 = 1350.
                int availableCapacityInt = (int) batteryCap * level / 100;

                double milliamps = TimeCalculate.getPowerConsumption_Total(context);

                // int divided by double is floating point, so a draw of 0.0 yields Infinity rather
                // than throwing; the value handed over is remaining mAh over mA, i.e. hours, e.g.
                // 1350 / 270 = 5.0.
                TimeCalculate.getValueInHoursMinutes(availableCapacityInt / milliamps, 0, textviewAvailableHoursBattery);

                double milliampsWifi = getPowerConsumption_Wifi();
                TimeCalculate.getValueInHoursMinutes(availableCapacityInt / milliampsWifi, 3, txt_wifi);

                double milliampsVoiceCalls = getPowerConsumption_VoiceCalls();
                TimeCalculate.getValueInHoursMinutes(availableCapacityInt / milliampsVoiceCalls, 1, txt_voicecall);

                double milliampsVideo = getPowerConsumption_Videos();
                TimeCalculate.getValueInHoursMinutes(availableCapacityInt / milliampsVideo, 2, txt_viedo);
            } else {
                showMessage("There is no battery");
            }
        }
    };

    /**
     * Estimates Wi-Fi use as the mean of three Wi-Fi draws plus the mean of three CPU draws plus
     * the screen draw. Example: wifi 3, 120, 90 average 71; cpu 20, 5, 110 average 45; screen 150;
     * total 266 mA.
     */
    private double getPowerConsumption_Wifi() {
        // Create a new instance of the PowerProfile object
        Object mPowerProfile_ = null;

        double values = 0.0D;

        // If the profile cannot be built, mPowerProfile_ stays null and the first invoke below
        // throws, which the second catch turns into a 0.0 result.
        try {
            mPowerProfile_ = Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Get the getAveragePower() method reference
            Method mDoubleMethod = Class.forName(
                    "com.android.internal.os.PowerProfile").getMethod(
                    "getAveragePower", String.class);

            // invoke returns a boxed Double; the cast unboxes it, and a missing or non-double
            // value throws into the catch.
            double wifiOn = (double) mDoubleMethod.invoke(mPowerProfile_,
                    "wifi.on");
            double wifiActive = (double) mDoubleMethod.invoke(mPowerProfile_,
                    "wifi.active");
            double wifiScan = (double) mDoubleMethod.invoke(mPowerProfile_,
                    "wifi.scan");

            double screenON = (double) mDoubleMethod.invoke(mPowerProfile_,
                    "screen.on");
            double cpuAwake = (double) mDoubleMethod.invoke(mPowerProfile_,
                    "cpu.awake");
            double cpuIdle = (double) mDoubleMethod.invoke(mPowerProfile_,
                    "cpu.idle");
            double cpuActive = (double) mDoubleMethod.invoke(mPowerProfile_,
                    "cpu.active");

            // values is only assigned after all seven lookups succeed, so any failure returns 0.0,
            // never a partial sum.
            values = (wifiOn + wifiActive + wifiScan) / 3.0;

            values += (cpuAwake + cpuIdle + cpuActive) / 3.0;

            values += screenON;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }

    /**
     * Needs the fragment attached to an activity, since getActivity() is dereferenced directly.
     */
    private void getdevies_dimention() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
    }


    /**
     * Must run after onCreateView because getView() is dereferenced for every lookup;
     * onActivityCreated comes after it in the fragment lifecycle.
     */
    private void getid() {
        textviewAvailableHoursBattery = getView().findViewById(R.id.textview_available_hours_battery);
        boost_btn = getView().findViewById(R.id.boost_btn);
        text_ads = getView().findViewById(R.id.text_ads);
        text_ads1 = getView().findViewById(R.id.text_ads1);
        panicAnimation = getView().findViewById(R.id.content); // animation
        batteryusage = getView().findViewById(R.id.batteryusase);
        batteryalram = getView().findViewById(R.id.batteryalarm);
        progress = getView().findViewById(R.id.progress);

        txt_voicecall = getView().findViewById(R.id.textview_time_left_voice_calls);
        txt_viedo = getView().findViewById(R.id.textview_time_left_video);
        txt_wifi = getView().findViewById(R.id.textview_time_left_wifi);

        adView = getView().findViewById(R.id.ad_view);
        adview1 = getView().findViewById(R.id.ad_view1);

        layout_main = getView().findViewById(R.id.up_layout);
        layout_child_1 = getView().findViewById(R.id.up_layout_child1);
        layout_child_2 = getView().findViewById(R.id.up_layout_child2);

    }

    /**
     * Sizes by percentage of the screen: on 1080x1920 the main row becomes 576 tall and 1080 wide,
     * each child 540 wide, and the wheel 537 tall by 422 wide; both wheel sides derive from height
     * to keep its shape. Each cast requires the view's parent to be a LinearLayout, otherwise a
     * ClassCastException is thrown.
     */
    private void setdevies_dimention() {
        //init this view setting
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_main.getLayoutParams();
        params.height = deviceHeight * 30 / 100;
        params.width = deviceWidth * 100 / 100;
        layout_main.setLayoutParams(params);

        LinearLayout.LayoutParams params_child_1 = (LinearLayout.LayoutParams) layout_child_1.getLayoutParams();
        params_child_1.width = deviceWidth * 50 / 100;
        layout_child_1.setLayoutParams(params_child_1);

        LinearLayout.LayoutParams params_child_2 = (LinearLayout.LayoutParams) layout_child_2.getLayoutParams();
        params_child_2.width = deviceWidth * 50 / 100;
        layout_child_2.setLayoutParams(params_child_2);

        LinearLayout.LayoutParams params_progress = (LinearLayout.LayoutParams) progress.getLayoutParams();
        params_progress.height = deviceHeight * 28 / 100;
        params_progress.width = deviceHeight * 22 / 100;
        progress.setLayoutParams(params_progress);

    }

    /**
     * The fade is inflated on every call but applied to the activity window only on API 21 and
     * above.
     */
    private void setupWindowAnimations() {
        Fade fade = (Fade) TransitionInflater.from(context).inflateTransition(R.transition.activity_fade);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Objects.requireNonNull(getActivity()).getWindow().setEnterTransition(fade);
        }
    }

    private void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Estimates video playback as the mean of cpu.awake and cpu.active plus Wi-Fi, screen, audio
     * DSP and video DSP draws; e.g. cpu 20 and 110 average 65, plus 3 + 150 + 30 + 50 gives 298
     * mA. Any reflection failure returns 0.
     */
    public double getPowerConsumption_Videos() {
        final String POWER_CPU_AWAKE = "cpu.awake";
        final String POWER_CPU_ACTIVE = "cpu.active";
        final String POWER_SCREEN = "screen.on";
        final String POWER_WIFI = "wifi.on";
        final String POWER_AUDIO = "dsp.audio";
        final String POWER_VIDEO = "dsp.video";
        double value = 0;

        // Create a new instance of the PowerProfile object
        Object mPowerProfile_ = null;

        try {
            mPowerProfile_ = Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Get the getAveragePower() method reference
            Method mDoubleMethod = Class.forName(
                    "com.android.internal.os.PowerProfile").getMethod(
                    "getAveragePower", String.class);

            double cpuAwake_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_CPU_AWAKE);
            double cpuActive_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_CPU_ACTIVE);
            double Wifi_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_WIFI);
            double screen_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_SCREEN);
            double audio_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_AUDIO);
            double video_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_VIDEO);
            value = (cpuAwake_MilliAmps + cpuActive_MilliAmps) / 2.0;
            value += Wifi_MilliAmps + screen_MilliAmps + audio_MilliAmps + video_MilliAmps;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return value;
    }


    /**
     * Same scheme as the video estimate without the video DSP term; the screen draw is still
     * included. Example: 65 + 3 + 150 + 30 = 248 mA; failures return 0.
     */
    public double getPowerConsumption_VoiceCalls() {
        final String POWER_CPU_AWAKE = "cpu.awake";
        final String POWER_CPU_ACTIVE = "cpu.active";
        final String POWER_SCREEN = "screen.on";
        final String POWER_WIFI = "wifi.on";
        final String POWER_AUDIO = "dsp.audio";
        double value = 0;

        // Create a new instance of the PowerProfile object
        Object mPowerProfile_ = null;

        try {
            mPowerProfile_ = Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Get the getAveragePower() method reference
            Method mDoubleMethod = Class.forName(
                    "com.android.internal.os.PowerProfile").getMethod(
                    "getAveragePower", String.class);

            double cpuAwake_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_CPU_AWAKE);
            double cpuActive_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_CPU_ACTIVE);
            double Wifi_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_WIFI);
            double screen_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_SCREEN);
            double audio_MilliAmps = (double) mDoubleMethod.invoke(
                    mPowerProfile_, POWER_AUDIO);

            value = (cpuAwake_MilliAmps + cpuActive_MilliAmps) / 2.0;
            value += Wifi_MilliAmps + screen_MilliAmps + audio_MilliAmps;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return value;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Application context, so registration is not tied to the activity; the matching
        // unregister in onDestroyView relies on this field.
        context = getActivity().getApplicationContext();
        sharedPrefUtil = new SharedPrefUtil(context);
        setupWindowAnimations();
        // getid must precede setdevies_dimention and the listeners below, which all use the views
        // it assigns.
        getid();
        getdevies_dimention();
        setdevies_dimention();
        ((MainActivity) getActivity()).loadBanner(context, adView, text_ads, true);
        ((MainActivity) getActivity()).loadBanner(context, adview1, text_ads1, false);
        try {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so the last battery intent is delivered right
            // after registering and the screen fills without waiting for a change; registration
            // failures are only logged.
            context.registerReceiver(batteryInfoReceiver, batteryFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        batteryusage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                // Starts the usage summary only if some activity resolves the intent, so on
                // devices without one the click does nothing instead of throwing
                // ActivityNotFoundException.
                if (context.getPackageManager().resolveActivity(i, 0) != null) {
                    startActivity(i);
                }
            }
        });

        batteryalram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent alarm = new Intent(getActivity(), AlarmActivity.class);
                startActivity(alarm);
            }
        });
        // boost is available again once five minutes have passed since the last one
        if (Util.checkTimeDifference("" + System.currentTimeMillis(), sharedPrefUtil.getString("ANIMATION_TIME")) > 5 * 60 * 1000) {
            // Elapsed time above 300000 ms shows the pulsing ripple and the default button;
            // otherwise the ripple stops and the green "already boosted" style is used.
            panicAnimation.startRippleAnimation();
            boost_btn.setText(getResources().getString(R.string.battery_booost));
            boost_btn.setBackground(getResources().getDrawable(R.drawable.round_button));
        } else {
            panicAnimation.stopRippleAnimation();
            boost_btn.setText(getResources().getString(R.string.alrdy_booost));
            boost_btn.setBackground(getResources().getDrawable(R.drawable.round_button_green));
        }

        boost_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputed at click time rather than reusing the startup check, because the
                // fragment can stay open after the five-minute window ends.
                Boost_Pause_Check =
                        Util.checkTimeDifference("" + System.currentTimeMillis(),
                                sharedPrefUtil.getString("ANIMATION_TIME"));
                if (Boost_Pause_Check > 5 * 60 * 1000) {
                    // The timestamp is saved before launching the optimizer, so another click
                    // within five minutes falls into the toast branch.
                    sharedPrefUtil.saveString("ANIMATION_TIME", "" + System.currentTimeMillis());
                    panicAnimation.stopRippleAnimation();
                    Intent i = new Intent(getActivity(), OptimizerActivity.class);
                    startActivity(i);
                } else
                    Toast.makeText(context, getString(R.string.str_already_booost), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated; both use the same application context.
        context.unregisterReceiver(batteryInfoReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_fragemt, container, false);
    }
}
