package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (the real one is not served here). It never has an
 * ad loaded: isLoaded answers false, so show is never reached and the listener is never called.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Asks for an ad; none ever arrives. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        // Always false here, unlike the library, where a successful loadAd makes it true.
        return false;
    }

    /** Shows the loaded ad; there is none to show. */
    public void show() {
    }
}
