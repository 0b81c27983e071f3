/*
 * Parses date strings into epoch milliseconds with a caller-supplied SimpleDateFormat, returning
 * -1 for empty or unparseable input.
 */
package com.zenvinia.sdk.sidebar.util;

import com.didi.sdk.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Shared full date-time pattern, meant to be passed as parseTime's formatString.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        new SimpleDateFormat("yyyy-MM-dd");
    }

    public TimeUtils() {
        // Throwing blocks instantiation.
        throw new AssertionError();
    }

    public static long parseTime(String date ,SimpleDateFormat formatString) {
        if (TextUtil.isEmpty(date)) {
            // Empty or null input yields -1.
            return -1;
        } else {
            try {
                Date d = formatString.parse(date);
                return d.getTime();
            } catch (Exception e) {
                return -1;
            }
        }
    }
}
