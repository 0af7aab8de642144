/*
 * Date helpers built on two shared formatters, one date-only and one date-and-time, plus number
 * formats with one and two decimals and two checks for blank strings.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static NumberFormat oneDecimalFormat;
    public static NumberFormat twoDecimalFormat;

    static {
        new DecimalFormat("0");
        oneDecimalFormat = new DecimalFormat("0.0");
        twoDecimalFormat = new DecimalFormat("0.00");
    }

    public static String format(Date date) {
        return dateTimeFormat.format(date);
    }

    public static Date parse(String date) {
        try {
            if ( date != null && !"".equals(date.trim()) ) {
                // The pattern is picked by raw length: 10 characters are read as a date, 19 as
                // date and time, and any other length, blank input or parse error returns null.
                if ( date.length() == 10 ) {
                    return dateFormat.parse(date);
                } else if ( date.length() == 19 ) {
                    return dateTimeFormat.parse(date);
                }
            }
        } catch ( ParseException e ) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isBlank(String s) {
        return s == null || "".equals(s.trim());
    }

    /**
     * Unlike isBlank, whitespace counts as content, so "  " is both blank and not empty.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && !"".equals(s);
    }
}
