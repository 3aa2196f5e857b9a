package com.talsara.batteryanalyzer.ui.optimization;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

/**
 * Boost: ends the background processes of the other installed apps, then saves when it ran
 * (RAMPAUSE, in ms) and the RAM used percent after it (RAMATPAUSE), which RamCalculation shows for
 * GlobalData.rampause. Shows the result and ends.
 */
public class OptimizerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            if (!app.packageName.equals(getPackageName()))
                am.killBackgroundProcesses(app.packageName);
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Same figure as RamCalculation's: the used share, truncated.
        long usedPercent = (mi.totalMem - mi.availMem) * 100 / mi.totalMem;
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        sharedPrefUtil.saveString(SharedPrefUtil.RAMPAUSE, "" + System.currentTimeMillis());
        sharedPrefUtil.saveString(SharedPrefUtil.RAMATPAUSE, "" + usedPercent);

        Toast.makeText(this, getString(R.string.boost_result, usedPercent), Toast.LENGTH_LONG).show();
        finish();
    }
}
