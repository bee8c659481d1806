/*
 * Builds the main menu screen and starts the other screens from it. Each time the view is created
 * it raises a usage counter kept in private preferences, reads URL parts from resources, and wires
 * three radio groups into filter fields. Most buttons show an interstitial ad and then start an
 * activity. The market buttons send the current filter values plus a stock URL made of a prefix,
 * the rest_api_hostname string and a token. The pattern buttons share one prefix and differ only
 * in the patternname extra they send.
 */
package app.lanralor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;

import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.activities.InternationalLanraLorActivity;
import com.utilities.mortgagecalculator.activities.LoadStocksActivity;
import com.utilities.mortgagecalculator.activities.OTCLanraLorActivity;
import com.utilities.mortgagecalculator.activities.PastLanraLorActivity;
import com.utilities.mortgagecalculator.activities.ResultActivity;
import com.utilities.mortgagecalculator.activities.StockAverageCalculatorActivity;
import com.utilities.mortgagecalculator.activities.StockChartsActivity;
import com.utilities.mortgagecalculator.activities.StockProfitCalculatorActivity;

import com.google.android.gms.ads.AdRequest;
import helpers.AppRateHelper;
import helpers.InterstitialAdHelper;

/**
 * The view fields are set in onCreateView. The anonymous listeners are inner classes, so they read
 * stockType, volumeFilter and exchangeFilter when a button is clicked rather than when the
 * listener is attached; a click always uses the latest radio choice.
 */
public class MainMenuFragment2 extends Fragment {

    private RadioGroup stockTypeGroup, volumeGroup,exchangeGroup;
    private Button dayGainersButton, dayLosersButton, canadianStocksButton,
            londonStocksButton,australianStocksButton, otcButton,
            averageCalculatorButton, profitCalculatorButton,
            pastLanraLorButton, chartsButton, biotechButton, energyButton, techButton,
            loadStocksButton, healthcareButton, dividendButton, entertainmentButton, goldButton;
    private Button oilButton, silverButton, fiveGButton, semiconductorButton, aiButton, evButton;
    private EditText symbolInput;
    private Button ebookButton;
    /**
     * These start values are sent if a market button is pressed before its radio group reports a
     * change. 5 is also the stock type listener's fallback, and 0 is what the "none" volume option
     * sets.
     */
    private int stockType = 5, volumeFilter = 0;
    private ImageButton shareButton;
    private boolean firstLoad = true;
    private InterstitialAdHelper adHelper;
    /**
     * The listener below only ever sets "ANY", "NASDAQ", "NYSE" or "AMEX". Until the exchange
     * group reports a change, this initial empty value is what the market buttons put in the
     * exchange extra.
     */
    private String exchangeFilter = "";

    /**
     * Runs on every view creation, so the usage counter, token and ad requests are all redone each
     * time the fragment's view is rebuilt, not just once per fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // A new helper is made per view. Every button except ebook and share calls its showAd with
        // the host activity before calling startActivity.
        adHelper = new InterstitialAdHelper(this.requireContext());
        // Increase usage count
        SharedPreferences settings = this
                .getActivity()
                .getSharedPreferences(
                        this.getString(R.string.pref_file_app_data), Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first run stores 1, the next stores 2, and so on.
        int usageCount = settings.getInt("com.stockmarket.lanralor.count_usage", 0);
        usageCount++;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("com.stockmarket.lanralor.count_usage", usageCount);
        // commit writes to disk synchronously on the UI thread and returns only when the write is
        // done; its boolean result is ignored here.
        editor.commit();

        // Prepare URL parts
        String patternPrefix = this.getResources().getString(R.string.stock_pattern_url_prefix);
        // prefix is used only by the gainers button and prefix2 only by the losers button;
        // patternPrefix is shared by all pattern buttons. All three are captured by listeners, so
        // they must stay effectively final.
        String prefix = this.getResources().getString(R.string.stock_url_1);
        String prefix2 = this.getResources().getString(R.string.stock_url_2);
        // The helper is called once per onCreateView. Every button of this view therefore sends
        // the same token until the view is recreated. The value is final so the anonymous
        // listeners can capture it.
        final String token = WeekdaySuffixHelper.appendWeekdaySuffix(this.getResources().getString(R.string.get_token_url));

        firstLoad = true;

        // Maps the checked id to a stock type code: all to 1, nasdaq to 2, and any other id to 5.
        // That includes -1, which RadioGroup passes when the check is cleared.
        stockTypeGroup = (RadioGroup) rootView.findViewById(R.id.stock_type_group);
        stockTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                if (checkedId == R.id.all_stocks_radio) {
                    stockType = 1;
                } else if (checkedId == R.id.nasdaq_stocks_radio) {
                    stockType = 2;
                } else {
                    stockType = 5;
                }
            }
        });

        // Maps the checked id to a volume threshold. 500k gives 5 * 100000 = 500000 and 1m gives
        // 10 * 100000 = 1000000. Any other id, including -1 on a cleared check, gives 50 * 100000
        // = 5000000.
        volumeGroup = (RadioGroup) rootView.findViewById(R.id.volume_group);
        volumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                if (checkedId == R.id.volume_none_radio) {
                    volumeFilter = 0;
                } else if (checkedId == R.id.volume_500k_radio) {
                    volumeFilter = 5 * 100000;
                } else if (checkedId == R.id.volume_1m_radio) {
                    volumeFilter = 10 * 100000;
                } else {
                    volumeFilter = 50 * 100000;
                }
            }
        });

        // Maps the checked id to an exchange name. Any id other than the all, nasdaq and nyse
        // radios falls through to "AMEX", including -1 on a cleared check.
        exchangeGroup = (RadioGroup) rootView.findViewById(R.id.exchange_group);
        exchangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                if (checkedId == R.id.exchange_all_radio) {
                    exchangeFilter = "ANY";
                } else if (checkedId == R.id.exchange_nasdaq_radio) {
                    exchangeFilter = "NASDAQ";
                } else if (checkedId == R.id.exchange_nyse_radio) {
                    exchangeFilter = "NYSE";
                } else {
                    exchangeFilter = "AMEX";
                }
            }
        });

        // The host string sits between each prefix and "&token=" in every stock URL built below.
        final String baseUrl = this.getResources().getString(
                R.string.rest_api_hostname);


        /**
         *  MARKET BUTTONS
         */

        dayGainersButton = (Button) rootView
                .findViewById(R.id.market_top_gainers_button);
        // Sends all three filter values and a URL made from prefix. Its only difference from the
        // losers button is that prefix.
        dayGainersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The ad call comes first, so an ad is requested even if the activity start that
                // follows fails.
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock",
                        stockType);
                intent.putExtra("stockmarket.lanralor.volume",
                        volumeFilter);
                intent.putExtra("stockmarket.lanralor.exchange",
                        exchangeFilter);
                // The parts are joined with no separator. For example, prefix "P", baseUrl "H" and
                // token "T" give "PH&token=T". Any needed "?" or "/" must already be in the
                // resource strings.
                intent.putExtra("stockmarket.lanralor.stock_url", prefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        dayLosersButton = (Button) rootView
                .findViewById(R.id.market_top_losers_button);
        // Same extras as the gainers button, but the URL starts with prefix2.
        dayLosersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock",
                        stockType);
                intent.putExtra("stockmarket.lanralor.volume",
                        volumeFilter);
                intent.putExtra("stockmarket.lanralor.exchange",
                        exchangeFilter);
                // With prefix2 "Q", baseUrl "H" and token "T" the URL is "QH&token=T".
                intent.putExtra("stockmarket.lanralor.stock_url", prefix2
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        /**
         * INTERNATIONAL STOCK BUTTONS
         */
        canadianStocksButton = (Button) rootView
                .findViewById(R.id.canadian_stocks_button);
        // The international buttons pass only a country label. None of the stock type, volume or
        // exchange filters, nor any URL, is sent to this screen.
        canadianStocksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        InternationalLanraLorActivity.class);
                // The receiving activity reads this label under the key
                // "stockmarket.lanralor.country"; London and Australian below use the same key.
                intent.putExtra("stockmarket.lanralor.country", "Canadian");
                startActivity(intent);
            }
        });
        
        londonStocksButton = (Button) rootView
                .findViewById(R.id.london_stocks_button);
        londonStocksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        InternationalLanraLorActivity.class);
                intent.putExtra("stockmarket.lanralor.country", "London");
                startActivity(intent);
            }
        });
        
        australianStocksButton = (Button) rootView
                .findViewById(R.id.australian_stocks_button);
        australianStocksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        InternationalLanraLorActivity.class);
                intent.putExtra("stockmarket.lanralor.country", "Australian");
                startActivity(intent);
            }
        });
                
        ebookButton = (Button) rootView
                .findViewById(R.id.ebook_button);
        // Opens a fixed web page through the ACTION_VIEW intent and shows no interstitial first.
        // If no app can handle the link, startActivity throws here, because nothing catches it.
        ebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Go to the ebook summary page
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://stocks-ebooks.example/penny-stocks/ebooks/lanralor.php?page=pennystockslistapp"));
                startActivity(i);
            }
        });

        /**
         * OTC BUTTONS
         */
        otcButton = (Button) rootView.findViewById(R.id.momo_button);
        // Starts the OTC screen with no extras, after the ad.
        otcButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        OTCLanraLorActivity.class);
                startActivity(intent);
            }
        });

        /**
         * STOCK AVERAGE BUTTONS
         */
        averageCalculatorButton = (Button) rootView
                .findViewById(R.id.stock_average_button);
        // Starts the average calculator with no extras, after the ad.
        averageCalculatorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        StockAverageCalculatorActivity.class);
                startActivity(intent);
            }
        });

        /**
         * STOCK PROFIT CALCULATOR BUTTONS
         */
        profitCalculatorButton = (Button) rootView
                .findViewById(R.id.stock_profit_button);
        // Starts the profit calculator with no extras, after the ad.
        profitCalculatorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        StockProfitCalculatorActivity.class);
                startActivity(intent);
            }
        });

        /**
         * PAST STOCK BUTTONS
         */
        pastLanraLorButton = (Button) rootView
                .findViewById(R.id.past_penny_stocks_button);
        // Starts the past stocks screen with no extras, after the ad.
        pastLanraLorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        PastLanraLorActivity.class);
                startActivity(intent);
            }
        });

        /**
         * STOCK CHARTS BUTTON
         */
        symbolInput = (EditText) rootView.findViewById(R.id.symbol_input);
        // The chart button reads the symbol field when clicked, not when the listener is attached.
        chartsButton = (Button) rootView.findViewById(R.id.chart_button);
        chartsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // showAd runs before the input is checked, so an ad can show even when the symbol
                // field is empty and nothing else happens.
                adHelper.showAd(requireActivity());
                // Input "aapl" becomes "AAPL"; spaces are not trimmed, so " aapl" is sent as "
                // AAPL".
                String inputSymbol = symbolInput.getText().toString().toUpperCase();
                // Empty input stops the click here with no message to the user.
                if (inputSymbol == null || inputSymbol.isEmpty()) {
                    return;
                } else {
                    Intent intent = new Intent(getActivity(),StockChartsActivity.class);
                    // One symbol is sent as both the symbols list and the current symbol, so the
                    // chart screen opens on that symbol alone.
                    intent.putExtra("stockmarket.lanralor.symbols", inputSymbol);
                    intent.putExtra("stockmarket.lanralor.current_symbol", inputSymbol);
                    startActivity(intent);
                }
            }
        });

        /**
         * Stock Pattern BUTTONS
         */
        biotechButton = (Button) rootView.findViewById(R.id.biotech_button);
        // Each pattern button sends a pattern name and a URL built from patternPrefix. No stock
        // type, volume or exchange extras are sent, so the radio filters have no effect on these
        // results.
        biotechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "biotech");
                // For example, patternPrefix "X", baseUrl "H" and token "T" give "XH&token=T".
                // Every pattern button sends this same URL; only the patternname extra differs.
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "energy".
        energyButton = (Button) rootView.findViewById(R.id.energy_button);
        energyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "energy");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "tech".
        techButton = (Button) rootView.findViewById(R.id.tech_button);
        techButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "tech");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "healthcare".
        healthcareButton = (Button) rootView.findViewById(R.id.healthcare_button);
        healthcareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "healthcare");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "dividend".
        dividendButton = (Button) rootView.findViewById(R.id.dividend_button);
        dividendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "dividend");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "entertainment".
        entertainmentButton = (Button) rootView.findViewById(R.id.entertainment_button);
        entertainmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "entertainment");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "gold".
        goldButton = (Button) rootView.findViewById(R.id.gold_button);
        goldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "gold");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "oil".
        oilButton = (Button) rootView.findViewById(R.id.oil_button);
        oilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "oil");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech with pattern name "silver".
        silverButton = (Button) rootView.findViewById(R.id.silver_button);
        silverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "silver");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        // Same as biotech, but the pattern name sent is "5g", which differs from the button's
        // field name.
        fiveGButton = (Button) rootView.findViewById(R.id.five_g_button);
        fiveGButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "5g");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });
        // Same as biotech with pattern name "semiconductor".
        semiconductorButton = (Button) rootView.findViewById(R.id.semiconductor_button);
        semiconductorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "semiconductor");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });
        // Same as biotech with pattern name "ai".
        aiButton = (Button) rootView.findViewById(R.id.ai_button);
        aiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "ai");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });
        // Same as biotech with pattern name "ev".
        evButton = (Button) rootView.findViewById(R.id.ev_button);
        evButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(),
                        ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.patternname", "ev");
                intent.putExtra("stockmarket.lanralor.stock_url", patternPrefix
                        + baseUrl + "&token=" + token);
                startActivity(intent);
            }
        });

        /**
         * LOAD STOCKS BUTTON
         */
        loadStocksButton = (Button) rootView
                .findViewById(R.id.load_stocks_button);
        // Starts the load stocks screen with no extras, after the ad.
        loadStocksButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                adHelper.showAd(requireActivity());
                Intent intent = new Intent(getActivity(), LoadStocksActivity.class);
                startActivity(intent);
            }
        });

        // The share button has no ad call; it hands the activity to AppRateHelper.rateApp.
        shareButton = (ImageButton) rootView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // getActivity can be null once the fragment is detached; the other buttons use
                // requireActivity for their ad call.
                AppRateHelper.rateApp(getActivity());
            }
        });

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        // A new banner request is built and loaded each time the view is created, separate from
        // the interstitial helper.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The returned root is the view that holds every button wired above, so the listeners live
        // as long as this view.
        return rootView;
    }

}
