package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest (no ad network is reached here): a request with no targeting.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
