/*
 * Initializes the Mobile Ads SDK once per process, when the application object is created.
 */
package com.solvidor.calvavo.utils;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public final class MyApplication extends Application {
  @Override public void onCreate() {
    super.onCreate();
    MobileAds.initialize(this);
  }
}
