/*
 * Drives the average-cost, other-apps and profit screens under Robolectric. Each test types into
 * EditTexts, clicks views through the shared Screens helpers and asserts the shown text, toasts
 * and the data of started intents. type and text look views up by id on the screen passed in, so
 * each assertion reads exactly the screen it names.
 */
package com.utilities.mortgagecalculator;

import static com.utilities.mortgagecalculator.Screens.click;
import static com.utilities.mortgagecalculator.Screens.follow;
import static com.utilities.mortgagecalculator.Screens.launch;
import static com.utilities.mortgagecalculator.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.utilities.mortgagecalculator.activities.LanraLorActivity;
import com.utilities.mortgagecalculator.activities.OtherAppActivity;
import com.utilities.mortgagecalculator.activities.StockAverageCalculatorActivity;
import com.utilities.mortgagecalculator.activities.StockProfitCalculatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The average cost calculator and its other-apps page, and the profit calculator. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Converts the CharSequence to a String so it compares equal to the expected literal in
     * assertEquals.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void averageCostWeighsFilledRowsAndSkipsHalfFilledOnes() {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.stock_average_button);
        StockAverageCalculatorActivity calculator = follow(StockAverageCalculatorActivity.class);
        // Rows 1 and 2 are complete: 100 shares at 2 plus 300 at 1 make 400 shares costing 500,
        // and 500 / 400 = 1.25. Row 3 has shares but no price and row 7 a price but no shares, so
        // neither adds to the totals.
        type(calculator, R.id.shares1Input, "100");
        type(calculator, R.id.price1Input, "2");
        type(calculator, R.id.shares2Input, "300");
        type(calculator, R.id.price2Input, "1");
        type(calculator, R.id.shares3Input, "1000");
        type(calculator, R.id.price7Input, "9");
        click(calculator, R.id.calculate_button);
        assertEquals("Total Shares: 400.0", text(calculator, R.id.totalShares));
        assertEquals("Average Price: $1.25", text(calculator, R.id.averagePrice));
        // Replacing row 1's shares with a lone dot checks that the earlier 400.0 does not stay on
        // screen.
        type(calculator, R.id.shares1Input, ".");
        click(calculator, R.id.calculate_button);
        assertEquals("a field that is no number yet clears the result", "", text(calculator, R.id.totalShares));

        // The last started intent must carry the external average-calculator page as its data.
        click(calculator, R.id.onlinecalc_button);
        assertEquals("https://www.online-calculator.org/stock-average-calculator.aspx", started().getDataString());
    }

    @Test
    public void otherAppsOpensTheStoreListingOrSaysItFailed() {
        // Starts at the calculator itself rather than the home screen, because the other-apps page
        // is reached from there.
        StockAverageCalculatorActivity calculator = launch(StockAverageCalculatorActivity.class);
        click(calculator, R.id.otherapps_button);
        OtherAppActivity other = follow(OtherAppActivity.class);
        // The text button and the image button must both start an intent with the same listing
        // address.
        click(other, R.id.rate_button);
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", started().getDataString());
        click(other, R.id.rate_image_button);
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", started().getDataString());

        // With activity checking on, starting an intent that no activity resolves throws, so the
        // image button must take its failure path and show the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(other, R.id.rate_image_button);
        assertEquals("An error has occurred, sorry for the inconveniences.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profitFollowsEveryEditWithCommissions() {
        LanraLorActivity home = launch(LanraLorActivity.class);
        click(home, R.id.stock_profit_button);
        StockProfitCalculatorActivity calculator = follow(StockProfitCalculatorActivity.class);
        type(calculator, R.id.sharesedit, "1000");
        type(calculator, R.id.buypriceedit, "0.50");
        type(calculator, R.id.buycommissionedit, "5");
        type(calculator, R.id.sellcommissionedit, "5");
        // The sell price is still missing, so no cost is shown yet.
        assertEquals("", text(calculator, R.id.costview));
        // Typing alone updates the results, with no click. Example: 1000 × 0.50 + 5 = 505 cost;
        // 1000 × 0.60 − 5 = 595 proceeds; profit 90, and 90 / 505 = 17.82%.
        type(calculator, R.id.sellpriceedit, "0.60");
        assertEquals("Bought For", text(calculator, R.id.boughtlabel));
        assertEquals("$505.00", text(calculator, R.id.costview));
        assertEquals("$595.00", text(calculator, R.id.proceedsview));
        assertEquals("Profit", text(calculator, R.id.resultview));
        assertEquals("$90.00 (17.82%)", text(calculator, R.id.profitview));

        // At 0.40 the proceeds are 400 − 5 = 395, so 395 − 505 = −110 and −110 / 505 = −21.78%.
        // The label switches to Loss.
        type(calculator, R.id.sellpriceedit, "0.40");
        click(calculator, R.id.calculatebutton);
        assertEquals("Loss", text(calculator, R.id.resultview));
        assertEquals("-$110.00 (-21.78%)", text(calculator, R.id.profitview));

        // Both a lone dot and an emptied share count must clear the profit; the emptied case must
        // also clear the sold label.
        type(calculator, R.id.sharesedit, ".");
        assertEquals("", text(calculator, R.id.profitview));
        type(calculator, R.id.sharesedit, "");
        assertEquals("", text(calculator, R.id.profitview));
        assertEquals("", text(calculator, R.id.soldlabel));

        // The online-calculator button must open the external profit page.
        click(calculator, R.id.opencalculatorbutton);
        assertEquals("https://www.online-calculator.org/stock-profit-calculator.aspx", started().getDataString());
    }
}
