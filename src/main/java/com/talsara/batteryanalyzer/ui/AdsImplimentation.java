/*
 * Adds banner ads to the activities that extend it, on top of the interstitial support inherited
 * from FullPageAds. loadBanner chooses a fixed-size or an adaptive path; each builds an AdView
 * with a unit id from string resources and starts the request. Each path adds the AdView to the
 * container only in onAdLoaded, so the container stays empty until an ad arrives. The child-count
 * check in each listener means a container that already holds an ad never gets a second AdView if
 * loadBanner runs again for it.
 */
package com.talsara.batteryanalyzer.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talsara.batteryanalyzer.R;

public class AdsImplimentation extends FullPageAds {
    private String TAG = "AdsImplimentation";

    /**
     * Converts the display width from pixels to density-independent units, which the adaptive size
     * call takes: 1080 px at density 2.75 gives 392 dp after truncation; the ads SDK then picks
     * the height for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size follows the container: the layout with id ad_view_rect_one gets a 300x250 medium
     * rectangle, any other container a 320x50 banner.
     */
    private void loadGoogleBanner(final Context context, final LinearLayout layout, final TextView adsText) {
        AdRequest mAdRequest = new AdRequest.Builder().build();
        Log.e(TAG, "BANNER_AD_UNIT_ID : " + getString(R.string.banner_id));
        final AdView adView = new AdView(context);
        adView.setAdUnitId(getString(R.string.banner_id));
        if(layout.getId() == R.id.ad_view_rect_one)
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        else
            adView.setAdSize(AdSize.BANNER);

        adView.loadAd(mAdRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("" + TAG, "Google onAdLoaded()");

                if (layout.getChildCount() == 0) {
                    layout.addView(adView);
                    // The label appears only along with the first ad added, so it is never shown
                    // over an empty container.
                    adsText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * true routes to the adaptive unit id with a width-fitted size, false to the fixed unit id
     * with a fixed size.
     */
    public void loadBanner(Context context, LinearLayout layout, TextView adsText, boolean isAdaptive) {

        if(isAdaptive) {
            loadGoogleBannerAdaptive(context, layout, adsText);
        }else{
            loadGoogleBanner(context, layout, adsText);
        }
    }

    /**
     * Unlike the fixed path, onAdLoaded also makes the container visible, so the container may
     * start hidden; the label is shown on every load, even when the new view is not added because
     * the container is already filled.
     */
    public void loadGoogleBannerAdaptive(Context context, LinearLayout layout, TextView adsText) {
        AdRequest mAdRequest = new AdRequest.Builder().build();
        Log.e(TAG, "BANNER_AD_UNIT_ID : " + getString(R.string.adaptive_banner_id));

        AdView adView = new AdView(context);
        adView.setAdUnitId(getString(R.string.adaptive_banner_id));
        adView.setAdSize(getAdSize());
        adView.loadAd(mAdRequest);
        Log.e("" + TAG, "onAdLoaded(adRequest)");

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("" + TAG, "onAdLoaded()");

                layout.setVisibility(View.VISIBLE);
                adsText.setVisibility(View.VISIBLE);
                if (layout.getChildCount() == 0) {
                    layout.addView(adView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
