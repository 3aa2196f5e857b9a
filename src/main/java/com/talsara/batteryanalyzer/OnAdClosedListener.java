package com.talsara.batteryanalyzer;

/**
 * Told by FullPageAds when the user closes the interstitial, so the screen can go on with what the
 * ad interrupted.
 */
public interface OnAdClosedListener {
    void adClosed();
}
