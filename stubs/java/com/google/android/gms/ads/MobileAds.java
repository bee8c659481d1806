package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app run and
 * never serves an ad. Initialising only logs that it happened.
 */
public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "Mobile Ads initialized");
    }
}
