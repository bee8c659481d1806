/*
 * Starts one ad load as soon as the helper is constructed. The load callback either stores the ad
 * or logs the load error. showAd shows a stored ad once and then clears it. No new load is started
 * afterwards, so later calls show nothing.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads one interstitial ad when created and shows it on the next showAd once it has loaded.
 */
public class InterstitialAdHelper {
    private static final String AD_UNIT_ID = "interstitial_main";
    private InterstitialAd interstitialAd;

    public InterstitialAdHelper(Context context) {
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d("InterstitialAdHelper", "No interstitial: " + error.getMessage());
            }
        });
    }

    /**
     * Does nothing while the load is still pending or after it has failed.
     */
    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Clearing the field after show keeps the same ad from being shown a second time.
            interstitialAd = null;
        }
    }
}
