package com.google.android.gms.ads;

/** Stand-in for the ad SDK's listener; the stand-in never calls it, as no ad loads. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
