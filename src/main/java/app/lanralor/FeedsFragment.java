package app.lanralor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists feed entries fetched from rest_api_feeds_hostname. A fresh load is started every time the
 * view is created, and cancelled when the view is destroyed.
 */
public class FeedsFragment extends Fragment {

	/**
	 * This field is static and so shared by every instance. It is set in onCreateView before the
	 * task starts, and the background thread reads it.
	 */
	private static String feedsUrl;
	private ProgressDialog pDialog;

	JsonHttpClient jsonClient = new JsonHttpClient();
	private ListView feedsList;
	private FeedsLoadTask loadTask;

	// feeds JSONArray
	JSONArray feeds = null;

	// Hashmap for ListView
	ArrayList<HashMap<String, String>> feedsItems = new ArrayList<HashMap<String, String>>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_feeds, container, false);

		feedsUrl = this.getResources().getString(
				R.string.rest_api_feeds_hostname);

		feedsList = (ListView) rootView.findViewById(R.id.feeds_list);

		// Loading all feeds in Background Thread
		loadTask = new FeedsLoadTask();
		loadTask.execute();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A load that ends after this would reach no activity, and its dialog would outlive the window.
		loadTask.cancel(true);
		pDialog.dismiss();
	}

	/**
	 * Background Async Task to Load all feeds by making HTTP Request
	 * */
	class FeedsLoadTask extends AsyncTask<String, String, String> {

		// Track whether it is the timeout error
		private boolean timeoutError = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading feeds. Please wait...");
			pDialog.setIndeterminate(false);
			// The dialog cannot be dismissed by the user and stays up until showFeeds runs or the
			// view is destroyed.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting all feeds from url
		 * */
		protected String fetchFeeds(String... args) {
			// Building Parameters
			ArrayList params = new ArrayList();
			// getting JSON string from URL
			JSONObject json = jsonClient.makeHttpRequest(feedsUrl, "GET", params);
			// Loads run one after another, so this drops the rows of an earlier view's load.
			feedsItems.clear();
			try {
				// Only a null response counts as a timeout. A reply whose success is not 1 leaves
				// the list empty and shows no alert.
				if (json == null) {
					// Failed to get Json data - Time out Error
					timeoutError = true;

				} else {
					int success = json.getInt("success");

					if (success == 1) {
						// Success
						// Getting Array of feeds
						feeds = json.getJSONArray("feeds");

						// looping through All feeds
						for (int i = 0; i < feeds.length(); i++) {
							// getString throws when an entry lacks name, url or added_date. That
							// stops the loop, so only the entries before it are kept.
							JSONObject c = feeds.getJSONObject(i);

							// Storing each json item in variable
							String name = c.getString("name");
							String url = c.getString("url");
							String added_date = c.getString("added_date");

							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							map.put("name", name);
							map.put("url", url);
							map.put("added_date", added_date);

							// adding HashList to ArrayList
							feedsItems.add(map);
						}
					}
				}
			} catch (JSONException e) {
				// Parse errors are only logged, and whatever was added before the error is still
				// shown.
				e.printStackTrace();
			}

			// onPostExecute gets this null, and showFeeds does not use it.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the data in UI
		 * **/
		protected void showFeeds(String file_url) {
			// dismiss the dialog after getting all feeds
			pDialog.dismiss();
			// updating UI from Background Thread
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */
					if (timeoutError) {
						// On a timeout the alert is shown, and the list below is still set with
						// whatever items exist.
						AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
						alert.setTitle("Time Out Error!")
								.setMessage(
										Html.fromHtml("There seems"
												+ " to be a connection problem,"
												+ " please try again later or "
												+ "try to use it on WIFI! <br />"
												+ "=> You can also use our"
												+ " <b>Penny Stocks Website</b> to search."))
								.setPositiveButton(android.R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setNeutralButton("Go to Website",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												try {
													getActivity().getPackageName();
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("https://stock-portal.example"));
													startActivity(intent);

												} catch (Exception e) {
													Toast t = Toast
															.makeText(
																	getActivity().getApplicationContext(),
																	"An error has occurred, sorry for the inconveniences.",
																	Toast.LENGTH_LONG);
													t.show();
												}
											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Cancel finishes the host activity, not just this
												// dialog.
												getActivity().finish();

											}

										}).show();
					}
					// Displaying results
					ListAdapter adapter = new SimpleAdapter(getActivity(),
							feedsItems, R.layout.list_item_feeds,
							new String[] { "name", "url", "added_date" }, new int[] {
									R.id.feeds_name_text, R.id.feeds_url_text,
									R.id.feeds_date_text }) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							// super.getView binds the data again on every call, including for
							// recycled views. That resets the button text to the url and the date
							// to its raw value.
							View v = super.getView(position, convertView, parent);

							TextView txtName = (TextView) v.findViewById(R.id.feeds_name_text);
							final Button btnURL = (Button) v.findViewById(R.id.feeds_url_text);
							// The url must be read before the next line replaces the button text
							// with the name. Otherwise the name would be opened as the link.
							final String website = btnURL.getText().toString();
							TextView txtAddedDate = (TextView) v.findViewById(R.id.feeds_date_text);

				            //now you edit each View in the ListView the way you like
							String addedDate = txtAddedDate.getText().toString();
							// The prefix does not pile up on recycled views, because super.getView
							// has just reset the text.
							txtAddedDate.setText("Added Date: " + addedDate);
							btnURL.setText(txtName.getText().toString());
							btnURL.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(website));
									startActivity(i);
								}
							});
				            return v;
				        }
					};

					feedsList.setAdapter(adapter);

				}
			});

		}

		@Override
		protected String doInBackground(String... params) {
			return fetchFeeds(params);
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 */
		@Override
		protected void onPostExecute(String result) {
			showFeeds(result);
		}

	}
}
