package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point (the ad SDK is not rebuilt here): starting
 * it does nothing, and no ad is ever loaded or shown.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * This does nothing, while the SDK starts its ad services here.
     */
    public static void initialize(Context context) {
    }
}
