/*
 * Shows a penny-stock query screen for one country, where two radio groups pick a stock category
 * and a minimum volume, and either of two buttons opens ResultActivity with those choices. The
 * country comes from the hosting activity's intent and sets both the header text and the exchange
 * code. The radio listeners only write into the stockType and volume fields, and the click
 * handlers read those fields when the button is pressed, so the last checked option is what gets
 * sent. Both buttons send the same extras and differ only in the URL prefix they use.
 */
package app.lanralor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.R;
import com.utilities.mortgagecalculator.activities.ResultActivity;

import com.google.android.gms.ads.AdRequest;

public class CountryStocksFragment extends Fragment {
    private Button primaryButton;
    private Button secondaryButton;
    /**
     * Starts at 5, the same value the category listener's fallback branch assigns, so a click
     * before any radio change sends 5.
     */
    private int stockType = 5;
    private RadioGroup stockTypeGroup;
    private RadioGroup volumeGroup;
    /**
     * Starts at 0, the value for radioButton0, so a click before any volume change sends no
     * minimum.
     */
    private int volume = 0;
    private boolean initialized = true;
    /**
     * Stays empty when the country is not one of the three names matched below, and is then sent
     * as an empty exchange extra.
     */
    private String exchange = "";
    private String country = "";
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_country_stocks, container, false);
        // Read by its raw resource id, and joined between each button's prefix and the token
        // parameter.
        String url = getResources().getString(2131689563);
        // Computed once per view creation, so the weekday digit is the one for the day this runs.
        // For example, on a Wednesday a key "K" becomes "K3", and a screen left open past midnight
        // keeps "K3".
        String token = WeekdaySuffixHelper.appendWeekdaySuffix(getResources().getString(R.string.me_user_key));
        this.initialized = true;
        // getStringExtra returns null when the extra is absent. The header would then read "null
        // Penny Stocks", no branch below would match, and the exchange would stay empty.
        this.country = getActivity().getIntent().getStringExtra("stockmarket.lanralor.country");
        this.titleView = (TextView) rootView.findViewById(R.id.text_header);
        this.titleView.setText(this.country + " Penny Stocks");
        // The literal goes first in each equals call, so a null country falls through the branches
        // instead of throwing.
        if ("Canadian".equals(this.country)) {
            this.exchange = "TSX";
        } else if ("London".equals(this.country)) {
            this.exchange = "LSX";
        } else if ("Australian".equals(this.country)) {
            this.exchange = "ASX";
        }
        this.stockTypeGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_stock_types);
        this.stockTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including -1 when the group's check is cleared, falls to 5.
                if (checkedId == R.id.radioButton_gainers) {
                    CountryStocksFragment.this.stockType = 1;
                } else if (checkedId == R.id.radioButton_losers) {
                    CountryStocksFragment.this.stockType = 2;
                } else {
                    CountryStocksFragment.this.stockType = 5;
                }
            }
        });
        this.volumeGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_volume);
        this.volumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The last branch catches every id other than the first three, so a radio button
                // added to this group without its own branch would send 5000000.
                if (checkedId == R.id.radioButton0) {
                    CountryStocksFragment.this.volume = 0;
                } else if (checkedId == R.id.radioButton500) {
                    CountryStocksFragment.this.volume = 500000;
                } else if (checkedId == R.id.radioButton1000) {
                    CountryStocksFragment.this.volume = 1000000;
                } else {
                    CountryStocksFragment.this.volume = 5000000;
                }
            }
        });
        // These two prefixes are the only difference between the two buttons' requests.
        final String primaryUrl = getResources().getString(R.string.ytqh_to_esme);
        final String secondaryUrl = getResources().getString(R.string.ysqh_to_esme);
        this.primaryButton = (Button) rootView.findViewById(R.id.button_any);
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra is read from the fields at click time, not at the time the listener
                // is created.
                Intent intent = new Intent(CountryStocksFragment.this.getActivity().getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock", CountryStocksFragment.this.stockType);
                intent.putExtra("stockmarket.lanralor.volume", CountryStocksFragment.this.volume);
                intent.putExtra("stockmarket.lanralor.exchange", CountryStocksFragment.this.exchange);
                intent.putExtra("stockmarket.lanralor.country", CountryStocksFragment.this.country);
                // The URL is prefix + url + "&token=" + token. For example, prefix "P", url "U"
                // and token "K3" give "PU&token=K3".
                intent.putExtra("stockmarket.lanralor.stock_url", primaryUrl + url + "&token=" + token);
                CountryStocksFragment.this.startActivity(intent);
            }
        });
        this.secondaryButton = (Button) rootView.findViewById(R.id.button_symbol);
        this.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CountryStocksFragment.this.getActivity().getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock", CountryStocksFragment.this.stockType);
                intent.putExtra("stockmarket.lanralor.volume", CountryStocksFragment.this.volume);
                intent.putExtra("stockmarket.lanralor.exchange", CountryStocksFragment.this.exchange);
                intent.putExtra("stockmarket.lanralor.country", CountryStocksFragment.this.country);
                intent.putExtra("stockmarket.lanralor.stock_url", secondaryUrl + url + "&token=" + token);
                CountryStocksFragment.this.startActivity(intent);
            }
        });
        // A new ad is requested each time the view is created.
        AdView adView = (AdView) rootView.findViewById(R.id.adview);
        adView.loadAd(new AdRequest.Builder().build());
        return rootView;
    }
}
