package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (the real one is not served here). This stand-in never
 * calls onAdLoaded.
 */
public class AdListener {
    public void onAdLoaded() {
    }
}
