package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (the real one is not served here): carries nothing.
 */
public class AdRequest {

    public static class Builder {
        /**
         * Carries no targeting or other settings, unlike the library's built request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
