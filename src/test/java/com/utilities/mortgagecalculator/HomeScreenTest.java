/*
 * Launches the home screen and checks what its first start sets up: colours taken from saved
 * settings, a single-page pager, launch counters in two preference files and one ads start. Other
 * tests seed the stored launch count to reach the rate question. They then follow the intents
 * started by buttons, the help menu and the drawer, using Screens helpers that launch a screen,
 * click, and follow the last started intent. Back is checked to close an open drawer before it
 * finishes the screen.
 */
package com.utilities.mortgagecalculator;

import static com.utilities.mortgagecalculator.Screens.click;
import static com.utilities.mortgagecalculator.Screens.follow;
import static com.utilities.mortgagecalculator.Screens.launch;
import static com.utilities.mortgagecalculator.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.lanralor.MainMenuFragment2;

import com.utilities.mortgagecalculator.activities.DisclaimerActivity;
import com.utilities.mortgagecalculator.activities.FeedbackActivity;
import com.utilities.mortgagecalculator.activities.LanraLorActivity;
import com.utilities.mortgagecalculator.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The home screen, its outside links, help, the drawer and back, the feedback page and the web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Name of the preference file that holds the app's settings, the launch count and the rate
     * answer.
     */
    private static final String SETTINGS = "com.utilities.mortgagecalculator.settings";

    private SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Text of the first child of the screen's fragment container, which these tests expect to be a
     * TextView; any other view type makes the cast fail.
     */
    private static String pageText(android.app.Activity screen) {
        android.view.ViewGroup container = screen.findViewById(R.id.content_fragment_container);
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void homeScreenShowsMenuCountsLaunchAndStartsAdsOnce() {
        // A six-digit hex colour comes back from the toolbar with full alpha added: #336699 reads
        // as 0xFF336699.
        prefs(SETTINGS).edit().putString("com.utilities.mortgagecalculator.theme_color_top_menu", "#336699").commit();
        LanraLorActivity home = launch(LanraLorActivity.class);

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(0xFF336699, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.GONE, home.findViewById(R.id.tabLayout).getVisibility());
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainMenuFragment2));
        assertTrue(home.findViewById(R.id.market_top_gainers_button).isShown());

        // A first launch leaves both usage counters at 1 and stores the token "app"; exactly one
        // log under the ads tag shows ads were started once.
        assertEquals(1, prefs(SETTINGS).getInt("com.utilities.mortgagecalculator.count_usage", 0));
        assertEquals("app", prefs(SETTINGS).getString("com.utilities.mortgagecalculator.url_token", null));
        assertEquals(1, prefs("com.stockmarket.lanralor.app_data").getInt("com.stockmarket.lanralor.count_usage", 0));
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        assertNull("no rate question on the first launch", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateQuestionComesOnceAtTheFifthLaunch() {
        // A stored count of 4 makes this launch the fifth, the one at which the rate question
        // appears.
        prefs(SETTINGS).edit().putInt("com.utilities.mortgagecalculator.count_usage", 4).commit();
        LanraLorActivity home = launch(LanraLorActivity.class);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // The positive answer starts a view of the app's store page; idle runs the main looper so
        // the start is recorded before it is read.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.utilities.mortgagecalculator",
                started().getDataString());

        // Clearing the recorded dialogs first means any dialog found after recreate must have come
        // from the new instance.
        ShadowAlertDialog.reset();
        home.recreate();
        assertNull("asked only once", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void answeringNoStopsTheRateQuestion() {
        // A stored count of 9 makes this the tenth launch, which also shows the question.
        prefs(SETTINGS).edit().putInt("com.utilities.mortgagecalculator.count_usage", 9).commit();
        launch(LanraLorActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // The default of true makes a missing key fail the check, so only a stored false passes.
        assertFalse(prefs(SETTINGS).getBoolean("com.utilities.mortgagecalculator.like_app", true));
    }

    @Test
    public void shareAndEbookLeaveTheApp() {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.share_button);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        click(home, R.id.ebook_button);
        assertEquals("https://stocks-ebooks.example/penny-stocks/ebooks/lanralor.php?page=pennystockslistapp",
                started().getDataString());
    }

    @Test
    public void helpMenuOpensTheDisclaimer() {
        LanraLorActivity home = launch(LanraLorActivity.class);
        assertTrue(shadowOf(home).clickMenuItem(R.id.help));
        DisclaimerActivity disclaimer = follow(DisclaimerActivity.class);
        assertTrue(pageText(disclaimer).startsWith("Disclaimer"));
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        // The drawer body takes the body colour, read back with full alpha as 0xFF204060.
        prefs(SETTINGS).edit().putString("com.utilities.mortgagecalculator.theme_color_body", "#204060").commit();
        LanraLorActivity home = launch(LanraLorActivity.class);
        View drawerBody = home.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
        assertEquals(0xFF204060, ((ColorDrawable) drawerBody.getBackground()).getColor());

        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // The close does animate, so the slide is run to its end before the drawer state is read.
        Screens.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        // With the drawer closed, a second back finishes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedbackPageAndWebPage() {
        FeedbackActivity feedback = Screens.throughDrawer("Feedback", FeedbackActivity.class);
        assertTrue(pageText(feedback).startsWith("Feedback"));

        // The web screen loads whatever address it gets in this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("stockmarket.stockscreener.web_url", "https://news.example/item");
        WebViewActivity web = launch(WebViewActivity.class, intent);
        assertEquals("https://news.example/item", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
