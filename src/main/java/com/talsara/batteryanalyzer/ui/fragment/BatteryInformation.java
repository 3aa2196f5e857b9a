/*
 * Shows live battery readings: level, voltage, health, technology, status and temperature.
 * onCreateView inflates the layout, caches the views via getid, and registers batteryReceiver for
 * ACTION_BATTERY_CHANGED. Because that broadcast is sticky, the receiver gets the current state
 * right away and again on each change. It turns the extras into text for six views, and onDestroy
 * unregisters it. The host must be MainActivity, which also loads two banners. onResume records
 * the system brightness into shared preferences.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.storage_pakg.GlobalData;
import com.talsara.batteryanalyzer.ui.AboutAct;
import com.talsara.batteryanalyzer.ui.MainActivity;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import java.util.Objects;

public class BatteryInformation extends Fragment {
    private LinearLayout adView, adview1;
    private TextView text_ads, text_ads1;
    private View view, view_extra;
    private Context context;

    private TextView bs_level, bs_voltage, bs_health, bs_type, bs_status, bs_temp;
    private int btr_level;
    private String health;
    private float btr_volatege;
    private IntentFilter intentfilter;
    private String btr_status;
    private String btr_technology;

    /**
     * Lives for the fragment's lifetime. It writes into the views cached by getid, and also keeps
     * the latest level, voltage and technology in fields.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The voltage extra is in millivolts, so dividing by 1000f gives volts, for example
            // 4215 becomes 4.215. A missing extra falls back to 1000, which shows as 1.0.
            btr_volatege = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 1000) / 1000f;
            btr_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            btr_technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // The raw temperature extra is scaled by the shared GlobalData factor, and a missing
            // extra gives 0.
            double temp = GlobalData.BATTERY_TEMPERATURE_CONVERSION_UNIT * intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            // Skips the view updates while the views are not yet bound, so an early broadcast
            // cannot throw here.
            if (bs_level != null) {

                bs_level.setText("" + btr_level);
                bs_voltage.setText("" + btr_volatege);
                bs_health.setText(getBatteryhealth(health));
                bs_type.setText("" + btr_technology);
                bs_status.setText(getBatteryStatus(status));
                // Rounds to one decimal and adds a degree sign, for example 31.46 becomes
                // "31.5°C". String.format uses the default locale, so the decimal separator can
                // vary.
                bs_temp.setText(String.format("%.1f", temp) + "\u00B0" + "C");
            }
        }

        // Maps the four handled status codes to localized strings. Any other code, such as unknown
        // or the default 0 from a missing extra, shows "N/A".
        private String getBatteryStatus(int status) {
            String statusInfo;
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusInfo = getString(R.string.charging);
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusInfo = getString(R.string.discharging);
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusInfo = getString(R.string.full);
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusInfo = getString(R.string.not_charging);
                    break;
                default:
                    statusInfo = "N/A";
                    break;
            }
            return statusInfo;
        }

        // Covers six health codes. Anything else, including BATTERY_HEALTH_UNKNOWN and the default
        // 0, falls to "N/A".
        private String getBatteryhealth(int health) {
            String healthInfo;
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    healthInfo = getString(R.string.cold);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthInfo = getString(R.string.dead);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthInfo = getString(R.string.good);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthInfo = getString(R.string.overheat);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthInfo = getString(R.string.overvoltage);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healthInfo = getString(R.string.unspecified);
                    break;
                default:
                    healthInfo = "N/A";
                    break;
            }
            return healthInfo;
        }
    };

    private SharedPrefUtil sharedPrefUtil;

    /**
     * The readings go into views whose ids do not match their content: level goes to tv_wifi,
     * voltage to tv_bluetooth, technology to tv_timeout, status to tv_autosync and health to
     * tv_vibration. Must run after view is inflated.
     */
    private void getid() {
        context = getActivity();
        sharedPrefUtil = new SharedPrefUtil(getActivity());
        text_ads = view.findViewById(R.id.text_ads);
        text_ads1 = view.findViewById(R.id.text_ads1);


        bs_level = view.findViewById(R.id.tv_wifi);
        bs_voltage = view.findViewById(R.id.tv_bluetooth);
        bs_type = view.findViewById(R.id.tv_timeout);
        bs_status = view.findViewById(R.id.tv_autosync);
        bs_health = view.findViewById(R.id.tv_vibration);
        bs_temp = view.findViewById(R.id.tv_temp);
        adView = view.findViewById(R.id.ad_view);
        adview1 = view.findViewById(R.id.ad_view1);
        view_extra = view.findViewById(R.id.view_extra);
    }

    /**
     * Runs before inflation and depends on context already being set in onCreateView. The cast
     * throws if the transition resource is not a Fade.
     */
    private void setupWindowAnimations() {
        Fade fade = (Fade) TransitionInflater.from(context).inflateTransition(R.transition.activity_fade);
        getActivity().getWindow().setEnterTransition(fade);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        setupWindowAnimations();
        view = inflater.inflate(R.layout.fragment_battery_info, container, false);
        getid();
        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registration happens after getid so the first sticky delivery finds the views bound.
        // requireNonNull fails fast if the fragment is detached.
        Objects.requireNonNull(getActivity()).registerReceiver(batteryReceiver, intentfilter);
        ((MainActivity) context).loadBanner(context, adView, text_ads, true);
        ((MainActivity) context).loadBanner(context, adview1, text_ads1, false);

        // The extra view is only switched on when a connection exists; otherwise it keeps whatever
        // visibility the layout gives it.
        if (AboutAct.isConnectingToInternet(context)) {
            view_extra.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver is not registered; that is caught and logged so
        // teardown continues.
        try {
            getActivity().unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up item acts as a back press on the host activity.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing brightness setting reads as -1, and that value is stored under the "bright"
        // key on each resume.
        int currentBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        sharedPrefUtil.saveInt("bright", currentBrightness);
        context = getActivity();
    }
}
