package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener (no ad network is reached here): every callback does
 * nothing unless overridden, and none is ever fired, as no ad loads.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }
}
