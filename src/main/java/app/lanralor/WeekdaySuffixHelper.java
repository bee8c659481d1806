/*
 * Appends to a string a digit for the current weekday, using the device's default calendar and
 * time zone.
 */
package app.lanralor;

import java.util.Calendar;

public abstract class WeekdaySuffixHelper {

    // Appends the weekday number, Monday = 1 through Sunday = 7.
    public static String appendWeekdaySuffix(String url) {
        // Calendar numbers Sunday as 1 through Saturday as 7, so the switch remaps Sunday to "7"
        // and every other day to its value minus one.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return url + "7";
            case Calendar.MONDAY:
                return url + "1";
            case Calendar.TUESDAY:
                return url + "2";
            case Calendar.WEDNESDAY:
                return url + "3";
            case Calendar.THURSDAY:
                return url + "4";
            case Calendar.FRIDAY:
                return url + "5";
            case Calendar.SATURDAY:
                return url + "6";
            default:
                return url;
        }
    }

}
