/*
 * Computes the weighted average purchase price of a stock over up to seven rows, where each row is
 * a share count and the price paid per share. onCreateView inflates the layout, binds the fourteen
 * row inputs and two result labels to fields, and wires three buttons. One button opens an
 * external calculator page, one starts another activity, and one runs the calculation. The
 * calculation reads the input fields only when clicked and writes both result labels. A banner ad
 * is requested each time the view is built.
 */
package app.lanralor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.R;
import com.utilities.mortgagecalculator.activities.OtherAppActivity;

import java.text.NumberFormat;

/**
 * Every view field is assigned in onCreateView, and only the click listeners set up there read the
 * fields afterwards, so they are never used before the view exists.
 */
public class AverageCostCalculatorFragment extends Fragment{
    private ImageButton otherAppsButton;
    private Button calculateButton, onlineCalcButton;
    /**
     * Rows pair by number, so sharesNInput goes with priceNInput for each N from 1 to 7.
     */
    private EditText shares1Input, shares2Input, shares3Input,
            shares4Input, shares5Input, shares6Input, shares7Input;

    private EditText price1Input, price2Input, price3Input,
            price4Input, price5Input, price6Input, price7Input;

    /**
     * Only the calculate listener writes to these labels, and it either fills both or clears both.
     */
    private TextView totalSharesView, averagePriceView;

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.average_cost_calculator, container, false);


        // Each id must exist in the average_cost_calculator layout. findViewById returns null for
        // a missing id, and a null input would only fail later, when the calculate listener reads
        // it.
        shares1Input = (EditText) fragmentView.findViewById(R.id.shares1Input);
        shares2Input = (EditText) fragmentView.findViewById(R.id.shares2Input);
        shares3Input = (EditText) fragmentView.findViewById(R.id.shares3Input);
        shares4Input = (EditText) fragmentView.findViewById(R.id.shares4Input);
        shares5Input = (EditText) fragmentView.findViewById(R.id.shares5Input);
        shares6Input = (EditText) fragmentView.findViewById(R.id.shares6Input);
        shares7Input = (EditText) fragmentView.findViewById(R.id.shares7Input);

        price1Input = (EditText) fragmentView.findViewById(R.id.price1Input);
        price2Input = (EditText) fragmentView.findViewById(R.id.price2Input);
        price3Input = (EditText) fragmentView.findViewById(R.id.price3Input);
        price4Input = (EditText) fragmentView.findViewById(R.id.price4Input);
        price5Input = (EditText) fragmentView.findViewById(R.id.price5Input);
        price6Input = (EditText) fragmentView.findViewById(R.id.price6Input);
        price7Input = (EditText) fragmentView.findViewById(R.id.price7Input);

        totalSharesView = (TextView) fragmentView.findViewById(R.id.totalShares);
        averagePriceView = (TextView) fragmentView.findViewById(R.id.averagePrice);

        calculateButton = (Button) fragmentView.findViewById(R.id.calculate_button);

        onlineCalcButton = (Button) fragmentView.findViewById(R.id.onlinecalc_button);

        // The page opens through an ACTION_VIEW intent, so whichever installed app handles web
        // links shows it.
        onlineCalcButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.online-calculator.org/stock-average-calculator.aspx"));
                startActivity(browserIntent);
            }
        });

        otherAppsButton = (ImageButton) fragmentView.findViewById(R.id.otherapps_button);

        otherAppsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getActivity() serves as the context here because a click can only arrive while
                // the fragment's view is attached to its activity.
                Intent otherAppsActivity = new Intent(getActivity(), OtherAppActivity.class);
                startActivity(otherAppsActivity);
            }
        });

        // Worked example: row 1 has 10 shares at 2.00 and row 2 has 30 shares at 4.00. totalShares
        // is 40 and totalCost is 20 + 120 = 140, so the average is 140 / 40 = 3.5.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // totalShares and totalCost accumulate across rows. shares and sharePrice
                // hold only the last counted row.
                double totalShares = 0, shares = 0, sharePrice = 0, totalCost = 0;

                // A row counts only when both of its fields have text. A row with just one field
                // filled is skipped. A field that is not a number, such as a lone ".", clears the
                // result.
                try {
                    // The seven blocks below repeat one pattern. Shares are parsed before price,
                    // and both are parsed before anything is added, so a bad value never leaves
                    // half a row in the sums. A field that holds only spaces counts as filled here
                    // and then fails to parse.
                    if (!TextUtils.isEmpty(shares1Input.getText().toString()) && !TextUtils.isEmpty(price1Input.getText().toString())) {
                        shares = Double.parseDouble(shares1Input.getText().toString());
                        sharePrice = Double.parseDouble(price1Input.getText().toString());
                        totalShares += shares;
                        totalCost += sharePrice * shares;
                    }
                    if (!TextUtils.isEmpty(shares2Input.getText().toString()) && !TextUtils.isEmpty(price2Input.getText().toString())) {
                        shares = Double.parseDouble(shares2Input.getText().toString());
                        sharePrice = Double.parseDouble(price2Input.getText().toString());
                        totalShares += shares;
                        totalCost += sharePrice * shares;
                    }
                    if (!TextUtils.isEmpty(shares3Input.getText().toString()) && !TextUtils.isEmpty(price3Input.getText().toString())) {
                        shares = Double.parseDouble(shares3Input.getText().toString());
                        sharePrice = Double.parseDouble(price3Input.getText().toString());
                        totalShares += shares;
                        totalCost += sharePrice * shares;
                    }
                    if (!TextUtils.isEmpty(shares4Input.getText().toString()) && !TextUtils.isEmpty(price4Input.getText().toString())) {
                        shares = Double.parseDouble(shares4Input.getText().toString());
                        sharePrice = Double.parseDouble(price4Input.getText().toString());
                        totalShares += shares;
                        totalCost += sharePrice * shares;
                    }
                    if (!TextUtils.isEmpty(shares5Input.getText().toString()) && !TextUtils.isEmpty(price5Input.getText().toString())) {
                        shares = Double.parseDouble(shares5Input.getText().toString());
                        sharePrice = Double.parseDouble(price5Input.getText().toString());
                        totalShares += shares;
                        totalCost += sharePrice * shares;
                    }
                    if (!TextUtils.isEmpty(shares6Input.getText().toString()) && !TextUtils.isEmpty(price6Input.getText().toString())) {
                        shares = Double.parseDouble(shares6Input.getText().toString());
                        sharePrice = Double.parseDouble(price6Input.getText().toString());
                        totalShares += shares;
                        totalCost += sharePrice * shares;
                    }
                    if (!TextUtils.isEmpty(shares7Input.getText().toString()) && !TextUtils.isEmpty(price7Input.getText().toString())) {
                        shares = Double.parseDouble(shares7Input.getText().toString());
                        sharePrice = Double.parseDouble(price7Input.getText().toString());
                        totalShares += shares;
                        totalCost += sharePrice * shares;
                    }
                } catch (NumberFormatException e) {
                    // The partial sums are dropped and the method returns before the total check,
                    // so no mixed result from earlier valid rows is shown.
                    totalSharesView.setText("");
                    averagePriceView.setText("");
                    return;
                }

                // When no row is filled, or the counted shares add up to 0, the previous result
                // stays on screen.
                if(totalShares != 0) {
                    // The currency instance uses the device's default locale, so the symbol,
                    // separators and rounding follow that locale. For example, 3.5 shows as
                    // "$3.50" in a US locale.
                    NumberFormat formatter = NumberFormat.getCurrencyInstance();
                    // totalShares is a double, so the text always has a decimal part, for example
                    // "Total Shares: 40.0". Negative share counts are summed as entered.
                    totalSharesView.setText("Total Shares: " + totalShares);
                    averagePriceView.setText("Average Price: " + formatter.format(totalCost / totalShares));
                }
            }
        });
        // A new ad request is built every time onCreateView runs, so a rebuilt view loads its own
        // banner.
        AdView mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }

}
