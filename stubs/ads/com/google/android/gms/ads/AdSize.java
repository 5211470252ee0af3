package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes (the real one is not served here); a is the
 * standard banner.
 */
public class AdSize {
    public static final AdSize a = new AdSize();
}
