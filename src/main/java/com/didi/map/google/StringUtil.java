/*
 * Holds one shared formatter for date and 12-hour time with milliseconds.
 */
package com.didi.map.google;

import java.text.SimpleDateFormat;

public class StringUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
}
