/*
 * Lets the user choose the body and top menu theme colours and opens the licenses screen.
 * onCreateView loads both saved hex colours, or resource defaults, from the theme preference file
 * and tints two swatches with them. A tap on either swatch or its label calls pickColor for that
 * colour. When a colour is picked, the swatch is retinted, the colour is saved as "#RRGGBB" and
 * kept in the matching field, and the hosting activity's applyThemeColor runs so the toolbar
 * updates at once.
 */
package app.lanralor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;
import com.utilities.mortgagecalculator.activities.OpenSourceLibrariesActivity;
import com.utilities.mortgagecalculator.activities.SettingsActivity;
import com.utilities.mortgagecalculator.colorpicker2.ColorPickerDialog;

public class ThemeSettingsFragment extends Fragment {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView licensesLink, bodyColorLabel, topMenuColorLabel;
    private ImageView bodyColorView, topMenuColorView;
    /**
     * These hold the current hex strings. They seed the picker's starting colour and are updated
     * after each pick, so reopening the picker starts from the latest choice.
     */
    private String topMenuColor, bodyColor;

    /**
     * isBody chooses which swatch, preference key and field the picked colour goes to. The label
     * and the swatch for a colour both pass the same value.
     */
    private void pickColor(final boolean isBody) {
        int currentColor;
        if (isBody)
            currentColor = Color.parseColor(bodyColor);
        else
            currentColor = Color.parseColor(topMenuColor);

        ColorPickerDialog colorDialog = new ColorPickerDialog(getContext(), currentColor);

        colorDialog.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                // The mask drops the alpha byte, and %06X pads to six digits. For example,
                // 0xFF3366CC gives "#3366CC", and 0xFF0000FF gives "#0000FF".
                String hexColor = String.format("#%06X", (0xFFFFFF & selectedColor));

                if (isBody) {
                    bodyColorView.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

                    prefsEditor.putString("com.utilities.mortgagecalculator.theme_color_body", hexColor);
                    // The body key is not read by BaseThemedActivity.applyThemeColor, so this
                    // change does not retint the toolbar or status bar.
                    prefsEditor.commit();

                    bodyColor = hexColor;
                } else {
                    topMenuColorView.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

                    prefsEditor.putString("com.utilities.mortgagecalculator.theme_color_top_menu", hexColor);
                    // The value is committed before applyThemeColor runs, and that method reads
                    // this key from the same file, so the toolbar and status bar take the new
                    // colour.
                    prefsEditor.commit();

                    topMenuColor = hexColor;
                }

                // The host must be a SettingsActivity, or this cast throws ClassCastException.
                SettingsActivity settingsActivity = (SettingsActivity) getActivity();
                settingsActivity.applyThemeColor();
            }
        });

        colorDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.theme_settings, container, false);

        licensesLink = (TextView) fragmentView.findViewById(R.id.licenses_link);

        licensesLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent licensesActivity = new Intent(getActivity(), OpenSourceLibrariesActivity.class);
                startActivity(licensesActivity);
            }
        });

        bodyColorLabel = (TextView)fragmentView.findViewById(R.id.bodyColorLabel);
        topMenuColorLabel = (TextView)fragmentView.findViewById(R.id.topMenuLabel);

        bodyColorView = (ImageView)fragmentView.findViewById(R.id.bodyColorView);
        topMenuColorView = (ImageView)fragmentView.findViewById(R.id.topmenuColorView);

        // This is the same file and keys that BaseThemedActivity.applyThemeColor reads.
        prefs = getActivity().getSharedPreferences(getString(R.string.theme_preference_file_key), Context.MODE_PRIVATE);
        // One editor serves every pick made while this view exists.
        prefsEditor = prefs.edit();
        // The resource defaults must be strings that Color.parseColor accepts, because the next
        // lines parse them directly.
        bodyColor = prefs.getString("com.utilities.mortgagecalculator.theme_color_body", getResources().getString(R.string.theme_color_body_default));
        topMenuColor = prefs.getString("com.utilities.mortgagecalculator.theme_color_top_menu", getResources().getString(R.string.theme_color_top_menu_default));

        // The tint is applied to each swatch's background drawable, so both swatches need a
        // background in the theme_settings layout.
        bodyColorView.getBackground().setColorFilter(Color.parseColor(bodyColor), PorterDuff.Mode.SRC_ATOP);
        topMenuColorView.getBackground().setColorFilter(Color.parseColor(topMenuColor), PorterDuff.Mode.SRC_ATOP);


        bodyColorLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickColor(true);
            }
        });

        bodyColorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickColor(true);
            }
        });

        topMenuColorLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickColor(false);
            }
        });

        topMenuColorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickColor(false);
            }
        });

        return fragmentView;
    }
}
