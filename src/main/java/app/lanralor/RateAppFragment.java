/*
 * Shows a rating screen where an image button and a plain button do the same thing: each tries to
 * open one fixed store-listing URL with ACTION_VIEW. If starting that activity throws, for example
 * because no installed app handles the link, a long toast shows instead of the app crashing.
 */
package app.lanralor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;

public class RateAppFragment extends Fragment {
    private ImageButton rateImageButton;
    private Button rateButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rate, container, false);
        this.rateImageButton = (ImageButton) rootView.findViewById(R.id.rate_image_button);
        this.rateButton = (Button) rootView.findViewById(R.id.rate_button);
        this.rateImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws ActivityNotFoundException when nothing can handle the
                // intent; the broad catch turns that, or any other exception, into a toast.
                try {
                    RateAppFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                } catch (Exception e) {
                    // Uses the application context for the toast, which needs the fragment to
                    // still be attached, since getActivity() is called here.
                    Toast.makeText(RateAppFragment.this.getActivity().getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    RateAppFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                } catch (Exception e) {
                    Toast.makeText(RateAppFragment.this.getActivity().getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
