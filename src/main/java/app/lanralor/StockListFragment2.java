/*
 * Shows a filtered list of stocks that it loads from a web service as JSON, and opens charts for
 * them. onCreateView builds the request URL from the hosting activity's intent extras and starts
 * LoadStocksTask. On a worker thread, the task fills stockList with one map per stock and appends
 * each symbol to symbolList. Back on the UI thread, it binds the list to the ListView and colours
 * each percent change by its sign. Tapping a row or the chart button starts the chart activity
 * with the collected symbols. Lists filtered by country show a notice instead of opening charts.
 * onDestroyView cancels the task so results never reach a view that no longer exists.
 */
package app.lanralor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.R;
import com.utilities.mortgagecalculator.activities.StockChartsActivity;

import helpers.AppRateHelper;
import helpers.InterstitialAdHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockListFragment2 extends Fragment {

    private ProgressDialog progressDialog;
    private InterstitialAdHelper adHelper;

    /**
     * This holds one HashMap per stock, keyed by symbol, date, exchange, open, high, low, close,
     * volume and percent. The worker thread fills it, and the adapter reads it only after the load
     * ends.
     */
    ArrayList stockList;
    Button chartButton, ebookButton;

    /**
     * These defaults of 1 and 0 apply when the intent lacks the price or volume extra.
     */
    private int  stockPrice = 1;
    private int volumeFilter = 0;
    private String exchangeFilter = "", patternFilter = "",
            dateFilter = "", countryFilter = "";

    // Creating JSON Parser object
    JsonHttpClient jsonClient = new JsonHttpClient();

    // Stocks JSONArray
    JSONArray stocksArray = null;
    /**
     * This string grows to a comma-terminated list of symbols in response order, for example
     * "ABC,XYZ,". Row taps pass it with the trailing comma, and the chart button strips that comma
     * first.
     */
    String symbolList;

    /**
     * The field is static, so all instances share it. Each onCreateView resets it from the intent
     * extra before appending, so the pieces added by earlier views do not pile up.
     */
    private static String stockUrl;

    private TextView chartNoticeView;
    ListView stockListView;
    private LoadStocksTask loadTask;

    AdView adView; //reference to AdView

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.stock_list, container, false);

        // requireContext throws IllegalStateException if the fragment is not attached. Here it
        // always is, since onCreateView is running.
        adHelper = new InterstitialAdHelper(requireContext());

        symbolList = "";

        stockPrice = getActivity().getIntent().getIntExtra("stockmarket.lanralor.stock", 1);
        volumeFilter = getActivity().getIntent().getIntExtra("stockmarket.lanralor.volume", 0);
        exchangeFilter = getActivity().getIntent().getStringExtra("stockmarket.lanralor.exchange");

        patternFilter = getActivity().getIntent().getStringExtra("stockmarket.lanralor.patternname");
        countryFilter = getActivity().getIntent().getStringExtra("stockmarket.lanralor.country");
        dateFilter = getActivity().getIntent().getStringExtra("stockmarket.lanralor.date");

        stockUrl = getActivity().getIntent().getStringExtra("stockmarket.lanralor.stock_url");

        // There are three URL shapes. A country filter wins. Without a pattern, price, volume and
        // exchange are sent, plus date when one is given. Otherwise only the pattern name is sent.
        // For example, price 5, volume 100000 and exchange "NYSE" append
        // "&price=5&volume=100000&exchange=NYSE". Every piece starts with &, so the extra URL must
        // already carry a query string.
        if (!TextUtils.isEmpty(countryFilter)) {
            stockUrl += "&price=" + String.valueOf(stockPrice) + "&volume=" + String.valueOf(volumeFilter) +
                    "&country=" + countryFilter;
        } else if (TextUtils.isEmpty(patternFilter)) {
            stockUrl += "&price=" + String.valueOf(stockPrice) + "&volume=" + String.valueOf(volumeFilter) +
                    "&exchange=" + exchangeFilter;
            if (!TextUtils.isEmpty(dateFilter))
                stockUrl += "&date=" + dateFilter;
        } else {
            stockUrl += "&patternName=" + patternFilter;
        }

        // The list must exist before the task starts, because the task appends to it. The task can
        // start before stockListView and adView are found because onPostExecute runs on the main
        // thread, and that cannot happen until this method returns.
        stockList = new ArrayList<>();
        loadTask = new LoadStocksTask();
        loadTask.execute();

        // Notice shown when charts are not available
        chartNoticeView = (TextView) fragmentView.findViewById(R.id.chartlabel);

        // The notice appears only for country lists, the same case in which row taps show a toast
        // instead of charts.
        if (!TextUtils.isEmpty(countryFilter)) {
            chartNoticeView.setText("*** chart is not available for the " + countryFilter + " market ***");
            chartNoticeView.setVisibility(View.VISIBLE);
        }

        // Get listview
        stockListView = (ListView) fragmentView.findViewById(R.id.list);

        //  listening to single list item on click
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(countryFilter)) {
                    // getting values from selected ListItem
                    String item = stockListView.getItemAtPosition(position).toString();
                    Log.d("ClickResult", "HERE2" + item);

                    if (item.indexOf("symbol=") != -1) {
                        // The interstitial is requested before the chart activity starts.
                        adHelper.showAd(requireActivity());

                        item = item.substring(item.indexOf("symbol=") + 7);
                        String symbol = item.substring(0, item.indexOf(","));

                        // Starting new intent
                        Intent chartActivity = new Intent(getActivity(), StockChartsActivity.class);

                        // The chart screen receives the whole loaded list and the tapped symbol,
                        // so it can start on that symbol and still move through the others.
                        chartActivity.putExtra("stockmarket.lanralor.symbols", symbolList);
                        chartActivity.putExtra("stockmarket.lanralor.current_symbol", symbol);

                        startActivity(chartActivity);
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                            "Sorry, chart is not available for the " + countryFilter + " market.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP|Gravity.LEFT, 0, 0);
                    toast.show();
                }
            }
        });


        // adView is a field because showResults hides it when the list is short.
        adView = (AdView) fragmentView.findViewById(R.id.adView); //initiate AdView
        AdRequest adRequest = new AdRequest.Builder().build(); //new ad request
        adView.loadAd(adRequest); //load ad with this new ad request

        ebookButton = (Button) fragmentView.findViewById(R.id.ebook_button);

        ebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/penny-stocks/ebooks/lanralor.php?page=pennystockslistapp"));
                startActivity(browserIntent);
            }
        });

        chartButton = (Button) fragmentView.findViewById(R.id.chartButton);

        chartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent chartActivity = new Intent(getActivity(), StockChartsActivity.class);
                // Exactly one trailing comma is removed, for example "ABC,XYZ," becomes "ABC,XYZ".
                // The field itself keeps the trimmed value afterwards.
                if(symbolList!="" && symbolList.charAt(symbolList.length()-1)==',')
                    symbolList = symbolList.substring(0, symbolList.length()-1);

                chartActivity.putExtra("stockmarket.lanralor.symbols", symbolList);

                startActivity(chartActivity);
            }
        });

        // The chart button starts hidden.
        chartButton.setVisibility(View.GONE);

        return fragmentView;
    }

    /**
     * Background Async Task that loads the stock list
     * */
    class LoadStocksTask extends AsyncTask<String, String, String> {
        /**
         * This is set on the worker thread in fetchStocks and read on the UI thread in
         * showResults, after the background work has returned.
         */
        private boolean timedOut = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getting stocks data
         * */
        protected String fetchStocks(String... args) {
            // Building Parameters

            final ArrayList headers = new ArrayList();

            // getting JSON string from URL
            JSONObject json = jsonClient.makeHttpRequest(stockUrl, "GET", headers);
            try {
                if(json == null)
                    timedOut = true;
                else {
                    // Checking for SUCCESS TAG
                    int success = json.getInt("success");

                    if (success == 1) {
                        // stocks found
                        // Getting Array of stocks
                        stocksArray = json.getJSONArray("stocks");
                        // looping through All stocks

                        for (int i = 0; i < stocksArray.length(); i++) {
                            // Each key read below must be present. A missing key throws
                            // JSONException, which stops the loop at this stock.
                            JSONObject c = stocksArray.getJSONObject(i);

                            // Storing each json item in variable
                            String symbol = c.getString("symbol");
                            String date = c.getString("date");
                            String exchange = c.getString("exchange");
                            String open = c.getString("open");
                            String high = c.getString("high");
                            String low = c.getString("low");
                            String close = c.getString("close");

                            // The volume must be integer text within int range. The list shows the
                            // text returned by AppRateHelper.formatVolume, not the raw number.
                            String volume = AppRateHelper.formatVolume(Integer.parseInt(c.getString("volume")));
                            String percentChanges = c.getString("percent");

                            // creating new HashMap
                            HashMap map = new HashMap();

                            // adding each child node to HashMap key => value
                            map.put("symbol", symbol);
                            map.put("date", date);
                            map.put("exchange", exchange);
                            map.put("open", open);
                            map.put("high", high);
                            map.put("low", low);
                            map.put("close", close);
                            map.put("volume", volume);
                            // The "%" added here is stripped again in getView before parsing, so
                            // the stored percent must be plain numeric text.
                            map.put("percent", percentChanges + "%");

                            // adding HashList to ArrayList
                            stockList.add(map);

                            symbolList += symbol + ",";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void showResults(String file_url) {
            // dismiss the dialog after getting all stocks
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // updating UI on the UI thread
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // After the dialog is shown, the code below still binds the list, which is
                    // empty in this case. OK only closes the dialog, the neutral button opens the
                    // website, and Cancel finishes the hosting activity.
                    if(timedOut == true) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Time Out Error!")

                                .setMessage(Html.fromHtml("There seems to be a connection problem, please try again later or try to use it on WIFI! <br />=> You can also use our <b>Penny Stocks Website</b> to search."))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })

                                .setNeutralButton("Go to Website",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    getActivity().getPackageName();
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                            .parse("http://app-site.example/penny-stocks")));
                                                } catch (final Exception e) {
                                                    // Any exception from starting the browser intent
                                                    // becomes this toast instead of reaching the caller.
                                                    Toast.makeText(getActivity().getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        })
                                .setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                })
                                .show();
                    }

                    /**
                     * Updating parsed JSON data into ListView
                     * */
                    ListAdapter  adapter = new SimpleAdapter(getActivity(), stockList,
                            R.layout.stock_item, new String[] { "symbol",
                            "date", "open", "low", "high", "close", "volume", "percent" }, new int[] {
                            R.id.stockName, R.id.date, R.id.open, R.id.low, R.id.high, R.id.close, R.id.volume, R.id.percentChange  }) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {

                            // Colouring runs after super.getView has bound the text. Because row
                            // views are recycled, every branch sets a colour, so a reused view
                            // never keeps an earlier row's colour.
                            View view = super.getView(position, convertView, parent);

                            TextView textView = (TextView) view.findViewById(R.id.percentChange);

                            String gainText = textView.getText().toString();

                            gainText = gainText.replace("%", "");
                            // For example, "-2.5%" gives -2.5 and red, "0%" or "0.0%" gives 0 and
                            // black, and "3%" gives 3 and green.
                            double dblGainSince = Double.parseDouble(gainText);

                            if (dblGainSince < 0)
                                textView.setTextColor(Color.parseColor("#eb000c")); // colorDown
                            else if (dblGainSince == 0)
                                textView.setTextColor(Color.parseColor("#000000")); // colorNoChange
                            else
                                textView.setTextColor(Color.parseColor("#1ca905")); // colorUp

                            return view;
                        }};

                    // updating listview
                    stockListView.setAdapter(adapter);

                    // With fewer than three rows, the banner is hidden. Nothing in this fragment
                    // shows it again.
                    if(stockListView.getCount() < 3) {
                        adView.setVisibility(View.GONE);
                    }
                }
            });

        }

        @Override
        protected String doInBackground(String... args) {
            return fetchStocks(args);
        }

        protected void onPostExecute(String file_url) {
            showResults(file_url);
        }
    }

    /**
     * Dismissing here keeps the dialog from outliving the view's window. The load is cancelled, so
     * its results never reach a fragment that has left its activity; a new view loads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadTask.cancel(true);

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
