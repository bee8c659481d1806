/*
 * Starts the data server before each test and stops it after. The tests drive the home, country,
 * OTC and past-list screens to a result list. There they check the request URL those screens
 * built, the rows shown once loading ends, row colours, the banner and the chart intent. Other
 * tests cover leaving screens while loads are held on the serial background executor, the time-out
 * dialogs when the server is stopped, the weekday date list and token suffix, and the feeds
 * screen.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.lanralor.FeedsFragment;
import app.lanralor.SearchFragment;
import app.lanralor.StockListFragment2;
import app.lanralor.WeekdaySuffixHelper;

import com.utilities.mortgagecalculator.activities.InternationalLanraLorActivity;
import com.utilities.mortgagecalculator.activities.LanraLorActivity;
import com.utilities.mortgagecalculator.activities.OTCLanraLorActivity;
import com.utilities.mortgagecalculator.activities.PastLanraLorActivity;
import com.utilities.mortgagecalculator.activities.ResourcesActivity;
import com.utilities.mortgagecalculator.activities.ResultActivity;
import com.utilities.mortgagecalculator.activities.StockChartsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubs.DataServer;

/** The stock lists and the feeds, from the stand-in data server. */
@RunWith(RobolectricTestRunner.class)
public class StockListsTest {
    /**
     * Expected token part of every request URL: the base "app" plus the weekday suffix, e.g.
     * "&token=app1" on a Monday, as the suffix test below computes.
     */
    private static final String TOKEN = "&token=" + WeekdaySuffixHelper.appendWeekdaySuffix("app");
    /**
     * A new server for each test; some tests stop it before launching to reach the time-out paths.
     */
    private DataServer server;

    @Before
    public void startServer() {
        server = DataServer.start(DataServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the static field in which the list fragment keeps the last request URL it built; it
     * holds only the latest one, so it is read right after the screen under test opens.
     */
    private static String sentUrl() {
        return ReflectionHelpers.getStaticField(StockListFragment2.class, "stockUrl");
    }

    /** The rows that the list screen shows once its load has finished. */
    private static List<Map<String, String>> rows(ResultActivity screen) throws InterruptedException {
        // The adapter is set only once the load has ended, so waiting for it means the rows are
        // complete; the time-out test shows an empty result still gets one.
        ListView list = screen.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is a map from column name to text, such as symbol, percent, volume and
            // date.
            rows.add((Map<String, String>) list.getItemAtPosition(i));
        }
        return rows;
    }

    private static double percent(Map<String, String> row) {
        // Drops the percent sign before parsing: "-2.5%" gives -2.5.
        return Double.parseDouble(row.get("percent").replace("%", ""));
    }

    private static void assertSymbolsAmong(List<Map<String, String>> rows, String... symbols) {
        // An empty list would pass the loop unchecked, so it is rejected first; a stray symbol is
        // named in the failure message.
        assertFalse(rows.isEmpty());
        for (Map<String, String> row : rows) {
            assertTrue(row.get("symbol"), Arrays.asList(symbols).contains(row.get("symbol")));
        }
    }

    @Test
    public void topGainersListTheLargestRiseFirstAndOpenCharts() throws Exception {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.market_top_gainers_button);
        ResultActivity gainers = follow(ResultActivity.class);
        // Default filters: price 5, volume 0 and an empty exchange.
        assertEquals("http://localhost:18089/stocks/gainers?src=app" + TOKEN + "&price=5&volume=0&exchange=", sentUrl());

        List<Map<String, String>> rows = rows(gainers);
        assertTrue(rows.size() >= 3);
        // Each change must be no smaller than the next one, so the largest rise comes first.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(percent(rows.get(i - 1)) >= percent(rows.get(i)));
        }
        // Volume is grouped in threes with commas, e.g. 1,234,567.
        assertTrue(rows.get(0).get("volume").matches("\\d{1,3}(,\\d{3})*"));
        ListView list = gainers.findViewById(R.id.list);
        assertTrue("the list has room on the screen", list.getHeight() > 0);
        // A row view made straight from the adapter, so its colour can be read without it being on
        // screen.
        View top = list.getAdapter().getView(0, null, list);
        assertEquals(0xFF1CA905, ((TextView) top.findViewById(R.id.percentChange)).getCurrentTextColor());
        // With three or more rows the banner stays visible; the short-list test shows the opposite
        // case.
        assertEquals(View.VISIBLE, gainers.findViewById(R.id.adView).getVisibility());

        list.performItemClick(top, 0, 0);
        Intent chart = started();
        assertEquals(StockChartsActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(rows.get(0).get("symbol"), chart.getStringExtra("stockmarket.lanralor.current_symbol"));
        // The symbols extra is a comma-separated list led by the tapped symbol.
        assertTrue(chart.getStringExtra("stockmarket.lanralor.symbols").startsWith(rows.get(0).get("symbol") + ","));

        click(gainers, R.id.ebook_button);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void topLosersSendTheChosenFiltersAndShowFallsInRed() throws Exception {
        LanraLorActivity home = launch(LanraLorActivity.class);
        // Each radio press changes the request: volume becomes 500000 and exchange becomes ANY.
        click(home, R.id.volume_500k_radio);
        click(home, R.id.exchange_all_radio);
        click(home, R.id.market_top_losers_button);
        ResultActivity losers = follow(ResultActivity.class);
        assertEquals("http://localhost:18089/stocks/losers?src=app" + TOKEN + "&price=5&volume=500000&exchange=ANY", sentUrl());

        List<Map<String, String>> rows = rows(losers);
        assertTrue(percent(rows.get(0)) < 0);
        // Losers run from the largest fall upward, and each row after the first meets the chosen
        // volume once commas are removed, e.g. "612,000" parses as 612000.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(percent(rows.get(i - 1)) <= percent(rows.get(i)));
            assertTrue(Integer.parseInt(rows.get(i).get("volume").replace(",", "")) >= 500000);
        }
        ListView list = losers.findViewById(R.id.list);
        View top = list.getAdapter().getView(0, null, list);
        assertEquals(0xFFEB000C, ((TextView) top.findViewById(R.id.percentChange)).getCurrentTextColor());
    }

    @Test
    public void leavingListsWhileTheyLoadClosesCleanly() {
        // Blocks the serial executor so neither screen's load can run before its screen is
        // destroyed.
        CountDownLatch hold = holdLoads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("stockmarket.lanralor.stock_url", "http://localhost:18089/stocks/gainers?src=app");
        Robolectric.buildActivity(ResultActivity.class, intent).setup().destroy();
        Robolectric.buildActivity(ResourcesActivity.class).setup().destroy();
        // Read before the loads are released; the latest dialog is the feeds' progress dialog,
        // which must already be closed once its screen is destroyed.
        boolean progressShown = ShadowDialog.getLatestDialog().isShowing();
        // Releases the loads and runs their main-thread results with both screens gone; the test
        // fails if any of that throws.
        finishLoads(hold);
        assertFalse("the feeds' progress dialog is gone with its screen", progressShown);
    }

    @Test
    public void shortListHidesTheBanner() throws Exception {
        // These filter extras make the server's answer shorter than three rows, which hides the
        // banner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("stockmarket.lanralor.stock", 1)
                .putExtra("stockmarket.lanralor.volume", 5000000)
                .putExtra("stockmarket.lanralor.exchange", "AMEX")
                .putExtra("stockmarket.lanralor.stock_url", "http://localhost:18089/stocks/gainers?src=app");
        ResultActivity screen = launch(ResultActivity.class, intent);
        assertTrue(rows(screen).size() < 3);
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void unreachableServerShowsTimeOut() throws Exception {
        // With the server stopped the load cannot connect; the list still gets an empty adapter,
        // and a time-out dialog appears.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("stockmarket.lanralor.stock_url", "http://localhost:18089/stocks/gainers?src=app");
        ResultActivity screen = launch(ResultActivity.class, intent);
        assertTrue(rows(screen).isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time Out Error!", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void canadianListSendsTheCountryAndHasNoCharts() throws Exception {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.canadian_stocks_button);
        InternationalLanraLorActivity country = follow(InternationalLanraLorActivity.class);
        assertEquals("Canadian Penny Stocks", ((TextView) country.findViewById(R.id.text_header)).getText().toString());

        // The symbol button starts a screen for the country's secondary list, carrying the country
        // name and that URL.
        click(country, R.id.button_symbol);
        Intent second = started();
        assertEquals("Canadian", second.getStringExtra("stockmarket.lanralor.country"));
        assertEquals("http://localhost:18089/stocks/country/secondary/list?src=app" + TOKEN,
                second.getStringExtra("stockmarket.lanralor.stock_url"));

        click(country, R.id.button_any);
        ResultActivity list = follow(ResultActivity.class);
        // The any button asks for the primary list with the default price and volume plus the
        // country name.
        assertEquals("http://localhost:18089/stocks/country/primary/list?src=app" + TOKEN + "&price=5&volume=0&country=Canadian", sentUrl());
        assertSymbolsAmong(rows(list), "LWYR", "UEHQ", "VZR", "FJRK");
        TextView notice = list.findViewById(R.id.chartlabel);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("*** chart is not available for the Canadian market ***", notice.getText().toString());

        ListView listView = list.findViewById(R.id.list);
        // Tapping a row shows a toast instead of starting a chart screen.
        listView.performItemClick(null, 0, 0);
        assertEquals("Sorry, chart is not available for the Canadian market.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otcListComesFromItsFixedLayoutAndUrlPart() throws Exception {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.momo_button);
        OTCLanraLorActivity otc = follow(OTCLanraLorActivity.class);
        click(otc, R.id.radioButton1000);
        click(otc, R.id.button_any);
        // started() takes the intent off the queue, so the screen is launched from it directly
        // rather than through follow.
        Intent intent = started();
        assertEquals("OTC", intent.getStringExtra("stockmarket.lanralor.exchange"));
        ResultActivity list = launch(ResultActivity.class, intent);
        // The 1000 radio sends volume 1000000; the exchange and country come from the screen
        // itself, not from a control.
        assertEquals("http://localhost:18089/stocks/otc/primary/list?src=app" + TOKEN + "&price=5&volume=1000000&country=OTC", sentUrl());
        assertSymbolsAmong(rows(list), "DTP", "JWU", "XJU", "XTQ", "PRRH", "HPBL");
    }

    @Test
    public void sectorButtonListsThatSector() throws Exception {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.biotech_button);
        ResultActivity list = follow(ResultActivity.class);
        // A sector button sends a pattern request with no price or volume filters.
        assertEquals("http://localhost:18089/stocks/pattern?src=app" + TOKEN + "&patternName=biotech", sentUrl());
        assertSymbolsAmong(rows(list), "AZJ", "PXN", "PRRH", "STQX");
    }

    @Test
    public void pastListsShowTheChosenWeekday() throws Exception {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.past_penny_stocks_button);
        PastLanraLorActivity past = follow(PastLanraLorActivity.class);
        Spinner dates = past.findViewById(R.id.date_spinner);
        // Picks the second date, so the request carries a date other than the first in the list.
        dates.setSelection(1);
        String date = dates.getSelectedItem().toString();
        click(past, R.id.nyse);

        click(past, R.id.detailed_search_button);
        // The detailed search uses its own path; only the prefix is checked.
        assertTrue(started().getStringExtra("stockmarket.lanralor.stock_url").startsWith("http://localhost:18089/stocks/detailed?src=app"));
        click(past, R.id.search_button);
        ResultActivity list = follow(ResultActivity.class);
        assertEquals("http://localhost:18089/stocks/basic?src=app" + TOKEN + "&price=5&volume=0&exchange=NYSE&date=" + date, sentUrl());
        List<Map<String, String>> rows = rows(list);
        assertFalse(rows.isEmpty());
        for (Map<String, String> row : rows) {
            // Every returned row carries the chosen date.
            assertEquals(date, row.get("date"));
        }
    }

    @Test
    public void businessDatesAreThePastWeekdaysNewestFirst() throws Exception {
        List<String> dates = new SearchFragment().getBusinessDates();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        // Steps back from today to the last weekday before it: on a Monday this lands on the
        // Friday before.
        do {
            day.add(Calendar.DAY_OF_MONTH, -1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        assertEquals(format.format(day.getTime()), dates.get(0));
        Calendar last = Calendar.getInstance();
        for (int i = 0; i < dates.size(); i++) {
            assertNotEquals(today, dates.get(i));
            Calendar date = Calendar.getInstance();
            date.setTime(format.parse(dates.get(i)));
            int weekday = date.get(Calendar.DAY_OF_WEEK);
            assertTrue(weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY);
            // Dates must get strictly older going down the list; none may be today or fall on a
            // weekend.
            assertTrue(i == 0 || date.before(last));
            last = date;
        }
        // The list holds between 20 and 22 dates.
        assertTrue(dates.size() >= 20 && dates.size() <= 22);
    }

    @Test
    public void weekdaySuffixCountsMondayAsOne() {
        int calendarDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, so Monday (2) maps to (2+5)%7+1 = 1 and Sunday (1) maps to
        // (1+5)%7+1 = 7.
        assertEquals("x" + ((calendarDay + 5) % 7 + 1), WeekdaySuffixHelper.appendWeekdaySuffix("x"));
    }

    @Test
    public void feedsScreenListsFeedsAsButtons() throws Exception {
        LanraLorActivity home = launch(LanraLorActivity.class);
        // The resources menu item opens the feeds screen.
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(R.id.action_resources);
        ResourcesActivity resources = follow(ResourcesActivity.class);
        ListView feeds = resources.findViewById(R.id.feeds_list);
        // Feeds load in the background, and the adapter appears once they are in.
        waitUntil(() -> feeds.getAdapter() != null);
        assertEquals(5, feeds.getCount());
        View row = feeds.getAdapter().getView(0, null, feeds);
        Button open = row.findViewById(R.id.feeds_url_text);
        assertEquals("Market basics", open.getText().toString());
        // The feed's date is shown with an "Added Date: " prefix, and its button opens the feed's
        // address as a view intent.
        assertEquals("Added Date: 03/02/2026", ((TextView) row.findViewById(R.id.feeds_date_text)).getText().toString());
        open.performClick();
        assertEquals("https://feeds.example/basics", started().getDataString());

        FeedsFragment fragment = (FeedsFragment) resources.getSupportFragmentManager().findFragmentById(R.id.content_fragment_container);
        // Detaching and attaching destroys and rebuilds the fragment's view, so the new list must
        // get its own adapter.
        resources.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        resources.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView again = fragment.getView().findViewById(R.id.feeds_list);
        waitUntil(() -> again.getAdapter() != null);
        assertEquals("a new view loads the feeds afresh", 5, again.getCount());
    }

    @Test
    public void feedsTimeOutCancelClosesTheScreen() throws Exception {
        // With no server the feeds load times out; the negative button of the time-out dialog
        // finishes the screen.
        server.stop();
        ResourcesActivity resources = launch(ResourcesActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(resources.isFinishing());
    }
}
