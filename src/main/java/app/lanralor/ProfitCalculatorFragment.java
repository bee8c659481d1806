/*
 * Computes the outcome of buying and selling a number of shares from five input fields and shows
 * cost, proceeds, profit or loss and a percentage as text. onCreateView binds the views and
 * attaches one shared text watcher to every input. Each keystroke, as well as the calculate
 * button, reruns updateResults, which reads all fields afresh and then either fills or clears the
 * six output views. The fragment keeps no state beyond the view references, so every field must be
 * bound before any listener fires. A third button opens a web page in whatever app handles the
 * view intent.
 */
package app.lanralor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;

public class ProfitCalculatorFragment extends Fragment {
	private EditText sharesEdit;
	private EditText buyPriceEdit;
	private EditText sellPriceEdit;
	private EditText buyCommissionEdit;
	private EditText sellCommissionEdit;
	private Button calculateButton;
	private TextView costView;
	private TextView proceedsView;
	private TextView profitView;
	private TextView resultView;
	
	private Button openCalculatorButton;
	
	private TextView boughtForLabel;
	private TextView soldForLabel;
	
	/**
	 * Shares, buy price and sell price are required, and output is cleared until all three are
	 * filled with numbers. Commissions are optional and count as 0 when empty.
	 */
	private void updateResults() {
		if (TextUtils.isEmpty(sharesEdit.getText().toString()) || TextUtils.isEmpty(buyPriceEdit.getText().toString())
				|| TextUtils.isEmpty(sellPriceEdit.getText().toString())) {
			boughtForLabel.setText("");
			soldForLabel.setText("");
			costView.setText("");
			proceedsView.setText("");
			resultView.setText("");
			profitView.setText("");
		}
		else {
			double shares, buyPrice, sellPrice;
			double buyCommission = 0;
			double sellCommission = 0;
			try {
				shares = Double.parseDouble(sharesEdit.getText().toString());
				buyPrice = Double.parseDouble(buyPriceEdit.getText().toString());
				sellPrice = Double.parseDouble(sellPriceEdit.getText().toString());
				if (!TextUtils.isEmpty(buyCommissionEdit.getText().toString()))
					buyCommission = Double.parseDouble(buyCommissionEdit.getText().toString());
				if (!TextUtils.isEmpty(sellCommissionEdit.getText().toString()))
					sellCommission = Double.parseDouble(sellCommissionEdit.getText().toString());
			} catch (NumberFormatException e) {
				// A field that is not a number yet, such as a lone "." while typing, clears the
				// output like an empty one.
				for (TextView view : new TextView[] { boughtForLabel, soldForLabel, costView, proceedsView, resultView, profitView })
					view.setText("");
				return;
			}
			
			// Commissions raise cost and lower proceeds. For 10 shares bought at 5 and sold at 6
			// with a commission of 1 each way, cost is 51, proceeds 59 and profit 8.
			double cost = (shares*buyPrice)+buyCommission;
			double proceeds = shares*sellPrice-sellCommission;
			double profit = proceeds - cost;
			// Percent is relative to total cost, so 8/51*100 gives about 15.69. When cost is 0,
			// the double division yields Infinity or NaN instead of throwing.
			double percent = (profit/cost)*100;
			String resultString = "";
			// A profit of exactly 0 is labelled Profit, since only a negative value counts as a
			// Loss.
			if (profit<0)
				resultString = "Loss";
			else
				resultString ="Profit";
			
			// Symbol and separators follow the device's default locale.
			NumberFormat format = NumberFormat.getCurrencyInstance();
	
			boughtForLabel.setText("Bought For");
			soldForLabel.setText("Sold For");
			costView.setText(format.format(cost));
			proceedsView.setText(format.format(proceeds));
			resultView.setText(resultString);
			// The percentage gets grouping separators and two decimals, so 1234.5 shows as
			// 1,234.50 in an English locale. A loss keeps its minus sign in the percentage.
			profitView.setText(format.format(profit)+" ("+String.format("%1$,.2f", percent)+"%)");
		}
	}
	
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
        
        // attachToRoot is false because the container adds the returned view itself.
        View detailView = inflater.inflate(R.layout.fragment_profitcalculator, container, false);

        // The banner ad request is built with default options and loaded as soon as the view is
        // created.
        AdView adView = (AdView) detailView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        sharesEdit = (EditText) detailView.findViewById(R.id.sharesedit);
        buyPriceEdit = (EditText) detailView.findViewById(R.id.buypriceedit);
        sellPriceEdit = (EditText) detailView.findViewById(R.id.sellpriceedit);
        buyCommissionEdit = (EditText) detailView.findViewById(R.id.buycommissionedit);
        sellCommissionEdit = (EditText) detailView.findViewById(R.id.sellcommissionedit);
        calculateButton = (Button) detailView.findViewById(R.id.calculatebutton);
        costView = (TextView) detailView.findViewById(R.id.costview);
        proceedsView = (TextView) detailView.findViewById(R.id.proceedsview);
        profitView = (TextView) detailView.findViewById(R.id.profitview);
        resultView = (TextView) detailView.findViewById(R.id.resultview);
        
        boughtForLabel = (TextView) detailView.findViewById(R.id.boughtlabel);
        soldForLabel = (TextView) detailView.findViewById(R.id.soldlabel);
        
        openCalculatorButton = (Button) detailView.findViewById(R.id.opencalculatorbutton);
        openCalculatorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	// Any app that handles web view intents receives this. If none is installed,
	        	// startActivity throws ActivityNotFoundException.
	        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.online-calculator.org/stock-profit-calculator.aspx"));
	        	startActivity(i);				
			}
		});
        // Only onTextChanged does work. It fires after each change to any of the five fields, so
        // the results update live while typing.
        TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateResults();				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		};
		// One watcher instance serves all the inputs, because updateResults rereads every field
		// rather than only the one that changed.
		sharesEdit.addTextChangedListener(watcher);
		buyPriceEdit.addTextChangedListener(watcher);
		sellPriceEdit.addTextChangedListener(watcher);
		buyCommissionEdit.addTextChangedListener(watcher);
		sellCommissionEdit.addTextChangedListener(watcher);
		// Runs the same computation the watcher already performs, so pressing it only refreshes
		// what is shown.
		calculateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateResults();				
			}
		});
       		
		
        return detailView;
    }
}
