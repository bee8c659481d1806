/*
 * Navigation drawer panel. onCreate reads the body theme colour, the header title and the menu
 * labels, and onCreateView builds a coloured panel with a list of those labels. Tapping a row
 * starts the screen at the same index in SCREENS, then closes the host activity's drawerLayout, so
 * the host must contain that view.
 */
package com.utilities.mortgagecalculator.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.utilities.mortgagecalculator.R;

import java.util.ArrayList;
import java.util.List;

// Here we have fragment extending Fragment class
public class FragmentDrawer extends Fragment {

    /**
     * Static, so all instances share the labels; each onCreate reloads them from nav_drawer_items
     * before onCreateView reads them.
     */
    private static String[] menuItems;
    /** The screen that each nav_drawer_items entry opens, in the same order. */
    private static final Class<?>[] SCREENS = {LanraLorActivity.class, SettingsActivity.class,
            FeedbackActivity.class, DisclaimerActivity.class, ResourcesActivity.class};
    private List items;
    private String headerTitle;
    private Boolean likeApp;
    private int usageCount;
    private String bodyColor;
    private RelativeLayout containerLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.settings), Context.MODE_PRIVATE);
        likeApp = sharedPreferences.getBoolean("com.utilities.mortgagecalculator.like_app", true);
        usageCount = sharedPreferences.getInt("com.utilities.mortgagecalculator.count_usage", 0);
        bodyColor = sharedPreferences.getString("com.utilities.mortgagecalculator.theme_color_body", requireContext().getString(R.string.default_theme_color_start));
        headerTitle = requireContext().getString(R.string.app_name_registered);
        menuItems = getActivity().getResources().getStringArray(R.array.nav_drawer_items);
    }

    //Root element inflated from XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        Log.d("bodyColor","test");
        containerLayout = view.findViewById(R.id.container);
        // bodyColor is set in onCreate, which runs before onCreateView; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a valid colour.
        containerLayout.setBackgroundColor(Color.parseColor(bodyColor));
        ((TextView) view.findViewById(R.id.drawer_header)).setText(headerTitle);
        ListView list = view.findViewById(R.id.drawer_list);
        // Rows map one to one onto menuItems, so a row position is also an index into SCREENS.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, menuItems));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Position 1, the second label, opens SettingsActivity. Positions from 5 up have
                // no SCREENS entry and throw ArrayIndexOutOfBoundsException.
                startActivity(new Intent(getActivity(), SCREENS[position]));
                // The drawer is looked up in the host activity rather than in this fragment's
                // view, and is closed after the new screen is started.
                DrawerLayout drawer = getActivity().findViewById(R.id.drawerLayout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        return view;
    }

}
