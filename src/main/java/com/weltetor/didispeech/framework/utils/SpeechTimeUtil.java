/*
 * Formats and parses dates with a millisecond pattern in the US locale. Each thread gets its own
 * SimpleDateFormat through a ThreadLocal, because one SimpleDateFormat instance must not be shared
 * between threads.
 */
package com.weltetor.didispeech.framework.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SpeechTime util
 */
public class SpeechTimeUtil {

    public static final String HMSS = "yyyy-MM-dd HH:mm:ss:SS";

    public static final ThreadLocal<DateFormat> dateFormatHolder = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(HMSS, Locale.US);
        }
    };

    public static String format(Date date) {
        return dateFormatHolder.get().format(date);
    }

    public static Date parse(String data) throws ParseException {
        return dateFormatHolder.get().parse(data);
    }
}
