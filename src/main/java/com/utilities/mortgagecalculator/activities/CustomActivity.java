/*
 * Base activity for the tabbed screens. onCreate inflates the shared activity_main layout and
 * wires the toolbar, a tab strip that drives a ViewPager, and the navigation drawer, then paints
 * them from theme colours stored in the settings preferences. Subclasses call super.onCreate first
 * and only then fill tabLayout and viewPager, because those fields are set inside it.
 * applyThemeColors rereads the preferences and runs at the end of onCreate and again on every
 * onResume, so colour changes saved on another screen show when the user comes back. The options
 * menu opens the disclaimer and resources screens.
 */
package com.utilities.mortgagecalculator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.utilities.mortgagecalculator.R;

import helpers.AppRateHelper;

public class CustomActivity extends AppCompatActivity {
    /**
     * Colour strings read from preferences are passed to Color.parseColor, so they must be in a
     * form it accepts, such as #RRGGBB.
     */
    public String bodyColor;
    public String topMenuColor;
    public boolean gradientEnabled;
    public boolean customTopMenuColorEnabled;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected Toolbar toolbar;
    private Window window;
    private DrawerLayout drawerLayout;
    private boolean backPressHandled;

    /**
     * Needs window, toolbar, tabLayout and drawerLayout already assigned; onCreate sets them just
     * before it calls this, and calling it earlier fails on the null fields.
     */
    public void applyThemeColors() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.settings), MODE_PRIVATE);
        String gradientTopColor = getApplicationContext().getResources().getString(R.string.default_theme_color_start);
        bodyColor = sharedPreferences.getString("com.utilities.mortgagecalculator.theme_color_body", this.getApplicationContext().getResources().getString(R.string.default_theme_color_start));
        topMenuColor = sharedPreferences.getString("com.utilities.mortgagecalculator.theme_color_top_menu", this.getApplicationContext().getResources().getString(R.string.default_theme_color_end));
        gradientEnabled = sharedPreferences.getBoolean("com.utilities.mortgagecalculator.theme_color_enable_gradient_effect", true);
        customTopMenuColorEnabled = sharedPreferences.getBoolean("com.utilities.mortgagecalculator.theme_color_enable_custom_top_menu_color", true);
        // When a custom top bar colour is not enabled, the stored top colour is ignored and
        // derived from the body colour with shadeColor at factor 0.7.
        if (!customTopMenuColorEnabled) {
            // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so a
            // shaded int of 0xFF336699 becomes "#336699", which parseColor accepts below.
            topMenuColor = String.format("#%06X", 0xFFFFFF & AppRateHelper.shadeColor(bodyColor, 0.7));
        }
        // The status bar takes the top bar colour shaded at 0.5, and the tab indicator takes the
        // body colour shaded at 1.5, so both follow the chosen theme.
        window.setStatusBarColor(AppRateHelper.shadeColor(topMenuColor, 0.5));
        toolbar.setBackgroundColor(Color.parseColor(topMenuColor));
        tabLayout.setBackgroundColor(Color.parseColor(topMenuColor));
        tabLayout.setSelectedTabIndicatorColor(AppRateHelper.shadeColor(bodyColor, 1.5));
        if (gradientEnabled) {
            drawerLayout.setBackgroundColor(Color.parseColor(gradientTopColor));
        }
        else {
            drawerLayout.setBackgroundColor(Color.parseColor(gradientTopColor));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start-side drawer; only when the drawer is closed does it
        // leave the screen through the default handling.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        backPressHandled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.settings), MODE_PRIVATE);
        bodyColor = sharedPreferences.getString("com.utilities.mortgagecalculator.theme_color_body", this.getApplicationContext().getResources().getString(R.string.default_theme_color_start));
        topMenuColor = sharedPreferences.getString("com.utilities.mortgagecalculator.theme_color_top_menu", this.getApplicationContext().getResources().getString(R.string.default_theme_color_end));
        gradientEnabled = sharedPreferences.getBoolean("com.utilities.mortgagecalculator.theme_color_enable_gradient_effect", true);
        customTopMenuColorEnabled = sharedPreferences.getBoolean("com.utilities.mortgagecalculator.theme_color_enable_custom_top_menu_color", true);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // Set Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        window = getWindow();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Selecting a tab moves the pager to the same index; the pager-to-tab direction is wired
        // by subclasses with TabLayoutOnPageChangeListener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerLayout = findViewById(R.id.drawerLayout);
        backPressHandled = false;
        applyThemeColors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Returning true marks the item as handled, and any other id is passed to the
            // superclass.
            case R.id.help: {
                Intent intent = new Intent(this, DisclaimerActivity.class);
                startActivity(intent);
                return true;
            }
            case R.id.action_resources: {
                Intent intent = new Intent(this, ResourcesActivity.class);
                startActivity(intent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplying here picks up theme changes saved while another screen was in front.
        applyThemeColors();
    }
}
