/*
 * Base activity that holds one interstitial ad in fullAdGsm and a loaded flag that the ad's
 * listener callbacks update. loadFullAdmobAD does nothing without a connected network; otherwise
 * it resets the flag and requests an ad through loadAdsMethodsSplashGsm. That request's listener
 * sets the flag on load, clears it on failure and forwards closing to the caller's
 * OnAdClosedListener. showAd calls show on whatever the field holds, so it relies on
 * loadFullAdmobAD having run with a network. subscribeFirebaseToken is independent: it subscribes
 * to a messaging topic and logs whether an instance id was obtained.
 */
package com.talsara.batteryanalyzer.ui;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talsara.batteryanalyzer.OnAdClosedListener;
import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.util.CheckingStatus;

public class FullPageAds extends AppCompatActivity {

    private final static String TAG = "FullPageAds";
    private InterstitialAd fullAdGsm;
    private boolean loaded = false;
    /**
     * Replaces fullAdGsm again, now with an ad bound to this activity rather than the context
     * passed to loadFullAdmobAD, and attaches the listener before the request starts.
     */
    private void loadAdsMethodsSplashGsm(AdListener listener) {

        Log.e(TAG, "loadAdsMethodsSplashGsm");
        fullAdGsm = new InterstitialAd(this);
        fullAdGsm.setAdUnitId(getString(R.string.fullAd_id));
        fullAdGsm.setAdListener(listener);
        AdRequest adRequest = new AdRequest.Builder().build();
        fullAdGsm.loadAd(adRequest);
    }

    /**
     * True after onAdLoaded; false after a load failure or once a new ad replaces the loaded one.
     */
    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadFullAdmobAD(final Context context, final OnAdClosedListener listener) {
        // Without a connected network no ad is created, so fullAdGsm and loaded keep whatever
        // values a previous call left.
        if (!CheckingStatus.isConnectingToInternet(context)) return;
        fullAdGsm = new InterstitialAd(context);
        // Cleared before the request so isAdLoaded reports false until this request's onAdLoaded
        // runs.
        loaded = false;
        fullAdGsm.setAdUnitId(getString(R.string.fullAd_id));


        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                // Runs on every close of the ad; the caller's listener is only dereferenced here,
                // so a null listener fails only when an ad closes.
                listener.adClosed();
                Log.e(TAG, "Interstitial If  part onAdClosed fullAdGsm");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                loaded = false;
                Log.d(TAG, "Interstitial onError Google!");

            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "Interstitial If  part onAdOpened fullAdGsm");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e(TAG, "Interstitial If  part onAdLeftApplication fullAdGsm");

            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "Interstitial If  part onAdClicked fullAdGsm");

            }

            @Override
            public void onAdLoaded() {
                loaded = true;

            }

        };

        if (fullAdGsm != null && fullAdGsm.isLoaded()) {
            loaded = true;
            Log.e(TAG, "Interstitial else part isAdLoaded true");
            fullAdGsm.setAdListener(adListener);
        } else {
            Log.e(TAG, "Interstitial If  part isAdLoaded false");
            loadAdsMethodsSplashGsm(adListener);
        }

    }

    /**
     * Shows whichever ad the field currently holds; before any loadFullAdmobAD call that passed
     * the network check, the field is null.
     */
    public void showAd() {
        fullAdGsm.show();
    }


    /**
     * Subscribes to the topic without waiting for the result, then starts two instance-id fetches:
     * the first logs a failure with its exception or a success, the second logs only success and
     * is scoped to this activity. Neither logs the token value.
     */
    public void subscribeFirebaseToken(String topic) {

        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        Log.e(TAG, "FirebaseToken  : received");
                    }
                });

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(FullPageAds.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        Log.e(TAG, "FirebaseToken newToken : received");
                    }
                });
    }
}
