/*
 * Runs under Robolectric with native graphics on a 360x640dp xhdpi configuration, so layout and
 * drawing produce real pixels. start drives the home activity through its lifecycle and prints the
 * window title. print then walks the decor view depth-first. The picture step reuses that same
 * decor view after layout.
 */
package com.utilities.mortgagecalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.utilities.mortgagecalculator.activities.LanraLorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (see README): launches the home screen as Android would, prints its title and
 * the labels of its controls, and saves a picture of it to -Dshot=PATH when given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is laid out and has a size for the bitmap.
        LanraLorActivity activity = Robolectric.buildActivity(LanraLorActivity.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        String shot = System.getProperty("shot");
        if (shot != null && !shot.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            // ARGB_8888 keeps full colour and alpha. A zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture saved to " + shot);
        }
    }

    /**
     * Visits children in index order. A view that is invisible or gone is skipped together with
     * all of its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with non-empty text prints that text. Any other view prints its content
        // description if it has one, so labelled image controls still appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
