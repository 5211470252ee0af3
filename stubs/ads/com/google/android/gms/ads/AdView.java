package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's banner (the real one is not served here): it keeps its settings
 * and never shows an ad.
 */
public class AdView {
    private AdSize adSize;
    private String adUnitId;

    /**
     * Unlike the library's AdView, this is not a View.
     */
    public AdView(Context context) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
