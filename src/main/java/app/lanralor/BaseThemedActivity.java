/*
 * Serves as a base activity. Subclasses supply only the content fragment, and this class provides
 * the shared layout with a toolbar, the Up button and the theme colouring. onCreate sets the
 * layout and toolbar first, then colours them from the saved top menu colour, then adds the
 * subclass's fragment to the container unless the fragment manager already holds one.
 * applyThemeColor can be run again later to repaint the toolbar and status bar from whatever
 * colour is saved at that time.
 */
package app.lanralor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.utilities.mortgagecalculator.R;

import helpers.AppRateHelper;

public abstract class BaseThemedActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RelativeLayout adContainer;

    /**
     * This is called only when the container is empty. After recreation, the fragment manager
     * restores the earlier fragment instead.
     */
    protected abstract  Fragment createContentFragment();

    /**
     * The saved value must be a string that Color.parseColor accepts, such as "#3366CC", or
     * parsing throws. The status bar gets a shade of that colour from AppRateHelper.shadeColor
     * with factor 0.50. toolbar must already be assigned, so this may only run after onCreate has
     * found it.
     */
    public void applyThemeColor (){
        SharedPreferences prefs = getSharedPreferences(getString(R.string.theme_preference_file_key), Context.MODE_PRIVATE);
        String color = prefs.getString("com.utilities.mortgagecalculator.theme_color_top_menu", this.getResources().getString(R.string.theme_color_top_menu_default));
        int realColor = Color.parseColor(color);
        getWindow().setStatusBarColor(AppRateHelper.shadeColor(color, 0.50));
        toolbar.setBackgroundColor(realColor);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which would otherwise return
        // null and fail on the next two calls.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        adContainer = findViewById(R.id.banner_container);

        // This runs after the toolbar is found, because applyThemeColor paints it.
        applyThemeColor();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checking the container first keeps a restored fragment from being joined by a second,
        // newly created one after a configuration change.
        Fragment storedFragment = fragmentManager.findFragmentById(R.id.content_fragment_container);
        if(storedFragment == null) {
            Fragment fragment = createContentFragment();
            fragmentManager.beginTransaction().add(R.id.content_fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow finishes this activity rather than navigating to a declared parent.
            case android.R.id.home:
                finish();
                break;
              default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
