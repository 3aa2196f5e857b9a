/*
 * Home screen activity that shows storage, RAM and battery figures as progress bars and routes the
 * user onward. onCreate binds the views, wires the clicks and registers a battery receiver. Each
 * onResume starts a new ad load and runs RamCalculation, whose result feeds setprogressspace to
 * animate the storage and RAM bars from zero. The battery receiver updates the power and life bars
 * and an estimated runtime on each ACTION_BATTERY_CHANGED broadcast. The backpressShowAd flag is
 * shared by onBackPressed, the optimizer button and adClosed, so that when an interstitial closes
 * the code knows whether to show the exit dialog or open MainActivity.
 */
package com.talsara.batteryanalyzer.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talsara.batteryanalyzer.OnAdClosedListener;
import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.storage_pakg.RamCalculation;
import com.talsara.batteryanalyzer.util.TimeCalculate;

public class HomePage extends AdsImplimentation implements View.OnClickListener
        , OnAdClosedListener {
    private static final String TAG = "HomePage";
    LinearLayout layoutRam;
    TextView textAds;
    private LinearLayout adView;
    private Button btn_batteryusase;
    private Dialog dialog;
    private String availRam;
    Context context;
    LinearLayout lay3Layout;
    /**
     * Storage usage percent parsed from the second element of RamCalculation's result; it becomes
     * storageLimit, the number of steps the storage bar animates.
     */
    int storagePercent;
    private String memUsed;
    private String memtot;
    /**
     * Counters and targets shared with the Handler runnables in setprogressspace; each call resets
     * the counters to zero before animating.
     */
    int ramProgress, storageProgress, ramLimit, storageLimit;
    TextView spaceText;
    /**
     * RAM figure for the bar: taken as a percent when it is at most 100, otherwise rescaled
     * against totalRAM in onResume.
     */
    private long ramsaveSize;
    TextView ramText;
    private Button scan_btn;
    TextView powerText;
    private String totRam;
    TextView lifeText;
    ProgressBar storageBar, ramBar, powerBar, lifeBar;
    LinearLayout layoutStorage;
    /**
     * Milliseconds between storage bar steps; the RAM bar steps at half this, 5 ms.
     */
    private final int PROGRESS_ANIMATE = 10;
    /**
     * Set true by onBackPressed and false by the optimizer button just before showAd, then read by
     * adClosed to pick what follows the ad.
     */
    private boolean backpressShowAd = false;



    private void getids() {
        // Set first because the receiver registration, the exit dialog and the connectivity checks
        // all use context rather than this.
        context = this;

        textAds = findViewById(R.id.text_ads);
        scan_btn = findViewById(R.id.optimizer_btn);
        btn_batteryusase = findViewById(R.id.btn_batteryusase);
        spaceText = findViewById(R.id.tv_space);
        ramText = findViewById(R.id.tv_ram);
        lifeText = findViewById(R.id.tv_life);
        powerText = findViewById(R.id.tv_power);
        ramBar = findViewById(R.id.Pb_ram);
        storageBar = findViewById(R.id.Pb_storage);
        lifeBar = findViewById(R.id.Pb_life);
        powerBar = findViewById(R.id.Pb_power);
        layoutRam = findViewById(R.id.layout_ram);
        layoutStorage = findViewById(R.id.layout_storage);
        lay3Layout = findViewById(R.id.lay3);
        adView = findViewById(R.id.ad_view);
    }


    private void setonclicklistion() {
        scan_btn.setOnClickListener(this);
        layoutRam.setOnClickListener(this);
        layoutStorage.setOnClickListener(this);
        btn_batteryusase.setOnClickListener(this);
    }


    @Override
    public void adClosed() {
        // Example: back pressed with an ad loaded sets the flag true, so closing the ad leads to
        // the exit dialog; the optimizer button leaves it false, so closing the ad opens
        // MainActivity.
        if (backpressShowAd)
            showBackPressDialog();
        else
            startActivity(new Intent(HomePage.this, MainActivity.class));
    }



    /**
     * Builds a full-screen exit prompt and keeps it in dialog so onPause and onDestroy can dismiss
     * it.
     */
    public void showBackPressDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.app_exits_dialog);

        // Neither back nor an outside touch closes it, so only the two buttons decide.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.findViewById(R.id.btn_no).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
            HomePage.this.finish();
        });
        // Skips show when the activity is already finishing, because a dialog cannot attach to a
        // window that is going away.
        if (!isFinishing())
            dialog.show();
    }




    @Override
    public void onBackPressed() {
        // With an ad ready, the exit dialog waits until adClosed; otherwise it appears at once.
        if (isAdLoaded()) {
            backpressShowAd = true;
            showAd();
        } else {
            showBackPressDialog();
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.layout_ram:
                // Store links open only when connected; the market scheme is tried first, and if
                // no app handles it the web store page opens instead.
                if (AboutAct.isConnectingToInternet(context)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "cm.mosh.com.rambooster")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "cm.mosh.com.rambooster")));
                    }
                }
                break;
            case R.id.layout_storage:
                if (AboutAct.isConnectingToInternet(context)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "systemhardwareinfo.mkhandelwal.com.systemhardwareinfo")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "systemhardwareinfo.mkhandelwal.com.systemhardwareinfo")));
                    }
                }
                break;
            case R.id.optimizer_btn:
                try {
                    // With no ad loaded, MainActivity opens directly; any exception from the ad or
                    // the launch is printed and swallowed, so the tap may do nothing.
                    if (isAdLoaded()) {
                        backpressShowAd = false;
                        showAd();
                    } else
                        startActivity(new Intent(HomePage.this, MainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_batteryusase:
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                // resolveActivity returns null when no screen handles the power usage summary, so
                // the tap is ignored instead of throwing ActivityNotFoundException.
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                }
                break;
        }

    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // getids must run before setonclicklistion and the receiver registration, which use the
        // views and context it assigns.
        getids();
        clearNotification();
        setonclicklistion();
        subscribeFirebaseToken("batteryoptimizerapps");
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state right after registering, not only on the next change.
            context.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadBanner(context, adView,textAds,true);
    }


    private void clearNotification(){
        try{
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // Removes this app's notification with id 4000 if it is present; failures are only
            // printed.
            manager.cancel(4000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the battery receiver before teardown so it stops writing to the views of a
        // destroyed activity.
        unregisterReceiver(batteryInfoReceiver);
        super.onDestroy();
        // Dismisses a still-open exit dialog so its window is not left attached to the destroyed
        // activity.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog.cancel();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow is handled exactly like the back button, including the
        // ad-then-dialog path.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the exit dialog when the user leaves the screen, so it is not still showing on
        // return.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        context=this;
        // A new interstitial load starts on every resume, with this activity as the close
        // listener, so a later tap can have an ad ready.
        loadFullAdmobAD(context,this);
        // The calculation's String array reaches onPostExecute, which hands it to applyReport to
        // parse and animate.
        new RamCalculation(context) {
            @Override
            protected void onPostExecute(String[] arr) {
                applyReport(arr);
            }

            protected void applyReport(String[] details) {
                // details[0] must parse as an int; a non-numeric value throws here, outside the
                // try around setprogressspace. A value above 100 is converted to a percent: 1500
                // with totalRAM 3000 gives 1500*100/3000 = 50.
                ramsaveSize = Integer.parseInt(details[0]);
                if (ramsaveSize >100){
                    ramsaveSize = ramsaveSize*100/totalRAM;
                }
                storagePercent = Integer.parseInt(details[1]);
                // Indices 2 and 3 hold the total and used storage strings, and 4 and 5 the total
                // and available RAM strings; all are shown only as label text.
                memUsed = details[3];
                memtot = details[2];
                totRam = details[4];
                availRam = details[5];
                try{
                    setprogressspace();
                }catch(Exception e){

                    e.printStackTrace();
                }

            }
        }.execute();

        try {
            // Registered again on resume so battery figures refresh at once from the sticky
            // broadcast.
            context.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setprogressspace() {

        // Both animations restart from zero on each call; storage climbs one step per 10 ms up to
        // storagePercent, so 40 takes 40 steps, about 400 ms.
        storageLimit = storagePercent;
        storageProgress = 0;
        Handler storageHandler = new Handler();
        storageHandler.post(new Runnable() {
            @Override
            public void run() {
                storageProgress++;
                // The counter is incremented before the check, so a limit of 0 never updates the
                // bar or the label; the runnable stops reposting once the counter passes the
                // limit.
                if (storageProgress <= storageLimit) {
                    spaceText.setText(memUsed + "/" + memtot);
                    storageBar.setProgress(storageProgress);
                    storageHandler.postDelayed(this, PROGRESS_ANIMATE);
                }
            }
        });

        // Truncated to int for the bar; the RAM runnable reposts every 5 ms, so 50 percent takes
        // about 250 ms.
        ramLimit = (int) ramsaveSize;
        Handler ramHandler = new Handler();
        ramProgress = 0;
        ramHandler.post(new Runnable() {
            @Override
            public void run() {
                ramProgress++;
                if (ramProgress <= ramLimit) {
                    ramText.setText(availRam + "/" + totRam);
                    ramBar.setProgress(ramProgress);

                    ramHandler.postDelayed(this, PROGRESS_ANIMATE / 2);
                }
            }
        });
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may write straight to
     * the views.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isPresent = intent.getBooleanExtra(
                    BatteryManager.EXTRA_PRESENT, false);

            if (isPresent) {
                // Level defaults to 0 when the extra is missing and is used directly as the
                // percent for both bars.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                try {
                    powerText.setText(level + "%");
                    powerBar.setProgress(level);
                    lifeBar.setProgress(level);}
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Remaining charge is level times capacity over 100 in int arithmetic, so 50
                // percent of 4000 gives 2000; dividing by total consumption gives the hours that
                // go into lifeText.
                double mAh = level * (int) TimeCalculate.getBatteryCapacity(context)/100;
                double amp = TimeCalculate.getPowerConsumption_Total(context);
                TimeCalculate.getValueInHoursMinutes(mAh/amp, 0, lifeText);
            }

            else {
                // A broadcast reporting no battery only shows a short toast, and the bars keep
                // their old values.
                Toast.makeText(context, "There is no battery", Toast.LENGTH_SHORT).show();
            }
        }
    };






}
