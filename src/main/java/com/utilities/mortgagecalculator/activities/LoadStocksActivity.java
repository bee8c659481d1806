/*
 * Shows StockListFragment as the only page of the ViewPager that CustomActivity sets up, with the
 * tab strip hidden. One tab is added first so the adapter is created with a page count of 1, and
 * the page listener keeps that tab in step with the pager.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.StockListFragment;

import android.os.Bundle;
import android.view.View;

import adapters.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class LoadStocksActivity extends CustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout.addTab(tabLayout.newTab().setText("Main"));
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(),new StockListFragment());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

}
