// Stand-in for the private support library com.android.support.jhf: date formatting and parsing.
package com.android.support.jhf.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /** date parsed with pattern, in milliseconds; 0 when it is null or does not parse. */
    public static long getDateMillis(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Now, formatted with pattern. */
    public static String getCurrentDate(String pattern) {
        return dateFormat(System.currentTimeMillis(), pattern);
    }

    /** millis formatted with pattern. */
    public static String dateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
