package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point (the real one is not served here): nothing to start.
 */
public class MobileAds {
    /**
     * Does nothing, unlike the library, which starts its SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
