/*
 * Shows a penny-stock query screen for over-the-counter stocks. It uses the same radio-to-field
 * pattern and the same two-button launch of ResultActivity as the country screen. Unlike that
 * screen, it reads no country from the intent, and it sends "OTC" as both the exchange and the
 * country. Its layout is inflated by a raw resource id, and its two URL prefixes come from
 * different string resources. Only stockType and volume change after creation, and the click
 * handlers read them when a button is pressed.
 */
package app.lanralor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.R;
import com.utilities.mortgagecalculator.activities.ResultActivity;

import com.google.android.gms.ads.AdRequest;

public class OtcStocksFragment extends Fragment {
    private Button primaryButton;
    private Button secondaryButton;
    /**
     * Starts at 5, the same value as the category listener's fallback branch, so an untouched
     * group sends 5.
     */
    private int stockType = 5;
    private RadioGroup stockTypeGroup;
    private RadioGroup volumeGroup;
    /**
     * Starts at 0, which matches radioButton0 as the default volume floor.
     */
    private int volume = 0;
    private boolean initialized = true;
    private String exchange = "";
    private String country = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492929, container, false);
        // Read by its raw resource id, and placed between the prefix and the token in each request
        // URL.
        String url = getResources().getString(2131689563);
        // Holds the weekday digit for the day the view was created, for example "K" + "5" on a
        // Friday. It is not refreshed at click time.
        String token = WeekdaySuffixHelper.appendWeekdaySuffix(getResources().getString(R.string.me_user_key));
        this.initialized = true;
        this.stockTypeGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_stock_types);
        this.stockTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than gainers or losers, including -1 when the selection is cleared,
                // gives 5.
                if (checkedId == R.id.radioButton_gainers) {
                    OtcStocksFragment.this.stockType = 1;
                } else if (checkedId == R.id.radioButton_losers) {
                    OtcStocksFragment.this.stockType = 2;
                } else {
                    OtcStocksFragment.this.stockType = 5;
                }
            }
        });
        this.volumeGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_volume);
        this.volumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unmatched ids fall into the last branch and become 5000000.
                if (checkedId == R.id.radioButton0) {
                    OtcStocksFragment.this.volume = 0;
                } else if (checkedId == R.id.radioButton500) {
                    OtcStocksFragment.this.volume = 500000;
                } else if (checkedId == R.id.radioButton1000) {
                    OtcStocksFragment.this.volume = 1000000;
                } else {
                    OtcStocksFragment.this.volume = 5000000;
                }
            }
        });
        // The request URLs differ between the two buttons only by these prefixes.
        final String primaryUrl = getResources().getString(R.string.ytqh_to_me);
        final String secondaryUrl = getResources().getString(R.string.ysqh_to_me);
        this.primaryButton = (Button) rootView.findViewById(R.id.button_any);
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtcStocksFragment.this.getActivity().getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock", OtcStocksFragment.this.stockType);
                intent.putExtra("stockmarket.lanralor.volume", OtcStocksFragment.this.volume);
                // Exchange and country are fixed strings here rather than fields.
                intent.putExtra("stockmarket.lanralor.exchange", "OTC");
                intent.putExtra("stockmarket.lanralor.country", "OTC");
                // The URL is prefix + url + "&token=" + token, the same shape the country screen
                // uses.
                intent.putExtra("stockmarket.lanralor.stock_url", primaryUrl + url + "&token=" + token);
                OtcStocksFragment.this.startActivity(intent);
            }
        });
        this.secondaryButton = (Button) rootView.findViewById(R.id.button_symbol);
        this.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtcStocksFragment.this.getActivity().getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock", OtcStocksFragment.this.stockType);
                intent.putExtra("stockmarket.lanralor.volume", OtcStocksFragment.this.volume);
                intent.putExtra("stockmarket.lanralor.exchange", "OTC");
                intent.putExtra("stockmarket.lanralor.country", "OTC");
                // Same extras as the first button; only the prefix differs.
                intent.putExtra("stockmarket.lanralor.stock_url", secondaryUrl + url + "&token=" + token);
                OtcStocksFragment.this.startActivity(intent);
            }
        });
        AdView adView = (AdView) rootView.findViewById(R.id.adview);
        // An ad is requested on every view creation.
        adView.loadAd(new AdRequest.Builder().build());
        return rootView;
    }
}
