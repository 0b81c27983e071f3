/*
 * Holds one shared static formatter for dates with twelve-hour clock times and milliseconds.
 */
package com.didi.map.sctxcommonlib.comutils;

import java.text.SimpleDateFormat;

public class StringUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");

}
