package com.utilities.mortgagecalculator;

import static com.utilities.mortgagecalculator.Screens.click;
import static com.utilities.mortgagecalculator.Screens.follow;
import static com.utilities.mortgagecalculator.Screens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.utilities.mortgagecalculator.activities.LoadStocksActivity;
import com.utilities.mortgagecalculator.activities.OpenSourceLibrariesActivity;
import com.utilities.mortgagecalculator.activities.SettingsActivity;
import com.utilities.mortgagecalculator.colorpicker2.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The theme settings, reached through the drawer, and how the themed screens paint them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsTest {

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.utilities.mortgagecalculator.settings", Context.MODE_PRIVATE);
    }

    private static int swatch(SettingsActivity screen, int id) {
        return ((PorterDuffColorFilter) screen.findViewById(id).getBackground().getColorFilter()).getColor();
    }

    private static int toolbarColor(android.app.Activity screen) {
        return ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static void collectSeekBars(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSeekBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    /** Opens the picker by tapping the view, sets red, green and blue and presses OK. */
    private static void pick(SettingsActivity screen, int id, int red, int green, int blue) {
        click(screen, id);
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> bars = new ArrayList<>();
        collectSeekBars(dialog.getWindow().getDecorView(), bars);
        bars.get(0).setProgress(red);
        bars.get(1).setProgress(green);
        bars.get(2).setProgress(blue);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void pickedColoursAreStoredAndRepaintTheScreens() {
        SettingsActivity screen = Screens.throughDrawer("Settings", SettingsActivity.class);
        assertEquals(0xFFE3F2FD, swatch(screen, R.id.bodyColorView));
        assertEquals(0xFF1565C0, swatch(screen, R.id.topmenuColorView));
        assertEquals(0xFF1565C0, toolbarColor(screen));

        pick(screen, R.id.topmenuColorView, 0x33, 0x66, 0x99);
        assertEquals("#336699", settings().getString("com.utilities.mortgagecalculator.theme_color_top_menu", null));
        assertEquals(0xFF336699, swatch(screen, R.id.topmenuColorView));
        assertEquals(0xFF336699, toolbarColor(screen));
        assertEquals(0xFF1A334D, screen.getWindow().getStatusBarColor());

        ActivityController<LoadStocksActivity> watchlist = Robolectric.buildActivity(LoadStocksActivity.class).setup();
        pick(screen, R.id.bodyColorLabel, 0x10, 0x20, 0x30);
        assertEquals("#102030", settings().getString("com.utilities.mortgagecalculator.theme_color_body", null));
        pick(screen, R.id.topMenuLabel, 0x80, 0x00, 0x00);
        watchlist.pause().resume();
        assertEquals(0xFF800000, toolbarColor(watchlist.get()));
    }

    @Test
    public void topColourFollowsTheBodyWhenNotCustom() {
        settings().edit()
                .putString("com.utilities.mortgagecalculator.theme_color_body", "#C86432")
                .putBoolean("com.utilities.mortgagecalculator.theme_color_enable_custom_top_menu_color", false)
                .commit();
        LoadStocksActivity screen = launch(LoadStocksActivity.class);
        assertEquals(0xFF8C4623, toolbarColor(screen));
        assertEquals(0xFF462312, screen.getWindow().getStatusBarColor());
    }

    @Test
    public void licencesLinkOpensTheLibrariesPage() {
        SettingsActivity screen = Screens.throughDrawer("Settings", SettingsActivity.class);
        click(screen, R.id.licenses_link);
        OpenSourceLibrariesActivity libraries = follow(OpenSourceLibrariesActivity.class);
        ViewGroup container = libraries.findViewById(R.id.content_fragment_container);
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().startsWith("Open source libraries"));
    }
}
