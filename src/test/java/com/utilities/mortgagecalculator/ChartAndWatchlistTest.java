/*
 * Robolectric tests of the chart screen and the watchlist. Each test runs against a stub
 * DataServer that is started before it and stopped after it, with routeOutsideHosts called for the
 * same port. Tests launch StockChartsActivity with symbol-list and current-symbol extras and read
 * the current symbol back from the add-to-watchlist toast. They check the watchlist through
 * StockDao, opening and closing it around each use. The news tests depend on the stored preference
 * behind the news checkbox.
 */
package com.utilities.mortgagecalculator;

import static com.utilities.mortgagecalculator.Screens.click;
import static com.utilities.mortgagecalculator.Screens.finishLoads;
import static com.utilities.mortgagecalculator.Screens.follow;
import static com.utilities.mortgagecalculator.Screens.holdLoads;
import static com.utilities.mortgagecalculator.Screens.launch;
import static com.utilities.mortgagecalculator.Screens.started;
import static com.utilities.mortgagecalculator.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.lanralor.StockDao;
import app.lanralor.TimedValue;

import com.utilities.mortgagecalculator.activities.LanraLorActivity;
import com.utilities.mortgagecalculator.activities.LoadStocksActivity;
import com.utilities.mortgagecalculator.activities.StockChartsActivity;
import com.utilities.mortgagecalculator.activities.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import stubs.DataServer;

/** The chart of a symbol and the watchlist. */
@RunWith(RobolectricTestRunner.class)
public class ChartAndWatchlistTest {
    /**
     * A new server per test, so the news test's mid-test stop does not reach later tests.
     */
    private DataServer server;

    @Before
    public void startServer() {
        server = DataServer.start(DataServer.PORT);
        DataServer.routeOutsideHosts(DataServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the intent by hand so a test can pass any list and current symbol, including one
     * absent from the list.
     */
    private static StockChartsActivity chart(String symbols, String current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockChartsActivity.class)
                .putExtra("stockmarket.lanralor.symbols", symbols)
                .putExtra("stockmarket.lanralor.current_symbol", current);
        return launch(StockChartsActivity.class, intent);
    }

    /**
     * Returns every saved symbol in the order getAllStocks gives, duplicates included.
     */
    private static List<String> watchlist() {
        StockDao dao = new StockDao(RuntimeEnvironment.getApplication());
        dao.open();
        List<String> symbols = dao.getAllStocks().stream().map(TimedValue::getValue).collect(Collectors.toList());
        dao.close();
        return symbols;
    }

    /** The chart screen's current symbol, as the add-to-watchlist toast names it. */
    private static String saveCurrent(StockChartsActivity screen) {
        // Each call also saves the symbol, which is why the watchlist grows as tests read the
        // current symbol.
        click(screen, R.id.addtowatchlist);
        // Removing the toast's suffix leaves the symbol; for example, "MPPQ is saved to my
        // watchlist" gives MPPQ.
        return ShadowToast.getTextOfLatestToast().replace(" is saved to my watchlist", "");
    }

    @Test
    public void chartButtonOpensTheTypedSymbolUpperCased() {
        LanraLorActivity home = launch(LanraLorActivity.class);
        // With the symbol field still empty, the chart button must start no activity.
        click(home, R.id.chart_button);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) home.findViewById(R.id.symbol_input)).setText("mppq");
        // The typed mppq must reach the chart as MPPQ.
        click(home, R.id.chart_button);
        StockChartsActivity chart = follow(StockChartsActivity.class);
        assertEquals("MPPQ", saveCurrent(chart));
        // The chart image must end up holding a decoded bitmap.
        ImageView image = chart.findViewById(R.id.chartview);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void previousNextAndMenuStopAtTheEnds() {
        // Trace: the screen starts at MPPQ. Two next presses reach VPM and stop there, and the
        // forward item also stays on VPM. Two back items reach AZJ, and previous stays on AZJ.
        StockChartsActivity screen = chart("AZJ,MPPQ,VPM", "MPPQ");
        click(screen, R.id.nextbutton);
        click(screen, R.id.nextbutton);
        assertEquals("VPM", saveCurrent(screen));
        // clickMenuItem returns the activity's handling result, so the forward item must still
        // count as handled at the last symbol.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.forward_button));
        assertEquals("VPM", saveCurrent(screen));
        shadowOf(screen).clickMenuItem(R.id.back_button);
        shadowOf(screen).clickMenuItem(R.id.back_button);
        click(screen, R.id.previousbutton);
        assertEquals("AZJ", saveCurrent(screen));
        // Saves happened at VPM, VPM and AZJ; the expected order AZJ, VPM, VPM is alphabetical,
        // not the order of saving.
        assertEquals(List.of("AZJ", "VPM", "VPM"), watchlist());

        // The ebook button only has to start some view intent.
        click(screen, R.id.ebookbutton);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void newsChoiceIsRememberedAndItemsOpenTheirPage() throws Exception {
        StockChartsActivity screen = chart("MPPQ", "MPPQ");
        ListView news = screen.findViewById(R.id.newslist);
        assertNull("no news until asked for", news.getAdapter());
        ((CheckBox) screen.findViewById(R.id.newscheckbox)).performClick();
        // News arrives asynchronously, so the test waits for an adapter before counting items.
        waitUntil(() -> news.getAdapter() != null);
        assertEquals(2, news.getCount());
        assertTrue(news.getItemAtPosition(0).toString().startsWith("MPPQ"));
        // Clicking the first item must open WebViewActivity with that item's link in the web_url
        // extra.
        news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("stockmarket.stockscreener.web_url").startsWith("https://news.example/mppq/"));

        // A new chart screen for other symbols must come up with the checkbox already checked and
        // load news without a click; VPM's feed has three items.
        StockChartsActivity again = chart("VPM,AZJ", "VPM");
        assertTrue(((CheckBox) again.findViewById(R.id.newscheckbox)).isChecked());
        ListView newsAgain = again.findViewById(R.id.newslist);
        waitUntil(() -> newsAgain.getAdapter() != null);
        assertEquals(3, newsAgain.getCount());

        ListAdapter shown = newsAgain.getAdapter();
        // With the server stopped, moving on to AZJ makes its read fail. The test waits for a new
        // adapter and expects it empty, not holding VPM's items.
        server.stop();
        click(again, R.id.nextbutton);
        waitUntil(() -> newsAgain.getAdapter() != shown);
        assertEquals("a failed read shows none of the previous symbol's news", 0, newsAgain.getCount());
    }

    @Test
    public void leavingWhileNewsLoadsClosesCleanly() {
        // Stores news as on, so the screen starts a news load during setup without any click.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.spref_key),
                Context.MODE_PRIVATE).edit().putBoolean("stockmarket.lanralor.show_news", true).commit();
        // The latch from holdLoads goes to finishLoads only after the screen is destroyed, so the
        // destroy comes while the load is held. The test passes when nothing throws.
        CountDownLatch hold = holdLoads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockChartsActivity.class)
                .putExtra("stockmarket.lanralor.symbols", "MPPQ");
        // No current-symbol extra is given here, only the list.
        Robolectric.buildActivity(StockChartsActivity.class, intent).setup().destroy();
        finishLoads(hold);
    }

    @Test
    public void currentSymbolNotInTheListOpensTheFirst() {
        // With a space after the comma, MPPQ does not match the list entry, so the first symbol,
        // AZJ, opens.
        assertEquals("AZJ", saveCurrent(chart("AZJ, MPPQ", "MPPQ")));
        // An empty current symbol, as its own String instance, must also fall back to AZJ.
        assertEquals("AZJ", saveCurrent(chart("AZJ,MPPQ", new String(""))));
    }

    @Test
    public void watchlistShowsSymbolsAToZAndDeletesOnlyAfterYes() {
        StockDao dao = new StockDao(RuntimeEnvironment.getApplication());
        dao.open();
        // ZZZ is inserted before AAA, so AAA showing first proves sorting rather than insertion
        // order. AAA's timestamp is kept to address its row later.
        dao.insertStock("ZZZ");
        long aaa = dao.insertStock("AAA").getTimestamp();
        dao.close();

        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.load_stocks_button);
        LoadStocksActivity screen = follow(LoadStocksActivity.class);
        // With rows present, the empty message must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.text_empty).getVisibility());
        ListView list = screen.findViewById(R.id.list_stocks);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("AAA", ((TextView) row.findViewById(R.id.stock_row)).getText().toString());

        // Clicking a row opens the chart with all watchlist symbols, sorted and comma-joined, and
        // the clicked symbol as current.
        list.performItemClick(row, 0, 0);
        Intent chart = started();
        assertEquals("AAA,ZZZ", chart.getStringExtra("stockmarket.lanralor.symbols"));
        assertEquals("AAA", chart.getStringExtra("stockmarket.lanralor.current_symbol"));

        // Deleting asks first, naming the symbol; the negative button must leave both rows in
        // place.
        row.findViewById(R.id.stock_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete AAA", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(2, list.getCount());

        row.findViewById(R.id.stock_delete).performClick();
        // Yes must remove AAA from both the list and the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(1, list.getCount());
        assertEquals(List.of("ZZZ"), watchlist());

        // Deleting by AAA's saved timestamp again must return false, since that row is already
        // gone.
        dao.open();
        assertFalse("the row is gone", dao.deleteStock(aaa));
        dao.close();
    }

    @Test
    public void emptyWatchlistShowsItsMessage() {
        // An empty watchlist must show the empty message and hide the ad view.
        LoadStocksActivity screen = launch(LoadStocksActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.adview).getVisibility());
    }
}
