package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (the real one is not served here). a() is "an ad has
 * loaded", which this stand-in never calls.
 */
public class AdListener {
    public void a() {
    }
}
