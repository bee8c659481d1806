package app.lanralor;

import java.util.Calendar;

public abstract class WeekdaySuffixHelper {

    // Appends the weekday number, Monday = 1 through Sunday = 7.
    public static String appendWeekdaySuffix(String url) {
        // Calendar counts Sunday as 1 and Saturday as 7, so each case shifts down by one: Sunday
        // appends "7", Monday appends "1".
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return url + "7";
            case 2:
                return url + "1";
            case 3:
                return url + "2";
            case 4:
                return url + "3";
            case 5:
                return url + "4";
            case 6:
                return url + "5";
            case 7:
                return url + "6";
            default:
                return url;
        }
    }

}
