/*
 * Shows a screen of switches that mirror device settings (Wi-Fi, Bluetooth, auto-sync, vibrate
 * ringer mode, brightness and GPS) and lets the user change those settings from the screen. Each
 * time the view is created or the fragment resumes, CheckStatusTask reads the current states
 * through CheckingStatus in the background. On the main thread it then sets each switch with
 * listeners detached and attaches the listeners held in fields, whose handlers forward to the
 * matching *Changed method. onResume also stores the current screen brightness under "bright" in
 * SharedPrefUtil, and brightnessChanged later scales that value up or down by 20 percent. The GPS
 * switch opens the system location settings instead of changing anything itself.
 */
package com.talsara.batteryanalyzer.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.ui.AboutAct;
import com.talsara.batteryanalyzer.ui.MainActivity;
import com.talsara.batteryanalyzer.util.CheckingStatus;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

public class StatusFragment extends Fragment {

     /**
      * view is the inflated layout that get_ids searches; extraView is made visible only when
      * AboutAct reports an internet connection.
      */
     View view, extraView;
    /**
     * Written by CheckStatusTask.doInBackground and read in onPostExecute to set the matching
     * switch.
     */
    private boolean bluetoothEnabled = false;
    private boolean wifiEnabled = false;
    private boolean autosyncEnabled = false;
    private boolean screentimeoutEnabled = false;
    private boolean gpsEnabled = false;
    private boolean vibrationEnabled = false;
    private boolean brightnessEnabled = false;
    /**
     * Gate for the GPS switch: 0 means a touch has happened since location settings were last
     * opened, and 1 means they were opened and further checked changes are ignored until the next
     * touch.
     */
    private int settingChecked = 0;
    private CheckingStatus checkStatus;
    /**
     * Alternates over the lifecycle: get_ids and onResume set it to the activity, and
     * onActivityCreated sets it to the application context.
     */
    Context appContext;
    private WifiManager wifi_maneger;
    private BluetoothAdapter mBluetoothAdapter;
    private AudioManager audio;
    /**
     * Ascending list that getArrValue steps through; its last entry is also the one value
     * getArrValue returns unchanged.
     */
    private int timeoutArr[] = {15000, 30000, 60000, 120000, 240000, 300000, 600000, 1800000};
    /**
     * Screen-off timeout read in onPostExecute, or -1 when the setting is missing.
     */
    private int before_time;
    private SwitchCompat bs_wifi, bs_vibration, bs_autosync, bs_bluetooth, bs_brightness, bs_gps;

    private LinearLayout adView, adview1;
    private SharedPrefUtil sharedPrefUtil;
    /**
     * Built inside onPostExecute and attached to the switches there.
     */
    private OnCheckedChangeListener onCheckedChangeListenerWIfi, onCheckedChangeListenerbluetooth, onCheckedChangeListenerAutoSync, onCheckedChangeListenerVibe, onCheckedChangeListenerBright;
    private TextView text_ads, text_ads1;
    private CheckingStatus checkingStatus;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so it replaces the activity that get_ids stored with the
        // application context until onResume stores the activity again.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.status_fragemt, container, false);
        // Must run first: the task and the banner calls below use the views it finds and the
        // appContext it sets.
        get_ids();

        // The first status check, with onResume starting another; the MainActivity casts below
        // depend on get_ids having just set appContext to the activity.
        new CheckStatusTask().execute();


        ((MainActivity)appContext).loadBanner(appContext, adView, text_ads, true);
        ((MainActivity)appContext).loadBanner(appContext, adview1, text_ads1, false);

        if (AboutAct.isConnectingToInternet(appContext))
            extraView.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Sets appContext to the activity and creates the SharedPrefUtil used by brightnessChanged and
     * onResume, then looks up the switches, ad containers, ad texts and extra view in the inflated
     * layout.
     */
    private void get_ids() {
        appContext = getActivity();
        sharedPrefUtil = new SharedPrefUtil(appContext);
        text_ads = view.findViewById(R.id.text_ads);
        text_ads1 = view.findViewById(R.id.text_ads1);
        bs_wifi = view.findViewById(R.id.switch_wifi);
        bs_bluetooth = view.findViewById(R.id.switch_bluetooth);
        bs_autosync = view.findViewById(R.id.switch_autosync);
        bs_vibration = view.findViewById(R.id.switch_vibration);
        bs_gps = view.findViewById(R.id.switch_gps);
        bs_brightness = view.findViewById(R.id.switch_brightness);
        adView = view.findViewById(R.id.ad_view);
        adview1 = view.findViewById(R.id.ad_view1);
        extraView = view.findViewById(R.id.view_extra);
    }

    /**
     * Turns the default adapter on or off directly, with no prompt to the user.
     */
    private void blueToothChanged(boolean isChecked) {
        if (isChecked) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothAdapter.enable();
        } else {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothAdapter.disable();
        }
    }

    private void brightnessChanged(boolean ischecked) {

        // A manual brightness change removes the stored BATTERY_PROFILE_SELECTED entry from the
        // default_sp preferences and turns the BATTERYSAVER_ON flag off before it writes the new
        // value.
        appContext.getSharedPreferences("default_sp", 0).edit().remove(SharedPrefUtil.BATTERY_PROFILE_SELECTED).commit();
        sharedPrefUtil.saveBoolean("BATTERYSAVER_ON", false);
        if (ischecked) {
            // Raises the brightness saved by onResume by 20 percent using integer division, capped
            // at 255: 200 gives 240, and 230 gives 276, which becomes 255.
            int increased_amount = sharedPrefUtil.getInt("bright") + (sharedPrefUtil.getInt("bright") * 20 / 100);
            if (increased_amount >= 255)
                increased_amount = 255;
            try {
                // Any result under 50 is lifted to 60. For example, 40 gives 48 and becomes 60,
                // and the -1 that onResume saves when the setting is missing also becomes 60,
                // because -1 * 20 / 100 is 0.
                if (increased_amount < 50)
                    increased_amount = 60;
                // A failed write is caught and printed, and the switch keeps its toggled position.
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, increased_amount);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Lowers the saved value by 20 percent with no clamping: 200 gives 160.
            int decreased_amount = sharedPrefUtil.getInt("bright") - (sharedPrefUtil.getInt("bright") * 20 / 100);
            try {
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, decreased_amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unchecking always sets normal ringer mode, whatever mode was set before vibrate.
     */
    private void vibrationChanged(boolean ischecked) {
        if (ischecked) {
            audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    private void autosyncChanged(boolean ischecked) {
        // Sets the global auto-sync flag, which covers all accounts, from the switch state.
        ContentResolver.setMasterSyncAutomatically(ischecked);
    }

    private void wifiChanged(boolean ischecked) {

        if (ischecked) {
            wifi_maneger = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            wifi_maneger.setWifiEnabled(true);
        } else {
            wifi_maneger = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            wifi_maneger.setWifiEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the activity as appContext, replacing the application context set in
        // onActivityCreated, before the task builds its dialog with it.
        appContext = getActivity();
        sharedPrefUtil = new SharedPrefUtil(appContext);
        new CheckStatusTask().execute();
        // Saves the current brightness, or -1 when the setting is missing, as the base that
        // brightnessChanged scales from.
        int bt = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        sharedPrefUtil.saveInt("bright", bt);
    }

    /**
     * Reads the states in doInBackground and updates the switches in onPostExecute; a new instance
     * is created for each check because an AsyncTask can execute only once.
     */
    private class CheckStatusTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            try {
                // If creating or showing the dialog throws, the error is printed and the task
                // carries on without a dialog; the dismiss in onPostExecute is guarded the same
                // way.
                progressDialog = new ProgressDialog(appContext);
                progressDialog.setMessage("" + getResources().getString(R.string.checking_status));
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            // Only reads states here; the switches are changed later in onPostExecute on the main
            // thread, after this method returns.
            bluetoothEnabled = CheckingStatus.bluetooth_check(appContext);
            vibrationEnabled = CheckingStatus.vibration_check(appContext);
            autosyncEnabled = CheckingStatus.autosync_check(appContext);
            wifiEnabled = CheckingStatus.wifi_check(appContext);
            brightnessEnabled = CheckingStatus.brightness_check(appContext);
            gpsEnabled = CheckingStatus.gps_check(appContext);
            screentimeoutEnabled = CheckingStatus.isScreenTimeoutset(appContext);
            return null;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            before_time = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);

            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Checked states are applied with no listener attached, so restoring the switches
            // doesn't change any device setting.
            for (SwitchCompat each : new SwitchCompat[]{bs_wifi, bs_gps, bs_bluetooth, bs_vibration, bs_autosync, bs_brightness})
                each.setOnCheckedChangeListener(null);
            // Each switch takes the state that doInBackground read.
            if (wifiEnabled)
                bs_wifi.setChecked(true);
            else
                bs_wifi.setChecked(false);

            if (gpsEnabled)
                bs_gps.setChecked(true);
            else
                bs_gps.setChecked(false);

            if (bluetoothEnabled)
                bs_bluetooth.setChecked(true);
            else
                bs_bluetooth.setChecked(false);

            if (vibrationEnabled)
                bs_vibration.setChecked(true);
            else
                bs_vibration.setChecked(false);

            if (autosyncEnabled)
                bs_autosync.setChecked(true);
            else
                bs_autosync.setChecked(false);


            if (brightnessEnabled)
                bs_brightness.setChecked(true);
            else
                bs_brightness.setChecked(false);


            // Attaches whatever listener each field holds at this point; the fields are assigned
            // further down in this method.
            bs_wifi.setOnCheckedChangeListener(onCheckedChangeListenerWIfi);
            bs_brightness.setOnCheckedChangeListener(onCheckedChangeListenerBright);
            bs_bluetooth.setOnCheckedChangeListener(onCheckedChangeListenerbluetooth);
            bs_autosync.setOnCheckedChangeListener(onCheckedChangeListenerAutoSync);
            bs_vibration.setOnCheckedChangeListener(onCheckedChangeListenerVibe);

            bs_gps.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the first checked change after a touch opens location settings; later
                    // changes leave settingChecked at 1 until the next touch.
                    if (settingChecked == 0) {
                        settingChecked = 1;
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        appContext.startActivity(intent);
                    }
                }
            });
            // Returning false leaves the touch to the switch, so it still toggles; resetting the
            // gate here is what lets that toggle open the settings screen.
            bs_gps.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    settingChecked = 0;
                    return false;
                }
            });
            // Each handler passes the new checked state to the method that writes that device
            // setting.
            onCheckedChangeListenerWIfi = new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    wifiChanged(isChecked);
                }
            };

            onCheckedChangeListenerbluetooth = new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    blueToothChanged(isChecked);
                }
            };

            onCheckedChangeListenerAutoSync = new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    autosyncChanged(isChecked);
                }
            };

            onCheckedChangeListenerVibe = new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    vibrationChanged(isChecked);
                }
            };
            onCheckedChangeListenerBright = new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    brightnessChanged(isChecked);
                }
            };
            // Reattaches the brightness switch with the listener just built above.
            bs_brightness.setOnCheckedChangeListener(onCheckedChangeListenerBright);

        }


    }


    /**
     * Returns the entry after current in timeoutArr, so 60000 gives 120000. 1800000, the last
     * entry, is returned as is, so the index never runs past the end, and a value not in the list
     * gives 0.
     */
    private int getArrValue(int current) {
        for (int i = 0; i < timeoutArr.length; i++) {
            if (current == 1800000) {
                return 1800000;
            }
            if (current == timeoutArr[i]) {
                return timeoutArr[++i];
            }
        }
        return 0;
    }


}
