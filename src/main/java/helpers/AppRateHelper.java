package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;

import com.utilities.mortgagecalculator.R;

import java.util.Locale;

/**
 * Colour shading, volume text, the store listing and the question whether to rate the app.
 */
public abstract class AppRateHelper {
    /** The launch from which on the rate question is asked. */
    private static final int RATE_QUESTION_LAUNCH = 5;

    /**
     * Scales the red, green and blue of a "#RRGGBB" colour by factor, each kept within 0-255.
     */
    public static int shadeColor(String colour, double factor) {
        int color = Color.parseColor(colour);
        return Color.rgb(shade(Color.red(color), factor), shade(Color.green(color), factor),
                shade(Color.blue(color), factor));
    }

    private static int shade(int channel, double factor) {
        return (int) Math.max(0, Math.min(255, Math.round(channel * factor)));
    }

    /** The volume with thousands separators, e.g. 1250000 as "1,250,000". */
    public static String formatVolume(int volume) {
        return String.format(Locale.US, "%,d", volume);
    }

    /** Opens this app's store listing. */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks once, when count_usage has reached RATE_QUESTION_LAUNCH and like_app is still true,
     * whether the user likes the app: yes opens the store listing, no stores like_app false.
     */
    public static void recordResume(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.settings), Context.MODE_PRIVATE);
        boolean likeApp = prefs.getBoolean("com.utilities.mortgagecalculator.like_app", true);
        int usageCount = prefs.getInt("com.utilities.mortgagecalculator.count_usage", 0);
        if (!likeApp || usageCount < RATE_QUESTION_LAUNCH || prefs.getBoolean("com.utilities.mortgagecalculator.rate_asked", false)) {
            return;
        }
        prefs.edit().putBoolean("com.utilities.mortgagecalculator.rate_asked", true).commit();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name_registered)
                .setMessage("Do you like this app? Please rate it in the store.")
                .setPositiveButton("Yes", (dialog, which) -> rateApp(activity))
                .setNegativeButton("No", (dialog, which) -> prefs.edit()
                        .putBoolean("com.utilities.mortgagecalculator.like_app", false).commit())
                .show();
    }
}
