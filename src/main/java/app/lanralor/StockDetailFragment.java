/*
 * Shows a price chart and, optionally, a news list for one ticker symbol out of a comma-separated
 * list passed in the hosting activity's intent. currentIndex and currentSymbol always change
 * together, whether stepped by the on-screen buttons or the menu items. Each step calls
 * refreshView, which reloads the chart synchronously and starts a background news load when news
 * is on. The news flag is read from shared preferences in onCreate and written back whenever the
 * checkbox changes. The add button stores the current symbol in a watchlist object that is opened
 * in onCreate and onResume and closed in onPause.
 */
package app.lanralor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utilities.mortgagecalculator.activities.WebViewActivity;

import news.NewsAdapter;
import news.NewsFeedReader;
import news.NewsItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockDetailFragment extends Fragment {
	
	private String symbolsArg;
	/**
	 * Fixed-size list built from the intent extra. symbolCount caches its size, and currentIndex
	 * stays within 0 to symbolCount-1.
	 */
	private List<String> symbols;
	private String currentSymbol;
	private int currentIndex;
	private int symbolCount;
	private StockDao watchlist;
	private Button previousButton;
	private Button nextButton;
	private ImageView chartView;
	private Button addToWatchlistButton;
	private CheckBox showNewsCheckBox;
	private NewsAdapter newsAdapter;
	private ListView newsList;
	private List<NewsItem> newsItems;
	private boolean showNews;
	private Button ebookButton;
	/**
	 * Package-private, and reassigned by the checkbox listener using the same preferences name and
	 * mode as onCreate.
	 */
	SharedPreferences preferences;
	
	private void loadNews() {
		new NewsLoadTask().execute();
	}
	
	/**
	 * Hands the feed back through its items and then the newsItems field, not the result string,
	 * which is always empty. Any exception is swallowed and leaves the items empty.
	 */
	private class NewsLoadTask extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		/**
		 * Filled on the background thread and read only in onPostExecute, which runs after
		 * doInBackground returns.
		 */
		private List<NewsItem> items = new ArrayList<>();
		String result = "";
		@Override
		protected String doInBackground(String... args) { 
			try {
				// currentSymbol is read when the background work runs, not when the task was
				// created.
				String path = "https://articlefeeds.nasdaq.com/nasdaq/symbols?symbol="+currentSymbol; 
				NewsFeedReader reader = new NewsFeedReader();
				items = reader.readFeed(path);
			} catch(Exception ex) {
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			// Shown on the main thread before the download starts, and dismissed in onNewsLoaded
			// whether or not the feed loaded.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading News...");
			progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			onNewsLoaded(result);
		}
		
		protected void onNewsLoaded(String result) {
			// newsItems is replaced on the main thread together with the adapter, so a tap's index
			// always matches the list shown. Nothing is shown once the screen has gone.
			if (isAdded()) {
				newsItems = items;
				newsAdapter = new NewsAdapter(getActivity(), newsItems);
				newsList.setAdapter(newsAdapter);
			}
			
			// dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached, for example after the activity has gone, and that case is ignored.
			try {

					progressDialog.dismiss();

			} catch (IllegalArgumentException ex) {
			}	
		}
	}
	
	private void showNextSymbol() {
		// Stops at the last entry: with 3 symbols, index 2 stays put and nothing reloads.
		if (currentIndex != symbolCount-1) {
			currentIndex++;
			currentSymbol = symbols.get(currentIndex);
			refreshView();
		}		
	}
	
	private void showPreviousSymbol() {
		// Index 0 is the lower bound, and nothing reloads there.
		if (currentIndex != 0) {
			currentIndex--;
			currentSymbol = symbols.get(currentIndex);

			refreshView();
		}		
	}
	
	private void loadChart() {
		// Cleared first so that a failed download leaves an empty image rather than the previous
		// symbol's chart.
		chartView.setImageResource(android.R.color.transparent);

		if (currentIndex <= symbolCount-1) {
			try {			
		          Bitmap bitmap;

		          // Built from the list entry at currentIndex, which always equals currentSymbol.
		          URL url = new URL("https://finviz.com/chart.ashx?t="+symbols.get(currentIndex));
					
		          try (InputStream in = url.openConnection().getInputStream()) {
		        	  // decodeStream returns null for data it cannot decode, which leaves the view
		        	  // empty once it is set below.
		        	  bitmap = BitmapFactory.decodeStream(in);
		          }
	          	  chartView.setImageBitmap(bitmap);
	          } catch (MalformedURLException e) {
				// Errors are only logged, and the view keeps the cleared image.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These items exist only when onCreate enabled the menu for more than one symbol.
        // Returning true marks the selection as handled.
        switch (item.getItemId()) {
           case R.id.back_button:
                    showPreviousSymbol();
                    return true;
           case R.id.forward_button:
        	   		showNextSymbol();
        	   		return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
    public void onPause() {
        super.onPause();
        // Paired with the open() calls in onResume and onCreate.
        watchlist.close();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        watchlist.open();
    }
    
	public void refreshView() {
		loadChart();
		
		if (showNews)
			loadNews();
	}
	
    /**
     * The symbols extra must be present: split() is called on it directly. For example, "AB,CD,EF"
     * gives 3 symbols. Entries are not trimmed. A current symbol that is not in the list selects the
     * first entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		watchlist = new StockDao(getActivity());
        watchlist.open();
        
        // Both extras come from the activity's intent, not from fragment arguments, so every
        // instance in that activity sees the same list.
        symbolsArg = getActivity().getIntent().getStringExtra("stockmarket.lanralor.symbols");
        currentSymbol = getActivity().getIntent().getStringExtra("stockmarket.lanralor.current_symbol");
        if (currentSymbol == null)
        	currentSymbol = "";
       
        // An empty extra gives one empty entry, since split on an empty string returns it. A
        // trailing comma adds no entry, because split drops trailing empty strings.
        symbols = Arrays.asList(symbolsArg.split(","));
        symbolCount = symbols.size();
        if (currentSymbol.isEmpty())
        	currentIndex = 0;
        else
        	currentIndex = Math.max(0, symbols.indexOf(currentSymbol));
        // Keeps currentSymbol equal to the chosen entry. With the list "AB,CD" and current "CD",
        // indexOf gives 1 and the symbol stays "CD", while an unset current takes entry 0.
        currentSymbol = symbols.get(currentIndex);
        preferences = getActivity().getSharedPreferences(
    		    getString(R.string.spref_key), Context.MODE_PRIVATE);
        // News stays off unless an earlier checkbox change stored true.
        showNews = preferences.getBoolean("stockmarket.lanralor.show_news", false);
        
        
    	// With a single symbol, the back and forward menu items would have nothing to step
    	// through.
    	if (symbols.size()>1) {
			setHasOptionsMenu(true);
		}
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.stock_detail_menu, menu);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View detailView = inflater.inflate(R.layout.fragment_stockdetails, container, false);
        // The chart is downloaded on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts the default check that would otherwise stop the network read in
        // loadChart, which is reached through refreshView at the end of this method.
        StrictMode.setThreadPolicy(policy);
        AdView adView = (AdView) detailView.findViewById(R.id.adView);
	        
        AdRequest adRequest = new AdRequest.Builder().build();
 
        adView.loadAd(adRequest);
        
        nextButton = (Button) detailView.findViewById(R.id.nextbutton);
        nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same bounds check and update as showNextSymbol.
				if (currentIndex != symbolCount-1) {
					currentIndex++;
					currentSymbol = symbols.get(currentIndex);
					refreshView();
				}
				
			}
		});
        		
		previousButton = (Button) detailView.findViewById(R.id.previousbutton);
		previousButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same bounds check and update as showPreviousSymbol.
					if (currentIndex != 0) {
						currentIndex--;
						currentSymbol = symbols.get(currentIndex);

						refreshView();
					}
					
				}
			});
		
        ebookButton = (Button) detailView.findViewById(R.id.ebookbutton);
		ebookButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
			    	// Opened in whichever app handles view intents for web addresses.
			    	i.setData(Uri.parse("https://ebooks.example/php/ebooks/candlestick.php?page=pennystockslistapp"));
			    	startActivity(i);	
					
				}
			});

		
        chartView = (ImageView) detailView.findViewById(R.id.chartview);

        newsList = (ListView) detailView.findViewById(R.id.newslist);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView _av, View _v, int _index, long id) {
        		Intent i = new Intent(_v.getContext() , WebViewActivity.class);
        		// The tapped row's link is passed to the in-app web view under this extra key.
        		i.putExtra("stockmarket.stockscreener.web_url", newsItems.get(_index).getLink());
        		startActivity(i);
        	}
        });
        newsList.setFocusable(false);
        
        addToWatchlistButton = (Button) detailView.findViewById(R.id.addtowatchlist);
        addToWatchlistButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty extra leaves the single symbol empty, and this check then skips both
				// the insert and the toast.
				if (currentSymbol != null && !currentSymbol.isEmpty()) {
					watchlist.insertStock(currentSymbol);
					Toast.makeText(getActivity(), currentSymbol+" is saved to my watchlist",Toast.LENGTH_LONG).show();
				}
			}
		});
        
        showNewsCheckBox = (CheckBox) detailView.findViewById(R.id.newscheckbox);
        // Set before the listener is attached, so restoring the saved state triggers neither a
        // news load nor a preference write.
        if (showNews)
        	showNewsCheckBox.setChecked(true);
        else
        	showNewsCheckBox.setChecked(false);
        showNewsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box shows the list and loads news for the current symbol at once.
				// Unchecking only hides the list and leaves its old items in place.
				if (showNewsCheckBox.isChecked()) {
					showNews = true;
					newsList.setVisibility(View.VISIBLE);
					loadNews();
				} else {
					showNews = false;
					newsList.setVisibility(View.GONE);
				}
				// Stored under the same key that onCreate reads. commit() writes synchronously.
				preferences = getActivity().getSharedPreferences(
                		getString(R.string.spref_key), Context.MODE_PRIVATE);
	            SharedPreferences.Editor prefEdit = preferences.edit();
	            prefEdit.putBoolean("stockmarket.lanralor.show_news", showNews);
	         
	            prefEdit.commit();
				
			}
		});
        // Runs after chartView and newsList are bound, because loadChart and the news task both
        // write to them.
        refreshView();
       
        return detailView;
    }
}
