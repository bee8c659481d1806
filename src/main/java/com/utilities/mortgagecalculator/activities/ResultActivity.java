/*
 * Shows StockListFragment2 as the single page of CustomActivity's ViewPager. The tab strip is
 * hidden, and one tab is added before the adapter so its page count is 1. The page listener keeps
 * that tab in step with the pager.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.StockListFragment2;

import android.os.Bundle;
import android.view.View;

import adapters.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class ResultActivity extends CustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout.setVisibility(View.GONE);
        tabLayout.addTab(tabLayout.newTab().setText("Main"));
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), new StockListFragment2());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }
}
