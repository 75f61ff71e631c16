/*
 * Formats a time in milliseconds with a given pattern. A new SimpleDateFormat is built on each
 * call, so calls from several threads share no formatter.
 */
package com.unit.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /** Formats the time millis (in the device's time zone) with a SimpleDateFormat pattern. */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
