/*
 * Shared logger exposed through INSTANCE and getInstance; warn, error and info each drop a null
 * message and otherwise run it through String.format with the default locale and the given
 * arguments.
 */
package com.didichuxing.bigdata.dp.locsdk.common.log;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocFileLogger {

    /**
     * Time-of-day pattern down to milliseconds; LOG_DAY_FORMAT below gives a compact
     * year-month-day stamp.
     */
    public static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);    ;
    private static final SimpleDateFormat LOG_DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);;
    @SuppressLint("StaticFieldLeak")
    public static final LocFileLogger INSTANCE = new LocFileLogger() ;

    public static LocFileLogger getInstance() {
        return INSTANCE;
    }

    public LocFileLogger() {
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
    }

    public void warn(String msg, Object... args) {
        // 过滤掉空日志
        if (msg == null) {
            return;
        }
        try {
            // A format error, such as %d given a String, is swallowed and msg keeps its
            // unformatted text.
            msg = String.format(Locale.getDefault(), msg, args);
        } catch (Exception e) {
        }
    }

    public void error(String msg, Object... args) {
        // 过滤掉空日志
        if (msg == null) {
            return;
        }
        try {
            msg = String.format(Locale.getDefault(), msg, args);
        } catch (Exception e) {
        }
    }

    public void info(String msg, Object... args) {
        // 过滤掉空日志
        if (msg == null) {
            return;
        }
        try {
            msg = String.format(Locale.getDefault(), msg, args);
        } catch (Exception e) {
        }
    }

    public void destroy() {
    }

}
