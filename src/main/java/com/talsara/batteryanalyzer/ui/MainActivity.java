/*
 * Main tabbed screen: four tab views swap fragments into content_main_layout, starting with the
 * home fragment in onCreate, and the toolbar title follows the chosen tab. Two promotional views
 * either launch another app by package name, if it is installed, or open its store listing,
 * logging a Firebase event for each path. onCreate also schedules a rate-us dialog on
 * rateUsHandler, gated by flags kept in SharedPrefUtil. onPause and onDestroy dismiss that dialog,
 * and onDestroy also drops the pending callback.
 */
package com.talsara.batteryanalyzer.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Explode;
import android.transition.Transition;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.storage_pakg.Util;
import com.talsara.batteryanalyzer.ui.fragment.AboutInfo;
import com.talsara.batteryanalyzer.ui.fragment.BatteryInformation;
import com.talsara.batteryanalyzer.ui.fragment.HomeFragment;
import com.talsara.batteryanalyzer.ui.fragment.StatusFragment;
import com.talsara.batteryanalyzer.util.Checkversion;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

import java.util.Locale;

public class MainActivity extends AdsImplimentation implements View.OnClickListener {
    Toolbar toolbar;
    Context context;
    TextView homeTab, statusTab, aboutTab ,infoTab;
    Dialog rateUsDialog;
    /**
     * Kept as a field so onDestroy can remove the delayed rate-us callback posted by
     * showRateUsSelf.
     */
    private final Handler rateUsHandler = new Handler();
    SharedPrefUtil prefUtil;
    private Button btn_services_ads;
    RelativeLayout adsLayout;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Logs a Battery_Events event whose screen_name carries the given label, so the open and
     * install branches of clickadsservices are counted separately.
     */
    private void adsfirebaseAnalyticsTracking(String event) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("screen_name", event);
        params.putString("lang_code", Locale.getDefault().getLanguage());  //set the user's preferred language
        firebaseAnalytics.logEvent("Battery_Events", params);
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception maps to false; the
     * uri argument is a package name, not a URI.
     */
    private boolean appInstalledOrNot(String uri, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (Exception e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns an Explode transition with the long animation duration on API 21 and up, and null
     * below that, which setEnterTransition takes as no transition.
     */
    private Transition buildEnterTransition() {
        Explode enterTransition = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enterTransition = new Explode();
        }
        if (enterTransition != null) {
            enterTransition.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        }
        return enterTransition;
    }

    private void clickadsservices() {
        subscribeFirebaseToken("batteryoptimizeradsclick");
        // An installed package is opened through its launch intent; otherwise its store page
        // opens, trying the market scheme first and the web page when no app handles it.
        if (appInstalledOrNot("info.updater.serviceshelp.serviceinfo.apps.playservies2018", context)) {
            open_app("info.updater.serviceshelp.serviceinfo.apps.playservies2018", context);
            adsfirebaseAnalyticsTracking("OPEN_PLAY_SERVICES");
        } else {
            adsfirebaseAnalyticsTracking("INSTALL_PLAY_SERVICES");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "info.updater.serviceshelp.serviceinfo.apps.playservies2018")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "info.updater.serviceshelp.serviceinfo.apps.playservies2018")));
            }
        }
    }


    /**
     * Dismisses only when the dialog exists and is showing, so onPause and onDestroy can call it
     * whether or not the dialog was ever created.
     */
    private void dismissDialog() {
        if (rateUsDialog != null && rateUsDialog.isShowing())
            rateUsDialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts as a home fragment, so a click on either ad view, or on any id not matched, still
        // puts a new home fragment in the content after clickadsservices runs, and the title stays
        // as it was.
        Fragment fragment = new HomeFragment();
        if (id == R.id.frag1) {
            toolbar.setTitle(getString(R.string.home));
            fragment = new HomeFragment();
        } else if (id == R.id.frag2) {
            toolbar.setTitle(getString(R.string.status));
            fragment = new StatusFragment();
        } else if (id == R.id.frag4) {
            toolbar.setTitle(getString(R.string.info));
            fragment = new BatteryInformation();
        } else if (id == R.id.frag3) {
            toolbar.setTitle(getString(R.string.about));
            fragment = new AboutInfo();
        } else if (id == R.id.top_view_ads||id==R.id.ll_btn) {
            clickadsservices();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // A new fragment instance is built and swapped in on every click, even for the tab already
        // shown.
        fragment.setEnterTransition(buildEnterTransition());
        fragmentTransaction.replace(R.id.content_main_layout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView, because a window feature
        // requested after the content is set throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        prefUtil = new SharedPrefUtil(context);
        // The translucent status bar is applied only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            Checkversion.setTranslucentStatus(context, true);
        }

        adsLayout = findViewById(R.id.top_view_ads);
        btn_services_ads = findViewById(R.id.ll_btn);
        homeTab = findViewById(R.id.frag1);
        statusTab = findViewById(R.id.frag2);
        aboutTab = findViewById(R.id.frag3);
        infoTab = findViewById(R.id.frag4);
        homeTab.setOnClickListener(this);
        statusTab.setOnClickListener(this);
        aboutTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        adsLayout.setOnClickListener(this);
        btn_services_ads.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content_main_layout, new HomeFragment());
        fragmentTransaction.commit();
        // The rate-us check only posts a delayed callback, so the analytics event and the ad view
        // setup run right away.
        showRateUsSelf();
        firebaseAnalyticsTracking();
        showHideViewAds();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears every pending post on this handler, so a
        // scheduled rate-us dialog cannot fire after destroy.
        rateUsHandler.removeCallbacksAndMessages(null);
        dismissDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(),AboutAct.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissDialog();
    }

    private void open_app(String app_name,Context context){
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity; then the click does nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(app_name);
        if (launch != null)
            startActivity(launch);
    }
    /**
     * Logs the BatteryHome screen once per onCreate, with the device language code.
     */
    private void firebaseAnalyticsTracking() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("screen_name", "BatteryHome");
        params.putString("lang_code", Locale.getDefault().getLanguage());  //set the user's preferred language
        firebaseAnalytics.logEvent("Battery_Events", params);
    }

    /**
     * The ad layout is made visible either way; an installed package only changes the button label
     * to Open.
     */
    private void showHideViewAds() {
        boolean isInstalled = appInstalledOrNot("info.updater.serviceshelp.serviceinfo.apps.playservies2018", context);
        if (isInstalled) {
            adsLayout.setVisibility(View.VISIBLE);
            btn_services_ads.setText("Open");
        } else {
            adsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Schedules the rate-us dialog 15 s after launch unless rate now was already tapped. It
     * appears at most once per 24 hours (Util.ONE_DAY ms) since it was last shown. A
     * missing timestamp means it was never shown.
     */
    private void showRateUsSelf() {
        // LAST_RATE_SHOW holds a System.currentTimeMillis string written by showRateUsDialog and
        // is compared with the current time in the same form.
        String lastDismiss = prefUtil.getString("LAST_RATE_SHOW");
        if (!prefUtil.getBoolean("RATE_US_CLICK") &&
                (lastDismiss == null || Util.checkTimeDifference("" + System.currentTimeMillis(), lastDismiss) > Util.ONE_DAY)) {
            // Posted on rateUsHandler so onDestroy can cancel it; the gating conditions are
            // checked now, not when the delay ends.
            rateUsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateUsDialog();
                }
            },15000);
        }
    }

    public void showRateUsDialog() {
        // The 15 s delay can outlast the activity, so a finishing activity neither shows the dialog
        // nor records it, rather than attach it to a dead window.
        if (isFinishing())
            return;
        // The time is saved when the dialog is shown, not when it is dismissed, so choosing no
        // thanks still starts the 24 hour wait.
        prefUtil.saveString("LAST_RATE_SHOW", "" + System.currentTimeMillis());
        rateUsDialog = new Dialog(context);
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (rateUsDialog.getWindow() != null) {
            rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        rateUsDialog.setContentView(R.layout.rateus_dialog);

        // Back and outside touches cannot close it; only rate now or no thanks do.
        rateUsDialog.setCancelable(false);
        rateUsDialog.setCanceledOnTouchOutside(false);
        rateUsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rateUsDialog.getWindow().setGravity(Gravity.CENTER);

        rateUsDialog.findViewById(R.id.btn_rate_now).setOnClickListener(v -> {
            rateUsDialog.dismiss();
            final String appPackageName = context.getPackageName();
            // Setting RATE_US_CLICK stops showRateUsSelf from scheduling the dialog again; the
            // store page then opens with the market scheme first and the web page as a fallback.
            prefUtil.saveBoolean("RATE_US_CLICK",true);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
        rateUsDialog.findViewById(R.id.btn_no_thanks).setOnClickListener(v -> {
            rateUsDialog.dismiss();
        });

        rateUsDialog.show();
    }

}
