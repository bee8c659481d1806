/*
 * Main entry screen. It reuses CustomActivity's layout with a single hidden tab showing
 * MainMenuFragment2, increments a stored launch counter, and runs a consent check before starting
 * the Mobile Ads SDK. Ads can start right away, if consent already allows it, or later from the
 * callback after the consent form. mobileAdsInitialized limits MobileAds.initialize to one call
 * per activity instance.
 */
package com.utilities.mortgagecalculator.activities;

import consent.ConsentHelper;
import consent.ConsentInformation;
import consent.ConsentRequestParameters;

import app.lanralor.MainMenuFragment2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import adapters.TabPagerAdapter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.utilities.mortgagecalculator.R;

import java.util.concurrent.atomic.AtomicBoolean;

import helpers.AppRateHelper;

public class LanraLorActivity extends CustomActivity {
    /**
     * Guards initMobileAds, since both the synchronous check at the end of onCreate and the
     * consent callback can reach it.
     */
    private final AtomicBoolean mobileAdsInitialized = new AtomicBoolean(false);
    private ConsentInformation consentInformation;

    private void initMobileAds() {
        // getAndSet returns the old value, so only the first caller sees false and initializes;
        // later calls return at once.
        if (mobileAdsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The tab is added before the adapter is built so that getTabCount() gives 1 page; the
        // strip stays hidden because there is nothing to switch between.
        tabLayout.addTab(tabLayout.newTab().setText("Main"));
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), new MainMenuFragment2());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        /** Read user preferences and count this launch. */
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.settings), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int usageCount = sharedPreferences.getInt("com.utilities.mortgagecalculator.count_usage", 0);
        String token = getResources().getString(R.string.token);

        // A stored count of 4 becomes 5; with no stored value the default of 0 makes the first
        // launch 1.
        usageCount += 1;
        /** Record new usage in local preferences */
        editor.putInt("com.utilities.mortgagecalculator.count_usage", usageCount);
        editor.putString("com.utilities.mortgagecalculator.url_token", token);
        // commit writes synchronously, so the new count and token are in preferences before
        // onCreate continues.
        editor.commit();

        ConsentRequestParameters params = new ConsentRequestParameters
                .ConsentRequestParametersBuilder()
                .setUnderAgeTag(false)
                .build();
        consentInformation = ConsentHelper.getConsentInformation(this);
        // On success the consent form is loaded, and ads start afterwards only if canRequestAds is
        // then true. On either failure the error code and message are only logged.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () ->
                        ConsentHelper.loadConsentForm(this, loadAndShowError -> {
                            if (loadAndShowError != null) {
                                // Consent gathering failed.
                                Log.w(
                                        "MainActivity",
                                        String.format(
                                                "%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                            }

                            // Consent has been gathered.
                            if (consentInformation.canRequestAds()) {
                                initMobileAds();
                            }
                        }),
                requestConsentError ->
                        // Consent gathering failed.
                        Log.w(
                                "MainActivity",
                                String.format(
                                        "%s: %s",
                                        requestConsentError.getErrorCode(),
                                        requestConsentError.getMessage())));

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides CustomActivity's theme refresh, each resume is reported to AppRateHelper.
        AppRateHelper.recordResume(this);
    }

}
