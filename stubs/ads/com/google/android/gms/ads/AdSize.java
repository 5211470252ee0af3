package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes (the real one is not served here).
 */
public class AdSize {
    /**
     * Carries no dimensions, unlike the library's 320 by 50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
