/*
 * Lists the stock symbols stored through StockDao in a ListView, using StockListAdapter. Tapping a
 * row opens StockChartsActivity with every listed symbol joined by commas, plus the tapped symbol.
 * The DAO is opened when the view is created and again on each resume, and it is closed on each
 * pause. stockItems is shared with the adapter and is also read on each tap.
 */
package app.lanralor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.R;
import com.utilities.mortgagecalculator.activities.StockChartsActivity;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Iterator;

public class StockListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private StockDao stockDao;
    private ArrayList<TimedValue> stockItems;
    private ListView stockList;
    private StockListAdapter stockAdapter;
    private TextView emptyView;

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the DAO that onPause closed, so the DAO is open while the fragment is visible.
        this.stockDao.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the DAO whenever the fragment leaves the foreground.
        this.stockDao.close();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // String.valueOf turns a null value into "null", so only a truly empty value stops the
        // navigation below.
        String currentSymbol = String.valueOf(this.stockItems.get(position).getValue());
        Iterator<TimedValue> it = this.stockItems.iterator();
        String symbolsString = "";
        // Each value is followed by a comma, so the values A, B and C build "A,B,C,".
        while (it.hasNext()) {
            symbolsString = symbolsString + it.next().getValue() + ",";
        }
        // Removes the single trailing comma, so "A,B,C," becomes "A,B,C".
        if (symbolsString != "" && symbolsString.charAt(symbolsString.length() - 1) == ',') {
            symbolsString = symbolsString.substring(0, symbolsString.length() - 1);
        }
        // An empty tapped symbol opens nothing, but the joined list is still built first.
        if (!currentSymbol.isEmpty()) {
            Intent intent = new Intent(getActivity(), StockChartsActivity.class);
            intent.putExtra("stockmarket.lanralor.symbols", symbolsString);
            intent.putExtra("stockmarket.lanralor.current_symbol", currentSymbol);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock, container, false);
        this.emptyView = (TextView) rootView.findViewById(R.id.text_empty);
        this.stockDao = new StockDao(getActivity());
        // Opened before the query below, which needs an open DAO.
        this.stockDao.open();
        this.stockList = (ListView) rootView.findViewById(R.id.list_stocks);
        this.stockList.setOnItemClickListener(this);
        // The adapter keeps this reference.
        this.stockItems = this.stockDao.getAllStocks();
        this.stockAdapter = new StockListAdapter(getActivity(), this.stockItems);
        this.stockList.setAdapter(this.stockAdapter);
        AdView adView = (AdView) rootView.findViewById(R.id.adview);
        adView.loadAd(new AdRequest.Builder().build());
        // The empty message shows only when no symbol is stored, and the ad is hidden then, even
        // though it was already requested.
        if (this.stockItems.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
        }
        return rootView;
    }
}
