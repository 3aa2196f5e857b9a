/*
 * Shows the charging alert setting as a single switch that fills the screen, and writes each
 * change to the NOTICHARGING toggle straight away.
 */
package com.talsara.batteryanalyzer.ui.full_battery;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

/**
 * One switch for the charging alert. Its state is the NOTICHARGING toggle that BatteryPlugged reads
 * before it posts the plug-in notification.
 */
public class AlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        // The switch is built in code rather than from a layout and set as the whole content view,
        // so it is the first child of the android.R.id.content frame, where BatteryPluggedTest
        // finds it.
        SwitchCompat chargingAlert = new SwitchCompat(this);
        chargingAlert.setText(R.string.charging_alert);
        // The switch starts from the stored toggle, so reopening the screen shows the last saved
        // state.
        chargingAlert.setChecked(sharedPrefUtil.getBooleanToggle(SharedPrefUtil.NOTICHARGING));
        chargingAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPrefUtil.saveBooleanToggle(SharedPrefUtil.NOTICHARGING, isChecked);
            }
        });
        setContentView(chargingAlert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
