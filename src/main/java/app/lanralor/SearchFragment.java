/*
 * Builds the stock search screen: it counts each opening in shared preferences, fills a date
 * spinner with recent weekdays, and turns three radio groups into filter fields. Each radio
 * listener only writes its field, and the two buttons read those fields at click time, so the
 * extras sent reflect the last options checked. Both buttons start ResultActivity with the same
 * extras and differ only in the string placed before the shared endpoint and token in the URL. A
 * banner ad is requested once the views are wired.
 */
package app.lanralor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;

import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.activities.ResultActivity;

import com.google.android.gms.ads.AdRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class SearchFragment extends Fragment {

    private Button searchButton;
    private Button detailedSearchButton;
    private RadioGroup stockFilterGroup;
    private RadioGroup volumeGroup;
    private RadioGroup exchangeGroup;
    private Spinner dateSpinner;
    /**
     * Default 5 matches what the stock listener assigns for any option other than the two named
     * ones.
     */
    private int stockFilter = 5;
    /**
     * Starts at 0, like the explicit no-minimum option, whereas an unrecognised checked id sets
     * 5000000.
     */
    private int volume = 0;
    private boolean initialized = true;
    /**
     * Stays empty until an exchange radio is checked, and in that case the empty string is what
     * the buttons send.
     */
    private String exchange = "";
    private String labelText = "";

    // Weekdays of the last 30 days, excluding today, newest first.
    public ArrayList getBusinessDates(){
        ArrayList businessDates = new ArrayList();

        Date today = Calendar.getInstance().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.DAY_OF_MONTH,-30);
        Date lastThirtyDays = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // The date starts 30 days back and is advanced before each check, so the candidates run
        // from 29 days ago up to today, and the last pass, which lands on today, is dropped by the
        // formatted-day comparison. Those 29 days hold four full weeks giving 20 weekdays, plus
        // one more if the leftover day is a weekday, so the list has 20 or 21 entries.
        while (lastThirtyDays.before(today)){
            calendar = Calendar.getInstance();
            calendar.setTime(lastThirtyDays);
            calendar.add(Calendar.DAY_OF_MONTH,1);
            lastThirtyDays = calendar.getTime();
            if (!(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || dateFormat.format(lastThirtyDays).equals(dateFormat.format(today)))) {
                businessDates.add(dateFormat.format(lastThirtyDays));
            }
        }
        // Dates were collected oldest first; reversing puts the latest weekday before today at
        // index 0, which the spinner shows as its default selection.
        Collections.reverse(businessDates);
        return businessDates;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Count how often the screen has been opened
        final SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.app_package),Context.MODE_PRIVATE);
        int count = sp.getInt("com.stockmarket.lanralor.count_usage",0) + 1;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("com.stockmarket.lanralor.count_usage",count);
        // commit writes synchronously, so the new count is stored before the view is built.
        editor.commit();
        final String endPoint = getResources().getString(R.string.end_point);
        // The token is computed once per view creation and reused by both buttons' URLs.
        final String token = WeekdaySuffixHelper.appendWeekdaySuffix(getResources().getString(R.string.token));
        initialized = true;

        dateSpinner = (Spinner) view.findViewById(R.id.date_spinner);
        ArrayList items = getBusinessDates();
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, items);
        // With at least 20 entries in the list, the spinner always has a selected item when a
        // button reads it.
        dateSpinner.setAdapter(arrayAdapter);

        stockFilterGroup = view.findViewById(R.id.stock_filter_group);
        stockFilterGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.non_staggering_stock){
                    stockFilter = 1;
                }else if (checkedId == R.id.staggering_stock){
                    stockFilter = 2;
                }else {
                    stockFilter = 5;
                }

            }
        });
        volumeGroup = view.findViewById(R.id.min_volume_group);
        volumeGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.min_volume_1M){
                    volume = 1000000;
                }else if (checkedId == R.id.min_volume_500K){
                    volume = 500000;
                }else if (checkedId == R.id.min_volume_no){
                    volume = 0;
                }else {
                    volume = 5000000;
                }
            }
        });
        exchangeGroup = view.findViewById(R.id.exchange_group);
        exchangeGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.nasdaq ){
                    exchange = "NASDAQ";
                }else if (checkedId == R.id.nyse){
                    exchange = "NYSE";
                }else if (checkedId == R.id.anyExchange){
                    exchange = "ANY";
                }else {
                    exchange = "AMEX";
                }
            }
        });

        final String basicScreener = getResources().getString(R.string.basic_scanner);
        final String stockfundamental = getResources().getString(R.string.stock_fundamental);
        searchButton = (Button) view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock",stockFilter);
                intent.putExtra("stockmarket.lanralor.volume",volume);
                intent.putExtra("stockmarket.lanralor.exchange",exchange);
                // The selected item is one of the MM/dd/yyyy strings from getBusinessDates.
                intent.putExtra("stockmarket.lanralor.date",dateSpinner.getSelectedItem().toString());
                // The URL is the basic scanner string, then the endpoint, then "&token=" and the
                // token; the detailed button below puts the fundamental string first instead.
                intent.putExtra("stockmarket.lanralor.stock_url",basicScreener+endPoint+"&token="+token);
                startActivity(intent);
            }
        });
        detailedSearchButton = (Button) view.findViewById(R.id.detailed_search_button);
        detailedSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ResultActivity.class);
                intent.putExtra("stockmarket.lanralor.stock",stockFilter);
                intent.putExtra("stockmarket.lanralor.volume",volume);
                intent.putExtra("stockmarket.lanralor.exchange",exchange);
                intent.putExtra("stockmarket.lanralor.date",dateSpinner.getSelectedItem().toString());
                intent.putExtra("stockmarket.lanralor.stock_url",stockfundamental+endPoint+"&token="+token);
                startActivity(intent);
            }
        });

        AdView adview = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // This runs on every view creation, so each visit to the screen requests a new banner.
        adview.loadAd(adRequest);

        return view;

    }
}
