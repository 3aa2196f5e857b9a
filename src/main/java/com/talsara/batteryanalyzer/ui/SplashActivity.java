/*
 * Launch screen that starts loading a full-screen ad, logs an analytics event and shows a progress
 * layout after 3 s. Four seconds later it shows the ad if one has loaded, or else goes straight to
 * HomePage. Closing the ad also leads to HomePage through adClosed, so the user reaches the home
 * screen about 7 s after launch, or after the ad.
 */
package com.talsara.batteryanalyzer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talsara.batteryanalyzer.OnAdClosedListener;
import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.util.Checkversion;

import java.util.Locale;

public class SplashActivity extends AdsImplimentation implements OnAdClosedListener {
    Context context;
    FirebaseAnalytics analytics;
    private static final String TAG = SplashActivity.class.getName();
    private RelativeLayout progress_lay;

    private void firebaseAnalyticsTracking() {
        analytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("screen_name", "BatterySplash");
        params.putString("lang_code", Locale.getDefault().getLanguage());  //set the user's preferred language
        analytics.logEvent("Battery_Events", params);
    }

    private void goToScreen() {
        progress_lay.setVisibility(View.VISIBLE);
        // Waits 4000 ms more, about 7 s after onCreate, to give the ad load time to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               if (isAdLoaded()){
                   showAd();
               }else{
                   sendIntent();
               }
            }
        },4000);
    }

    private void sendIntent() {
        if(progress_lay.getVisibility()==View.VISIBLE){
            progress_lay.setVisibility(View.GONE);
        }
        Intent intent = new Intent(context, HomePage.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, so back from HomePage cannot return to
        // this splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_splash);
        context = this;
        progress_lay = findViewById(R.id.progress_lay);
        // The load starts first, with this activity as the close listener, so the ad has the full
        // 7 s to arrive.
        loadFullAdmobAD(context,this);
        firebaseAnalyticsTracking();
        if (Build.VERSION.SDK_INT >= 19) {
            Checkversion.setTranslucentStatus(context, true);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToScreen();
            }
        },3000);
    }

    @Override
    public void adClosed() {
        sendIntent();
    }
}
