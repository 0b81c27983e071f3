/*
 * Holds one shared year-month-day formatter built with the China locale.
 */
package com.telvevan.common.tracesdk;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PrefsUtils {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
}
